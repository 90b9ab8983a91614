/*
 * Shows a paged list of invitation records from inviteLog, with no filter. init sets up the
 * adapter, its load-more listener and a LoadSir wrapper around tagetView, then calls onRefresh,
 * which resets page to 1 and loads the first page. getData replaces the list on a refresh and
 * appends rows on a load-more, advancing page after each success.
 */
package com.ixtato.clouder.ui.user.record

import android.os.Bundle
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.ixtato.clouder.R
import com.ixtato.clouder.addSubscribeDevOrFail
import com.ixtato.clouder.adapter.RecordSeekAdapter
import com.ixtato.clouder.app.ApiFactory
import com.ixtato.clouder.app.BaseBarActivity
import com.ixtato.clouder.load.EmptyCallback
import com.ixtato.clouder.load.ErrorCallback
import com.ixtato.clouder.load.LoadingCallback
import com.ixtato.clouder.setCustom
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.view_include_recycler_.*

/**
 * 邀请记录
 */
class RecordSeekActivity:BaseBarActivity() {
    private val pageSize=10
    // Next page to request; after page 1 loads it holds 2.
    private var page =1
    private var loadService: LoadService<*>? = null
    override fun getLayoutID(): Int {
        return R.layout.view_include_recycler_
    }
    override fun init(savedInstanceState: Bundle?, extras: Bundle?) {
        title="邀请记录"
        recyclerView.setCustom()
        val adapter= RecordSeekAdapter()
        recyclerView.adapter=adapter
        adapter.setOnLoadMoreListener({
            getData(adapter,false)
        })

        // A reload tap from the empty or error view shows the loading view and starts again from
        // page 1.
        loadService=LoadSir.getDefault().register(tagetView,Callback.OnReloadListener {
            loadService?.showCallback(LoadingCallback::class.java)
            onRefresh(adapter)
        })
        onRefresh(adapter)
    }
    private fun  onRefresh(adapter: RecordSeekAdapter){
        page=1;
        // Load-more stays off until the first page answers, so no load-more request overlaps the
        // refresh.
        adapter.setEnableLoadMore(false)
        getData(adapter,true)
    }


    /**
     * 获取邀请记录
     */
    private fun getData(adapter: RecordSeekAdapter, isRefresh: Boolean){

        addSubscribeDevOrFail(this,ApiFactory.getApiController().inviteLog(page,pageSize), Consumer {
            val size = it.data.data.size
            if (isRefresh){
                adapter.setNewData(it.data.data)
                if (size==0){
                    loadService?.showCallback(EmptyCallback::class.java)
                }else{
                    loadService?.showSuccess()
                }
                //如果是加载的第一页数据，重新设置Enable
                adapter.setEnableLoadMore(true)
            }else{
                if (size>0){
                    adapter.addData(it.data.data)
                }
            }
            //当前页数不符合本页请求的条数之后，就可以判断为最后一页，停止加载
            page++
            if (size<pageSize){
                adapter.loadMoreEnd(isRefresh)
            }else{
                adapter.loadMoreComplete()
            }
        }, Consumer {
            // A failed load-more leaves page unchanged, so a retry requests the same page.
            if (isRefresh){
                loadService?.showCallback(ErrorCallback::class.java)
            }else{
                adapter.loadMoreFail();
            }
        })
    }



}
