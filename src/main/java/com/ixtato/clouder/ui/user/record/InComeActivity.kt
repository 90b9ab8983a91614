/*
 * Shows a paged income list filtered by a source code chosen from a popup. onRefresh resets to
 * page 1 and loads, and the adapter's load-more callback loads the next page. Both go through
 * getData, which fills the adapter and switches the LoadSir page between loading, empty, error and
 * content states. The current filter is kept in source so that a reload after an error repeats the
 * last query.
 */
package com.ixtato.clouder.ui.user.record

import android.os.Bundle
import android.view.View

import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.interfaces.OnSelectListener
import com.ixtato.clouder.R
import com.ixtato.clouder.adapter.InComeAdapter
import com.ixtato.clouder.addSubscribeDevOrFail
import com.ixtato.clouder.app.ApiFactory
import com.ixtato.clouder.app.BaseBarActivity
import com.ixtato.clouder.load.EmptyCallback
import com.ixtato.clouder.load.ErrorCallback
import com.ixtato.clouder.load.LoadingCallback
import com.ixtato.clouder.setCustom

import kotlinx.android.synthetic.main.activity_record.*

class InComeActivity : BaseBarActivity() {
    private var loadService: LoadService<*>? = null
    private val pageSize = 10
    private var page = 1
    private var source = "" //任务，佣金，提现，拉新提成
    override fun init(savedInstanceState: Bundle?, extras: Bundle?) {
        title = "收入查询"
        recyclerView.setCustom()
        val adapter = InComeAdapter()
        recyclerView.adapter = adapter
        adapter.setOnLoadMoreListener {
            getData(source, adapter, false)
        }
        // The reload click shows the loading state and refreshes with the stored source, so a
        // retry keeps the chosen filter.
        loadService = LoadSir.getDefault()
            .register(recyclerViewLayout, Callback.OnReloadListener {
                loadService?.showCallback(LoadingCallback::class.java)
                onRefresh(source, adapter)
            })
        onRefresh(source, adapter)
    }

    fun onRefresh(source: String, adapter: InComeAdapter) {
        this.source = source
        page = 1
        // Load-more stays off while the first page loads and is turned back on only after a
        // successful refresh.
        adapter.setEnableLoadMore(false)
        getData(source, adapter, true)
    }


    private fun getData(source: String, adapter: InComeAdapter, isRefresh: Boolean) {
        // The filter button is detached for the length of each request so the filter cannot change
        // mid-load; addListener reattaches it on both success and failure.
        record_type.setOnClickListener(null)
        addSubscribeDevOrFail( ApiFactory.getApiController().incomeList(page,pageSize,source),{
            addListener(adapter)
            val size = it.data.res.size
            if (isRefresh) {
                if (size == 0) {
                    loadService?.showCallback(EmptyCallback::class.java)
                } else {
                    loadService?.showSuccess()
                }
                adapter.setNewData(it.data.res)
                adapter.setEnableLoadMore(true)
            } else {
                if (size > 0) {
                    adapter.addData(it.data.res)
                }
            }
            // page only advances on success, so a failed load-more retries the same page.
            page++
            if (size < pageSize) {
                // Fewer rows than pageSize means no more data: e.g. 7 rows ends paging here, while
                // a full 10 rows goes to loadMoreComplete and allows a load of the next page.
                adapter.loadMoreEnd(isRefresh)
            } else {
                adapter.loadMoreComplete()
            }
        },{
            addListener(adapter)
            if (isRefresh) {
                loadService?.showCallback(ErrorCallback::class.java)
            } else {
                adapter.loadMoreFail()
            }
        })
    }

    private fun addListener(adapter: InComeAdapter) {
        if (!record_type.hasOnClickListeners()) {
            record_type.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    XPopup.Builder(context)
                        .hasShadowBg(false)
                        .atView(v)
                        .popupAnimation(PopupAnimation.NoAnimation)
                        .isCenterHorizontal(true)
                        .asAttachList(arrayOf("全部","任务","佣金","提现","拉新提成"),
                            intArrayOf(),
                            object : OnSelectListener {
                                override fun onSelect(position: Int, text: String) {

                                    // Picking the label already shown does nothing, which avoids a
                                    // redundant reload.
                                    if (text.equals(record_type_content.text.toString(),false)){
                                        return
                                    }
                                    record_type_content.text=text
                                    // the first entry queries all sources
                                    if (position == 0) {
                                        onRefresh("", adapter)
                                    } else {
                                        // Other entries send their position plus one, e.g. 任务 at
                                        // position 1 sends 2 and 拉新提成 at position 4 sends 5.
                                        onRefresh("${position + 1}", adapter)
                                    }
                                }
                            }).show()
                }
            })
        }
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_record
    }
}
