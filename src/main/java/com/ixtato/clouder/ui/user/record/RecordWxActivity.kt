/*
 * Shows a paged list of WeChat-assist records from trialWechatqd, filtered by a status picked from
 * a popup on record_type. The adapter and loadService are lateinit and are assigned in init before
 * the first onRefresh, which every later path relies on. onRefresh resets page, turns off
 * load-more, detaches the filter listener and loads page 1. getData replaces or appends rows from
 * the response's res list and reattaches the listener when the request ends. Every request reads
 * the statue field, so the popup sets it before it calls onRefresh.
 */
package com.ixtato.clouder.ui.user.record

import android.os.Bundle
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.ixtato.clouder.R
import com.ixtato.clouder.addSubscribeDevOrFail
import com.ixtato.clouder.adapter.RecordWxAdapter
import com.ixtato.clouder.app.ApiFactory
import com.ixtato.clouder.app.BaseBarActivity
import com.ixtato.clouder.load.EmptyCallback
import com.ixtato.clouder.load.ErrorCallback
import com.ixtato.clouder.load.LoadingCallback
import com.ixtato.clouder.setCustom
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_record.*

/**
 * 微信辅助记录
 */
class RecordWxActivity : BaseBarActivity() {

    private val pageSize = 10
    private var page = 1
    // Assigned in init; the reload lambda reads it only after register has returned, so it is set
    // by then.
    private lateinit var loadService: LoadService<*>
    private lateinit var adapter: RecordWxAdapter
    // Status sent with each request; empty means 全部.
    internal var statue = ""
    override fun getLayoutID(): Int {
        return R.layout.activity_record
    }

    override fun init(savedInstanceState: Bundle?, extras: Bundle?) {
        title = "微信辅助记录"
        recyclerView.setCustom()
        adapter = RecordWxAdapter()
        adapter.setOnLoadMoreListener({
            getData(false);
        })
        loadService =
            LoadSir.getDefault().register(recyclerViewLayout, Callback.OnReloadListener {
                loadService.showCallback(LoadingCallback::class.java)
                onRefresh()
            }
            )

        recyclerView.adapter = adapter
        onRefresh();
    }

    internal fun onRefresh() {
        // The listener stays detached until the request ends, so the filter cannot change
        // mid-refresh; addListener restores it.
        record_type.setOnClickListener(null)
        page = 1;
        adapter.setEnableLoadMore(false);
        getData(true)
    }

    private fun addListener() {
        if (!record_type.hasOnClickListeners()) {
            record_type.setOnClickListener {
                XPopup.Builder(context)
                    .hasShadowBg(false)
                    .atView(it)
                    .popupAnimation(PopupAnimation.NoAnimation)
                    .isCenterHorizontal(true)
                    .asAttachList(
                        arrayOf("全部", "订单超时", "进行中", "待审核", "审核通过", "审核未通过"),
                        intArrayOf()
                    ) { i, text ->
                        if (text.equals(record_type_content.text.toString(), ignoreCase = false)) {
                            return@asAttachList;
                        }
                        record_type_content.text = text;
                        if (i == 0) {
                            statue = ""
                            onRefresh();
                        } else {
                            // The sent status is the index plus one, e.g. 订单超时 at index 1 sends
                            // "2" and 审核未通过 at index 5 sends "6".
                            statue = (i + 1).toString()
                            onRefresh();
                        }
                    }
                    .show();
            }

        }
    }


    private fun getData(isRefresh: Boolean) {
        addSubscribeDevOrFail(this ,ApiFactory.getApiController().trialWechatqd(page, pageSize, statue),
            Consumer {
                addListener();
                var size = it.data.res.size;
                if (isRefresh) {
                    adapter.setNewData(it.data.res)
                    if (size == 0) {
                        loadService.showCallback(EmptyCallback::class.java)
                    } else {
                        loadService.showSuccess()
                    }
                    //如果是加载的第一页数据，重新设置Enable
                    adapter.setEnableLoadMore(true);
                } else {
                    if (size > 0) {
                        adapter.addData(it.data.res)
                    }
                }
                // page advances only on success; with pageSize 10, a page of 10 rows keeps
                // load-more going and fewer rows end it.
                page++
                if (size < pageSize) {
                    adapter.loadMoreEnd(isRefresh);
                } else {
                    adapter.loadMoreComplete();
                }
            },
            Consumer {
                // A failed refresh shows the error view, whose reload tap calls onRefresh; a
                // failed load-more keeps page, so the retry asks for the same page.
                addListener();
                if (isRefresh) {
                    loadService.showCallback(ErrorCallback::class.java);
                } else {
                    adapter.loadMoreFail();
                }
            })
    }

}
