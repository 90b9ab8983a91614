/*
 * Shows the title, content and time of one notice, fetched by the "id" extra that
 * NoticeMineFragment passes. init registers tagetView with LoadSir and makes the first request
 * itself. Later requests come from the reload listener, which shows the loading view and calls
 * getData with the same id. Without extras no view is registered and nothing is fetched.
 */
package com.ixtato.clouder.ui.user

import android.annotation.SuppressLint
import android.os.Bundle
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.ixtato.clouder.R
import com.ixtato.clouder.addSubscribeDevOrFail
import com.ixtato.clouder.app.ApiFactory
import com.ixtato.clouder.app.BaseBarActivity
import com.ixtato.clouder.load.ErrorCallback
import com.ixtato.clouder.load.LoadingCallback
import com.ixtato.clouder.util.TimeUtils
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_notice_detail.*

class NoticeDetailActivity : BaseBarActivity() {
    override fun init(savedInstanceState: Bundle?, extras: Bundle?) {
        setTitle("通知详情")
        extras?.let { bundle ->

            var loadService: LoadService<*>? = null
            loadService = LoadSir.getDefault().register(tagetView) {
                loadService?.let {
                    it.showCallback(LoadingCallback::class.java)
                    getData(bundle.getString("id"), it)
                }
            }
            getData(bundle.getString("id"), loadService!!)
        }
    }

    @SuppressLint("CheckResult")
    fun getData(id: String?, loadSir: LoadService<*>) {
        addSubscribeDevOrFail(ApiFactory.getApiController().noticeDetail(id), Consumer {
            notice_detail_title.text = it.data.title
            notice_detail_content.text = it.data.content
            notice_detail_time.text = TimeUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss", it.data.atime)
            // The content replaces the loading view only after all three fields are filled; a
            // failure reaching the second Consumer shows the error view instead.
            loadSir.showSuccess()
                   }, Consumer {
            loadSir.showCallback(ErrorCallback::class.java)
        })
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_notice_detail
    }
}
