/*
 * Loads a notice text from the API and shows it in one TextView. The fragment's root view is
 * wrapped in a LoadSir LoadService, which switches the screen between loading, empty, error and
 * content views. getData runs from init, and it runs again from the reload listener, which first
 * shows the loading view. A status of 505 clears the stored token and opens LoginActivity instead
 * of showing any state.
 */
package com.ixtato.clouder.ui.user

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.cynevel.android.base.ActivityManager
import com.cynevel.android.base.BaseFragment
import com.ixtato.clouder.R
import com.ixtato.clouder.app.ApiController
import com.ixtato.clouder.app.ApiFactory
import com.ixtato.clouder.load.EmptyCallback
import com.ixtato.clouder.load.ErrorCallback
import com.ixtato.clouder.load.LoadingCallback
import com.ixtato.clouder.putValue
import com.ixtato.clouder.toast
import com.ixtato.clouder.ui.main.NewMainActivity
import com.ixtato.clouder.ui.security.LoginActivity
import io.reactivex.functions.Consumer

@SuppressLint("CheckResult")
class NoticeBusFragment : BaseFragment(){
    /**
     * Created in onCreateView; every later use goes through a safe call.
     */
    private var loadService: LoadService<*>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The lambda is the reload listener run when a shown state view is clicked; it reads
        // loadService, which this same statement assigns, so the field is set by the time the
        // listener can fire.
        loadService = LoadSir.getDefault().register(getRootView(),  {
            loadService?.showCallback(LoadingCallback::class.java)
            getData()
        })
        // The LoadSir wrapper, not the plain root view, is returned so the state views can replace
        // the content inside it.
        return loadService!!.loadLayout
    }

    override fun getLayoutID(): Int {
        return R.layout.fragment_notice_bus
    }

    override fun init(savedInstanceState: Bundle?, extras: Bundle?) {
        getData()
    }

    private fun getData() {
        // The first Consumer handles any reply the server sends; the second handles a failed
        // request and only shows the error view, without a toast.
        addSubscribe(ApiFactory.getApiController().getNotice(), Consumer {
            if (ApiController.SUCCESS == it.statusCode) {
                // A null or empty data string shows the empty view rather than a blank TextView.
                if (TextUtils.isEmpty(it.data)) {
                    loadService?.showCallback(EmptyCallback::class.java)
                }
                else {
                    // requireView throws IllegalStateException if the fragment no longer has a
                    // view when the reply arrives.
                    requireView().findViewById<TextView>(R.id.notice_bus_content).text = it.data
                    loadService?.showSuccess()
                }

            }
            else if (it.statusCode == 505) {
                // The token is overwritten with an empty string before LoginActivity is opened.
                putValue("token" to "")
                vuLoader.startActivity(LoginActivity::class.java)
                ActivityManager.getInstance().retainActivity(NewMainActivity::class.java)
            }
            else {
                // Any other status shows the error view and toasts the server's message.
                loadService?.showCallback(ErrorCallback::class.java)
                toast(it.message)
            }
        }, Consumer {
            loadService?.showCallback(ErrorCallback::class.java)
        })
    }
}
