/*
 * Shows a paged list of task records from trialList, filtered by a status chosen from a dropdown.
 * init wires up the RecyclerView, the RecordAdapter's load-more callback and a LoadSir wrapper,
 * then calls onRefresh. onRefresh resets paging and calls getData, which either replaces or
 * appends to the adapter's data and then advances page. The page, statue and loadService fields
 * are shared by these paths, so a refresh must reset page before getData runs. Each request
 * removes the filter's click listener, and either response puts it back through addListener.
 */
package com.ixtato.clouder.ui.user.record

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.aries.ui.view.radius.RadiusLinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.ixtato.clouder.R
import com.ixtato.clouder.adapter.RecordAdapter
import com.ixtato.clouder.addSubscribeDevOrFail
import com.ixtato.clouder.app.ApiFactory
import com.ixtato.clouder.app.BaseBarActivity
import com.ixtato.clouder.load.EmptyCallback
import com.ixtato.clouder.load.ErrorCallback
import com.ixtato.clouder.load.LoadingCallback
import com.ixtato.clouder.setCustom

import io.reactivex.functions.Consumer

class RecordActivity: BaseBarActivity() {
    private var loadService: LoadService<*>? = null
    private val pageSize = 10
    private var page = 1
    /**
     * Filter code passed to trialList. It is empty for no filter; otherwise it is the dropdown
     * position plus one, so position 2 sends "3".
     */
    private var statue = ""

    override fun getLayoutID(): Int {
        return R.layout.activity_record
    }

    override fun init(savedInstanceState: Bundle?, extras: Bundle?) {
        setTitle("任务记录")

        val recyclerView: RecyclerView = this.findViewById(R.id.recyclerView)
        recyclerView.setCustom()
        val adapter = RecordAdapter()
        // Load-more reuses the stored filter and the page number that the previous response
        // already advanced.
        adapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener { getData(statue, adapter, false) })
        recyclerView.adapter = adapter

        // Tapping the empty or error view shows loading and refreshes with the current filter.
        loadService = LoadSir.getDefault().register(findViewById<FrameLayout>(R.id.recyclerViewLayout)) {
            loadService?.showCallback(LoadingCallback::class.java)
            onRefresh(statue, adapter)
        }

        onRefresh(statue, adapter)
    }

    fun onRefresh(statue: String, adapter: RecordAdapter) {
        // remember the filter so load-more and reload keep using it
        this.statue = statue
        page = 1
        // Load-more stays off while the first page loads. Only a successful refresh turns it back
        // on.
        adapter.setEnableLoadMore(false)
        getData(statue, adapter, true)
    }

    private fun getData(statue: String, adapter: RecordAdapter, isRefresh: Boolean) {
        // Clearing the listener blocks filter changes until the request answers.
        findViewById<RadiusLinearLayout>(R.id.record_type).setOnClickListener(null)
        this.addSubscribeDevOrFail(ApiFactory.apiController.trialList(page, pageSize, statue), Consumer {
            addListener(adapter)
            val list = it.data.res
            val size = list.size
            if (isRefresh) {
                adapter.setNewData(list)
                if (0 == size) {
                    loadService?.showCallback(EmptyCallback::class.java)
                }else{
                    loadService?.showSuccess()
                }
                adapter.setEnableLoadMore(true)
            }else{
                if (size > 0){
                    adapter.addData(list)
                }
            }
            // Page advances on every successful response, even an empty append. With pageSize 10,
            // a refresh that returns 10 items moves page to 2 and completes loading; a next call
            // that returns 4 moves page to 3 and ends load-more.
            page += 1
            if (size < pageSize){
                adapter.loadMoreEnd(isRefresh)
            }else{
                adapter.loadMoreComplete()
            }
        }, Consumer {
            addListener(adapter)
            if (isRefresh){
                loadService?.showCallback(ErrorCallback::class.java)
            }else{
                adapter.loadMoreFail()
            }
        })
    }

    private fun addListener(adapter: RecordAdapter){
        if (!findViewById<RadiusLinearLayout>(R.id.record_type).hasOnClickListeners()){
            findViewById<RadiusLinearLayout>(R.id.record_type).setOnClickListener {
                XPopup.Builder(context)
                        .hasShadowBg(false)
                        .atView(it)
                        .popupAnimation(PopupAnimation.NoAnimation)
                        .isCenterHorizontal(true)
                        .asAttachList(arrayOf("全部", "审核中", "审核成功", "审核失败"), intArrayOf()
                        ) { position, text ->
                            val tvContent: TextView = findViewById(R.id.record_type_content)
                            // Picking the label already shown does nothing.
                            if (text.equals(tvContent.text.toString(), false)) {
                                return@asAttachList
                            }
                            tvContent.text = text
                            if (0 == position){
                                onRefresh("", adapter)
                            }else{
                                onRefresh((position + 1).toString(), adapter)
                            }
                        }
                        .show()
            }
        }
    }
}
