/*
 * Shows a paged list of withdrawal records, filtered by a status string chosen from a popup on
 * record_type. init wires the RecyclerView, a load-more listener and a LoadSir wrapper around
 * recyclerViewLayout, then calls onRefresh. onRefresh resets paging and calls getData, which
 * requests one page from withdrawLog and either replaces or appends the adapter's rows. The fields
 * page and statue are shared by the first load, load-more and reload paths, so every request
 * reuses the filter of the last refresh. The filter listener is detached at each refresh and
 * reattached only when a response or failure arrives.
 */
package com.ixtato.clouder.ui.user.record

import android.graphics.Color
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.ixtato.clouder.R
import com.ixtato.clouder.addLoadMoreView
import com.ixtato.clouder.addSubscribeDevOrFail
import com.ixtato.clouder.adapter.WithDrawLogAdapter
import com.ixtato.clouder.app.ApiFactory
import com.ixtato.clouder.app.BaseBarActivity
import com.ixtato.clouder.load.EmptyCallback
import com.ixtato.clouder.load.ErrorCallback
import com.ixtato.clouder.load.LoadingCallback
import com.ixtato.clouder.widget.DividerDecoration
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_record.*
import net.lucode.hackware.magicindicator.buildins.UIUtil

/**
 * 提现记录
 */
class RecordMoneyActivity : BaseBarActivity() {
    private val pageSize = 10;
    /**
     * Next page to request; onRefresh resets it to 1 and each successful response increments it,
     * so after the first page loads it holds 2.
     */
    private var page = 1;
    private var loadService: LoadService<*>? = null
    /**
     * Current status filter sent to withdrawLog, empty for 全部; getData writes it so that load-more
     * and reload repeat the last refresh's filter.
     */
    private var statue = "";

    override fun getLayoutID(): Int {
        return R.layout.activity_record
    }

    override fun init(savedInstanceState: Bundle?, extras: Bundle?) {
        title = "提现记录"
        val decoration = DividerDecoration(
            Color.parseColor("#DCDCDC"),
            UIUtil.dip2px(this, .5),
            UIUtil.dip2px(this, 15.0),
            UIUtil.dip2px(this, 15.0)
        ).setDrawLastItem(false);
        recyclerView.layoutManager= LinearLayoutManager(context)
                recyclerView.addItemDecoration(decoration)
        val  adapter=WithDrawLogAdapter()
        addLoadMoreView(adapter)
        recyclerView.adapter=adapter
        adapter.setOnLoadMoreListener( {
            getData(statue, adapter, false)
        }, recyclerView)
        loadService =
            LoadSir.getDefault().register(recyclerViewLayout, Callback.OnReloadListener {
                loadService?.showCallback(
                    LoadingCallback::class.java
                )
                onRefresh(statue, adapter)
            })
        onRefresh(statue, adapter)
    }

    internal fun onRefresh(state: String, adapter: WithDrawLogAdapter) {
        // Detaching the listener stops the filter from changing while this refresh is pending;
        // addListener restores it once the request ends, and does nothing during load-more when a
        // listener is already set.
        record_type.setOnClickListener(null)
        page = 1;
        adapter.setEnableLoadMore(false)
        getData(state, adapter, true)
    }

    private fun getData(
        state: String,
        adapter: WithDrawLogAdapter,
        isRefresh: Boolean
    ) {
        statue = state;
        addSubscribeDevOrFail(this ,ApiFactory.getApiController().withdrawLog(page, pageSize, statue), Consumer {
            addListener(adapter)
            var size = it.data.data.size
            if (isRefresh) {
                adapter.setNewData(it.data.data)
                if (size == 0) {
                    loadService?.showCallback(EmptyCallback::class.java)
                } else {
                    loadService?.showSuccess()
                }
                adapter.setEnableLoadMore(true)
            } else {
                if (size > 0) {
                    adapter.addData(it.data.data)
                }
            }
            page++;
            // With pageSize 10, a page of 10 rows lets another load-more run, while a page of 7
            // ends paging; isRefresh tells loadMoreEnd whether the short page was the first one.
            if (size < pageSize) {
                adapter.loadMoreEnd(isRefresh)
            } else {
                adapter.loadMoreComplete()
            }
        }, Consumer {
            // A failed load-more does not advance page, so a retry asks for the same page again.
            addListener(adapter)
            if (isRefresh) {
                loadService?.showCallback(ErrorCallback::class.java)
            } else {
                adapter.loadMoreFail();
            }
        })
    }

    private fun addListener(adapter: WithDrawLogAdapter) {
        if (!record_type.hasOnClickListeners()) {
            record_type.setOnClickListener { it ->
                XPopup.Builder(context)
                    .hasShadowBg(false)
                    .atView(it)
                    .popupAnimation(PopupAnimation.NoAnimation)
                    .isCenterHorizontal(true)
                    .asAttachList(arrayOf("全部", "待处理", "提现成功", "提现失败"), intArrayOf()) { i, text ->
                        if (text.equals(record_type_content.text.toString(), ignoreCase = false)) {
                           return@asAttachList;
                        }
                        record_type_content.text = text;
                        // Index 0 (全部) sends an empty status; any other index sends its position
                        // as text, e.g. 提现成功 at index 2 sends "2".
                        if (i == 0)
                            onRefresh("", adapter);
                        else
                            onRefresh(i.toString(), adapter);
                    }
                    .show();
            }

        }

    }
}
