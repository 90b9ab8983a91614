/*
 * Lists the current user's taken orders, with pull-to-refresh, a load-state overlay and removal of
 * an order when a "task-abandon" event names it. onCreateView wraps the root view in LoadSir and
 * returns the wrapped layout, so loadService exists before init wires the list, the swipe listener
 * and the bus event. onRefresh is the single fetch path, used by the first load, the swipe gesture
 * and the overlay's retry.
 */
package com.ixtato.clouder.ui.wx.qd

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.cynevel.android.base.BaseFragment
import com.ixtato.clouder.R
import com.ixtato.clouder.adapter.QdWaitAdapter
import com.ixtato.clouder.app.ApiFactory
import com.ixtato.clouder.load.EmptyCallback
import com.ixtato.clouder.load.ErrorCallback
import com.ixtato.clouder.load.LoadingCallback
import com.ixtato.clouder.setCustom
import io.reactivex.functions.Consumer

class QdWaitFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener {
    lateinit var adapter: QdWaitAdapter
    lateinit var loadService: LoadService<*>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        super.onCreateView(inflater, container, savedInstanceState)

        // Registering on rootView and returning loadLayout puts the overlay around the whole
        // screen, so loadService is set before init or any callback uses it.
        loadService = LoadSir.getDefault()
                .register(rootView, Callback.OnReloadListener {
                    // Retry shows the loading state and then runs the same fetch as a swipe.
                    loadService.showCallback(LoadingCallback::class.java)
                    onRefresh()
                })
        return loadService.loadLayout
    }


    override fun init(savedInstanceState: Bundle?, extras: Bundle?) {

        requireView().findViewById<RecyclerView>(R.id.recyclerView).setCustom(0)

        requireView().findViewById<RecyclerView>(R.id.recyclerView)
                .apply { setBackgroundColor(Color.TRANSPARENT) }

        adapter = QdWaitAdapter()
        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            adapter = this@QdWaitFragment.adapter
        }

        adapter.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { baseQuickAdapter, view, i ->
            when(view.id) {
                R.id.item_grab_wait_action -> {
                    // The row's task_no, read at the clicked position, is passed as "no" to the
                    // detail screen.
                    vuLoader.withBundle("no",adapter.data[i].task_no)
                            .startActivity(QdDetailActivity::class.java)
                }
            }

        }


        // This fragment is the refresh listener, so a swipe calls onRefresh directly.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).setOnRefreshListener(this)
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
                .setColorSchemeResources(R.color.colorAccent,
                        R.color.colorRed,
                        R.color.colorGreen)

        registerBusEvents()

        onRefresh()
    }

    private fun registerBusEvents() {
        // Payload is the task number of an order to drop from the list; the cast throws if
        // anything else is posted.
        rxManager.on("task-abandon", Consumer<Any> { taskNo ->

            taskNo as String

            // singleOrNull gives null when no row or more than one row matches, and in that case
            // nothing is removed.
            val data = adapter.data.singleOrNull {
                it.task_no == taskNo
            }

            if(data != null) {
                adapter.remove(adapter.data.indexOf(data))
                // Removing the last row switches the overlay to the empty state without fetching
                // again.
                if (adapter.data.size == 0) {
                    loadService.showCallback(EmptyCallback::class.java)
                }
            }


        })

    }


    override fun onRefresh() {
        addWxSubscribeDevOrFail(ApiFactory.getApiController().wechatQdMemberList(),
                Consumer {
                    // The swipe spinner is stopped on success and on failure, so it never stays
                    // spinning after a reply.
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
                            .isRefreshing = false
                    // Null or empty data shows the empty state, yet setNewData below still clears
                    // the old rows.
                    if (it.data.isNullOrEmpty()) {
                        loadService.showCallback(EmptyCallback::class.java)
                    } else {
                        loadService.showSuccess()
                    }
                    adapter.setNewData(it.data)

                }, Consumer {
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
                    // On failure the old rows stay in the adapter, but the error overlay covers
                    // them.
                    loadService.showCallback(ErrorCallback::class.java)
                })
    }

    override fun getLayoutID(): Int = R.layout.fragment_wx_wait

}
