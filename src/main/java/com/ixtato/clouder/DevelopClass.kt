/*
 * Extension helpers for the app's activities, fragments, lists and adapters. They cover toasts and
 * popup messages, error-level logging, saving a key/value pair through SPUtil, RecyclerView
 * dividers, clipboard copies and wrappers around addSubscribe. The subscribe wrappers all follow
 * one path. A response whose statusCode equals ApiController.SUCCESS goes to the caller's onNext,
 * and status 505 writes an empty "token" value and starts LoginActivity. Any other status shows
 * the response message in a ProPopup, and a stream error prints its stack trace and shows a fixed
 * toast. The OrFail variants also pass a message to onFail, and the @JvmName top-level twins let
 * Java call each helper as a plain static method.
 */
package com.ixtato.clouder

import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.util.Log
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lxj.xpopup.XPopup
import com.cynevel.android.base.ActivityManager
import com.cynevel.android.base.BaseActivity
import com.cynevel.android.base.BaseFragment
import com.cynevel.android.core.util.SPUtil
import com.cynevel.android.core.util.ToastUtil
import com.ixtato.clouder.app.ApiController
import com.ixtato.clouder.model.BaseMutilResponse
import com.ixtato.clouder.model.BaseResponse
import com.ixtato.clouder.ui.main.NewMainActivity
import com.ixtato.clouder.ui.popup.ProPopup
import com.ixtato.clouder.ui.security.LoginActivity
import com.ixtato.clouder.widget.DividerDecoration
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import kotlin.Pair
import net.lucode.hackware.magicindicator.buildins.UIUtil

/**
 * Shows the string through ToastUtil and needs no Context, unlike the overload below, which shows
 * a popup.
 */
fun String.toast() {
    ToastUtil.showToast(this)
}

/**
 * This JVM name is shared with the two-argument form below, which is allowed because their
 * parameter lists differ.
 */
@JvmName("toastText")
fun toast(text: String) = text.toast()

/**
 * Shows the string inside a ProPopup built by XPopup for the given context, rather than through
 * ToastUtil.
 */
fun String.toast(context: Context) {
    XPopup.Builder(context).asCustom(
        ProPopup(context)
            .setContent(this)
    ).show()
}

@JvmName("toastText")
fun toast(text: String, context: Context) = text.toast(context)

/**
 * Logs at error level under the fixed tag MMM, whatever the real severity of the message.
 */
fun String.log() {
    Log.e("MMM", this)
}

/**
 * Stores the pair's second value under the key held in first; the value may be null, and SPUtil
 * decides what a null stores.
 */
fun Pair<String, Any?>.putValue() {
    SPUtil.getInstance().putValue(first, second)
}

@JvmName("putPair")
fun putValue(pair: Pair<String, Any?>) = pair.putValue()

/**
 * Sets a vertical LinearLayoutManager and the default grey divider; calling this twice adds a
 * second divider, because addItemDecoration appends rather than replaces.
 */
fun RecyclerView.setCustom() {
    layoutManager = LinearLayoutManager(context)
    addItemDecoration()
}

fun RecyclerView.setCustom(@ColorInt color: Int) {
    layoutManager = LinearLayoutManager(context)
    addItemDecoration(color)
}

/**
 * Adds a divider 0.5 dp thick and passes 15 dp for both of the last two DividerDecoration
 * arguments, all converted to pixels for this view's screen; on a density-3 screen 15 dp is 45 px.
 * setDrawLastItem(false) leaves the last row without a divider.
 */
fun RecyclerView.addItemDecoration() {
    addItemDecoration(
        DividerDecoration(
            Color.parseColor("#DCDCDC"),
            UIUtil.dip2px(context, 0.5),
            UIUtil.dip2px(context, 15.0),
            UIUtil.dip2px(context, 15.0)
        ).setDrawLastItem(false)
    )
}

/**
 * Same geometry as the no-argument version, but uses the caller's colour instead of the fixed
 * grey.
 */
fun RecyclerView.addItemDecoration(@ColorInt color: Int) {
    addItemDecoration(
        DividerDecoration(
            color,
            UIUtil.dip2px(context, 0.5),
            UIUtil.dip2px(context, 15.0),
            UIUtil.dip2px(context, 15.0)
        ).setDrawLastItem(false)
    )
}

/**
 * Puts content on the system clipboard as plain text and confirms through the popup form of toast;
 * copyToast below confirms through ToastUtil instead.
 */
fun BaseActivity.copy(content: String) {
    (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).let {
        it.text = content
        "复制成功".toast(context)
    }
}

@JvmName("copyFor")
fun copy(activity: BaseActivity, content: String) = activity.copy(content)

fun BaseActivity.copyToast(content: String) {
    (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).let {
        it.text = content
        "复制成功".toast()
    }
}

/**
 * Like copyToast(content), but shows the caller's hint as the confirmation text.
 */
fun BaseActivity.copyToast(content: String, hint: String) {
    (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).let {
        it.text = content
        hint.toast()
    }
}

/**
 * Does nothing while the fragment has no context; inside, the inner it shadows the outer Context
 * with the ClipboardManager.
 */
fun BaseFragment.copy(content: String) {
    context?.let {
        (it.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).let {
            it.text = content
            "复制成功".toast()
        }
    }
}

//一层包裹嵌套的情况
fun <T> BaseActivity.addSubscribeDev(
    observable: Observable<BaseResponse<T>>,
    onNext: Consumer<in BaseResponse<T>>
) {
    // Wraps the success consumer given to BaseActivity's addSubscribe, so callers see only
    // responses whose statusCode equals ApiController.SUCCESS.
    addSubscribe(observable, Consumer {
        if (it.statusCode == ApiController.SUCCESS) {
            onNext.accept(it)
        } else if (it.statusCode == 505) {
            // Writing an empty string, rather than removing the key, leaves the "token" entry
            // present but blank.
            Pair("token", "").putValue()
            vuLoader.startActivity(LoginActivity::class.java)
            ActivityManager.getInstance().retainActivity(NewMainActivity::class.java)
        } else {
            // Shows the server's message in a popup; onNext is not called, so the caller gets no
            // callback for this response.
            XPopup.Builder(context).asCustom(
                ProPopup(context)
                    .setContent(it.message)
            ).show()
        }
    }, Consumer {
        // Any error signalled by the observable lands here rather than in the status branches, and
        // the caller receives no callback.
        it.printStackTrace()
        "访问服务器网络异常!请稍后...".toast()
    })
}

@JvmName("addSubscribeDevFor")
fun <T> addSubscribeDev(activity: BaseActivity, observable: Observable<BaseResponse<T>>, onNext: Consumer<in BaseResponse<T>>) =
    activity.addSubscribeDev(observable, onNext)

//两层包裹嵌套的情况
fun <T, M : Any> BaseActivity.addSubscribeMutiDev(
    observable: Observable<BaseMutilResponse<T, M>>,
    onNext: Consumer<in BaseMutilResponse<T, M>>
) {
    // Same routing as the single-layer version, applied to BaseMutilResponse, which carries two
    // type parameters.
    addSubscribe(observable, Consumer {
        if (it.statusCode == ApiController.SUCCESS) {
            onNext.accept(it)
        } else if (it.statusCode == 505) {
            Pair("token", "").putValue()
            vuLoader.startActivity(LoginActivity::class.java)
            ActivityManager.getInstance().retainActivity(NewMainActivity::class.java)
        } else {
            XPopup.Builder(context).asCustom(
                ProPopup(context)
                    .setContent(it.message)
            ).show()
        }
    }, Consumer {
        it.printStackTrace()
        "访问服务器网络异常!请稍后...".toast()
    })
}

@JvmName("addSubscribeMutiDevFor")
fun <T, M : Any> addSubscribeMutiDev(activity: BaseActivity, observable: Observable<BaseMutilResponse<T, M>>, onNext: Consumer<in BaseMutilResponse<T, M>>) =
    activity.addSubscribeMutiDev(observable, onNext)

//一层包裹嵌套的情况 异常抛出
fun <T> BaseActivity.addSubscribeDevOrFail(
    observable: Observable<BaseResponse<T>>,
    onNext: Consumer<in BaseResponse<T>>,
    onFail: Consumer<String>
) {
    // Same routing as addSubscribeDev, plus an onFail callback on both the non-success path and
    // the error path.
    addSubscribe(observable, Consumer {
        if (it.statusCode == ApiController.SUCCESS) {
            onNext.accept(it)
        } else if (it.statusCode == 505) {
            Pair("token", "").putValue()
            vuLoader.startActivity(LoginActivity::class.java)
            ActivityManager.getInstance().retainActivity(NewMainActivity::class.java)
        } else {
            XPopup.Builder(context).asCustom(
                ProPopup(context)
                    .setContent(it.message)
            ).show()
            // onFail runs after the popup is shown and receives the server's message, so the
            // caller can reset its own state, such as a loading indicator.
            onFail.accept(it.message)
        }
    }, Consumer {
        it.printStackTrace()
        "访问服务器网络异常!请稍后...".toast()
        // Passes the throwable's message to onFail, so a single callback covers both the
        // server-side and the stream failures.
        onFail.accept(it.message)
    })
}

@JvmName("addSubscribeDevOrFailFor")
fun <T> addSubscribeDevOrFail(activity: BaseActivity, observable: Observable<BaseResponse<T>>, onNext: Consumer<in BaseResponse<T>>, onFail: Consumer<String>) =
    activity.addSubscribeDevOrFail(observable, onNext, onFail)

//一层包裹嵌套的情况
fun <T> BaseFragment.addSubscribeDev(
    observable: Observable<BaseResponse<T>>,
    onNext: Consumer<in BaseResponse<T>>
) {
    // The fragment counterpart of the activity version, using BaseFragment's addSubscribe,
    // vuLoader and context.
    addSubscribe(observable, Consumer {
        if (it.statusCode == ApiController.SUCCESS) {
            onNext.accept(it)
        } else if (it.statusCode == 505) {
            Pair("token", "").putValue()
            vuLoader.startActivity(LoginActivity::class.java)
            ActivityManager.getInstance().retainActivity(NewMainActivity::class.java)
        } else {
            XPopup.Builder(context).asCustom(
                ProPopup(context)
                    .setContent(it.message)
            ).show()
        }
    }, Consumer {
        it.printStackTrace()
        "访问服务器网络异常!请稍后...".toast()
    })
}

@JvmName("addSubscribeDevFor")
fun <T> addSubscribeDev(fragment: BaseFragment, observable: Observable<BaseResponse<T>>, onNext: Consumer<in BaseResponse<T>>) =
    fragment.addSubscribeDev(observable, onNext)

//两层包裹嵌套的情况
fun <T, M : Any> BaseFragment.addSubscribeMutiDev(
    observable: Observable<BaseMutilResponse<T, M>>,
    onNext: Consumer<in BaseMutilResponse<T, M>>
) {
    // In this two-layer fragment helper, the 505 branch clears the token and starts LoginActivity
    // with no retainActivity call.
    addSubscribe(observable, Consumer {
        if (it.statusCode == ApiController.SUCCESS) {
            onNext.accept(it)
        } else if (it.statusCode == 505) {
            Pair("token", "").putValue()
            vuLoader.startActivity(LoginActivity::class.java)
        } else {
            XPopup.Builder(context).asCustom(
                ProPopup(context)
                    .setContent(it.message)
            ).show()
        }
    }, Consumer {
        it.printStackTrace()
        "访问服务器网络异常!请稍后...".toast()
    })
}

//两层包裹嵌套的情况 异常抛出
fun <T, M : Any> BaseFragment.addSubscribeMutiOrFail(
    observable: Observable<BaseMutilResponse<T, M>>,
    onNext: Consumer<in BaseMutilResponse<T, M>>,
    onFail: Consumer<String>
) {
    // Combines the two-layer routing with onFail reporting for both server messages and stream
    // errors.
    addSubscribe(observable, Consumer {
        if (it.statusCode == ApiController.SUCCESS) {
            onNext.accept(it)
        } else if (it.statusCode == 505) {
            Pair("token", "").putValue()
            vuLoader.startActivity(LoginActivity::class.java)
        } else {
            XPopup.Builder(context).asCustom(
                ProPopup(context)
                    .setContent(it.message)
            ).show()
            onFail.accept(it.message)
        }
    }, Consumer {
        it.printStackTrace()
        "访问服务器网络异常!请稍后...".toast()
        onFail.accept(it.message)
    })
}

//一层包裹嵌套的情况 异常抛出
fun <T> BaseFragment.addSubscribeDevOrFail(
    observable: Observable<BaseResponse<T>>,
    onNext: Consumer<in BaseResponse<T>>,
    onFail: Consumer<String>
) {
    addSubscribe(observable, Consumer {
        if (it.statusCode == ApiController.SUCCESS) {
            onNext.accept(it)
        } else if (it.statusCode == 505) {
            Pair("token", "").putValue()
            vuLoader.startActivity(LoginActivity::class.java)
            ActivityManager.getInstance().retainActivity(NewMainActivity::class.java)
        } else {
            XPopup.Builder(context).asCustom(
                ProPopup(context)
                    .setContent(it.message)
            ).show()
            onFail.accept(it.message)
        }
    }, Consumer {
        it.printStackTrace()
        "访问服务器网络异常!请稍后...".toast()
        onFail.accept(it.message)
    })
}

/**
 * Puts the adapter's load-more footer in place; it shows once a load-more listener is set.
 */
fun <T> BaseQuickAdapter<T, in BaseViewHolder>.addLoadMoreView() {
    // Only turns the adapter's load-more switch on; no load-more listener is set here.
    setEnableLoadMore(true)
}

@JvmName("addLoadMoreViewTo")
fun <T> addLoadMoreView(adapter: BaseQuickAdapter<T, in BaseViewHolder>) = adapter.addLoadMoreView()
