/*
 * Routes server responses for fragments and activities by status code. Success goes to the
 * caller's onNext. Code 505 clears the stored token and sends the user to login. Code 405 shows a
 * popup and then opens LocationActivity once it is dismissed. Any other code shows the message in
 * a popup, and transport errors show a toast. Every path except success and 505 ends in onFail, so
 * callers can reset their UI state there.
 */
package com.ixtato.clouder.ui.wx.qd

import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.interfaces.SimpleCallback
import com.cynevel.android.base.ActivityManager
import com.cynevel.android.base.BaseActivity
import com.cynevel.android.base.BaseFragment
import com.ixtato.clouder.putValue
import com.ixtato.clouder.toast
import com.ixtato.clouder.app.ApiController
import com.ixtato.clouder.model.BaseMutilResponse
import com.ixtato.clouder.model.BaseResponse
import com.ixtato.clouder.ui.main.NewMainActivity
import com.ixtato.clouder.ui.popup.ProPopup
import com.ixtato.clouder.ui.security.LoginActivity

import io.reactivex.Observable
import io.reactivex.functions.Consumer

/**
 * Fragment variant for single-payload responses; each status branch is picked from statusCode,
 * checked in the order shown.
 */
fun <T> BaseFragment.addWxSubscribeDevOrFail(
    observable: Observable<BaseResponse<T>>,
    onNext: Consumer<in BaseResponse<T>>,
    onFail: Consumer<String>
) {
    // addSubscribe takes the value consumer first and the error consumer second; only the first
    // sees statusCode.
    addSubscribe(observable, Consumer {
        if (it.statusCode == ApiController.SUCCESS) {
            onNext.accept(it)
        } else if (it.statusCode == 505) {
            // Setting the token to an empty value logs the session out before the login screen
            // opens; onFail is not called on this branch.
            putValue("token" to "")
            vuLoader.startActivity(LoginActivity::class.java)
            // Of the open activities, only NewMainActivity is kept on the back stack, so back from
            // login returns there.
            ActivityManager.getInstance().retainActivity(NewMainActivity::class.java)
        } else if (it.statusCode == 405) {
            // onFail runs before the popup is shown, so the caller reacts at once rather than
            // after the user dismisses it.
            onFail.accept(it.message)
            XPopup.Builder(context)
                .popupAnimation(PopupAnimation.NoAnimation)
                .setPopupCallback(object : SimpleCallback() {
                    override fun onDismiss() {
                        // Navigation waits for dismissal, so LocationActivity opens only after the
                        // user has seen the message.
                        vuLoader.startActivity(LocationActivity::class.java)
                    }
                })
                .asCustom(ProPopup(context).setContent(it.message))
                .show()
        } else {
            XPopup.Builder(context)
                .asCustom(ProPopup(context).setContent(it.message))
                .show()
            // onFail runs after the popup is queued, so the caller gets the same message text the
            // user sees.
            onFail.accept(it.message)
        }
    }, Consumer {
        // A failed request never reaches the statusCode checks; onFail gets the throwable's
        // message instead.
        it.printStackTrace()
        toast("访问服务器网络异常!请稍后...")
        onFail.accept(it.message)
    })
}

/**
 * Same routing as the single-payload fragment variant, for responses of type BaseMutilResponse
 * with two payload types.
 */
fun <T, M> BaseFragment.addWxMutiSubscribeDevOrFail(
    observable: Observable<BaseMutilResponse<T, M>>,
    onNext: Consumer<in BaseMutilResponse<T, M>>,
    onFail: Consumer<String>
) {
    addSubscribe(observable, Consumer {
        if (it.statusCode == ApiController.SUCCESS) {
            onNext.accept(it)
        } else if (it.statusCode == 505) {
            putValue("token" to "")
            vuLoader.startActivity(LoginActivity::class.java)
            ActivityManager.getInstance().retainActivity(NewMainActivity::class.java)
        } else if (it.statusCode == 405) {
            onFail.accept(it.message)
            XPopup.Builder(context)
                .popupAnimation(PopupAnimation.NoAnimation)
                .setPopupCallback(object : SimpleCallback() {
                    override fun onDismiss() {
                        vuLoader.startActivity(LocationActivity::class.java)
                    }
                })
                .asCustom(ProPopup(context).setContent(it.message))
                .show()
        } else {
            XPopup.Builder(context)
                .asCustom(ProPopup(context).setContent(it.message))
                .show()
            onFail.accept(it.message)
        }
    }, Consumer {
        it.printStackTrace()
        toast("访问服务器网络异常!请稍后...")
        onFail.accept(it.message)
    })
}


/**
 * Activity variant; it gives the same branches, with context and vuLoader taken from the activity.
 */
fun <T> BaseActivity.addWxSubscribeDevOrFail(
    observable: Observable<BaseResponse<T>>,
    onNext: Consumer<in BaseResponse<T>>,
    onFail: Consumer<String>
) {
    addSubscribe(observable, Consumer {
        if (it.statusCode == ApiController.SUCCESS) {
            onNext.accept(it)
        } else if (it.statusCode == 505) {
            putValue("token" to "")
            vuLoader.startActivity(LoginActivity::class.java)
            ActivityManager.getInstance().retainActivity(NewMainActivity::class.java)
        } else if (it.statusCode == 405) {
            onFail.accept(it.message)
            XPopup.Builder(context)
                .popupAnimation(PopupAnimation.NoAnimation)
                .setPopupCallback(object : SimpleCallback() {
                    override fun onDismiss() {
                        vuLoader.startActivity(LocationActivity::class.java)
                    }
                })
                .asCustom(ProPopup(context).setContent(it.message))
                .show()
        } else {
            XPopup.Builder(context)
                .asCustom(ProPopup(context).setContent(it.message))
                .show()
            onFail.accept(it.message)
        }
    }, Consumer {
        it.printStackTrace()
        toast("访问服务器网络异常!请稍后...")
        onFail.accept(it.message)
    })
}

/**
 * Both this top-level function and the activity extension compile to static methods with the same
 * parameters, so a distinct JVM name avoids a signature clash. Java callers pass the activity
 * explicitly.
 */
@JvmName("addWxSubscribeDevOrFailFor")
fun <T> addWxSubscribeDevOrFail(activity: BaseActivity, observable: Observable<BaseResponse<T>>, onNext: Consumer<in BaseResponse<T>>, onFail: Consumer<String>) =
    activity.addWxSubscribeDevOrFail(observable, onNext, onFail)
