/*
 * Shows a list of grab-able orders that can be narrowed by province, and turns a tap on an item's
 * action button into an order-taking request. init wires the list, the load-state overlay, the two
 * navigation buttons and the item click, then subscribes to bus events and loads the first page.
 * getData is the single reload path: the overlay's retry, both bus events and init all end there.
 * The selected province id is kept in city between loads.
 */
package com.ixtato.clouder.ui.wx.qd

import android.graphics.Color
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.aries.ui.view.radius.RadiusTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.lxj.xpopup.XPopup
import com.cynevel.android.base.BaseFragment
import com.ixtato.clouder.R
import com.ixtato.clouder.adapter.QdMainAdapter
import com.ixtato.clouder.app.ApiFactory
import com.ixtato.clouder.load.EmptyCallback
import com.ixtato.clouder.load.ErrorCallback
import com.ixtato.clouder.load.LoadingCallback
import com.ixtato.clouder.model.ProvinceResponse
import com.ixtato.clouder.setCustom
import com.ixtato.clouder.ui.wx.course.WxCourseActivity
import io.reactivex.functions.Consumer

class QdMainFragment : BaseFragment() {

    lateinit var adapter: QdMainAdapter
    lateinit var loadService: LoadService<*>

    /**
     * Null until a "qd-province-text" event arrives, so the first load runs with no province
     * chosen.
     */
    private var city :String? = null

    override fun init(savedInstanceState: Bundle?, extras: Bundle?) {
        // The same RecyclerView is looked up again for each step below; every step acts on that
        // one view.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).setCustom(0)

        requireView().findViewById<RecyclerView>(R.id.recyclerView)
                .apply { setBackgroundColor(Color.TRANSPARENT) }

        adapter = QdMainAdapter()
        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            adapter = this@QdMainFragment.adapter
        }

        // The LoadSir overlay wraps only the RecyclerView, so the buttons outside it stay usable
        // while loading or error states show.
        loadService = LoadSir.getDefault()
                .register(requireView().findViewById<RecyclerView>(R.id.recyclerView),
                        Callback.OnReloadListener {
                            // Retry first shows the loading state, then reloads; getData's
                            // callbacks later replace that state with empty, success or error.
                            loadService.showCallback(LoadingCallback::class.java)
                            getData()
                        })

        requireView().findViewById<RadiusTextView>(R.id.wx_main_studio)
                .setOnClickListener {
                    vuLoader.startActivity(WxCourseActivity::class.java)
                }

        requireView().findViewById<RadiusTextView>(R.id.wx_main_pri)
                .setOnClickListener {
                    vuLoader.startActivity(LocationActivity::class.java)
                }

        adapter.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { baseQuickAdapter, view, i ->
            when(view.id) {
                R.id.item_grab_main_action -> {
                    // A blocking loading popup is shown while the request runs; both result
                    // callbacks dismiss it, so it never outlives the call.
                    val alert = XPopup.Builder(context).asLoading("正在接单...").show()
                    // The request sends the id of the tapped row, read from adapter.data at
                    // position i when the click happens.
                    addWxSubscribeDevOrFail(ApiFactory.getApiController().wechatReceipt(adapter.data[i].id),
                            Consumer {
                                alert.dismiss()
                                // The response's data is passed on as "no" for the detail screen.
                                vuLoader.withBundle("no",it.data).startActivity(QdDetailActivity::class.java)
                            }, Consumer {
                                alert.dismiss()
                            })
                }
            }
        }

        // registerBusEvents runs after loadService is assigned, because its handlers call loadService.
        registerBusEvents()
        getData()
    }

    private fun registerBusEvents() {
        rxManager.on("qd-province-text", Consumer<Any> {
            // The cast throws if another payload type is posted under this key.
            it as ProvinceResponse
            // Only the province id is kept; a new load then runs with it.
            city = it.id
            loadService.showCallback(LoadingCallback::class.java)
            getData()
        })

        // Same reload as above, but the stored city is kept unchanged.
        rxManager.on("qd-province-ref", Consumer<Any> {
            loadService.showCallback(LoadingCallback::class.java)
            getData()
        })
    }


    override fun getLayoutID(): Int = R.layout.fragment_wx_main

    override fun onDestroy() {
        super.onDestroy()
        // Runs after the superclass teardown and needs adapter to have been set in init, since it
        // is lateinit.
        adapter.cancelAllTimers()
    }
    private fun getData() {
        // city.toString() turns a null city into the text "null", so that text is what the first
        // request carries.
        addWxMutiSubscribeDevOrFail(ApiFactory.getApiController().wechatQdList(city.toString()),
                Consumer {
                    // Null and empty lists both lead to the empty state; setNewData still runs, so
                    // the old rows are replaced either way.
                    if (it.data.isNullOrEmpty()) {
                        loadService.showCallback(EmptyCallback::class.java)
                    } else {
                        loadService.showSuccess()
                    }
                    adapter.setNewData(it.data)
                    // The response's list field is posted on "qd-w" for other subscribers,
                    // separately from the rows shown here.
                    rxManager.post("qd-w",it.list)
                }, Consumer {
                    loadService.showCallback(ErrorCallback::class.java)
                })
    }
}
