/*
 * Shows one ranking list. The "type" string in the fragment's arguments picks which ranking is
 * requested from the server, and a successful response replaces the adapter's rows.
 */
package com.ixtato.clouder.ui

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.cynevel.android.base.BaseFragment
import com.ixtato.clouder.R
import com.ixtato.clouder.adapter.RankListAdapter
import com.ixtato.clouder.app.ApiController
import com.ixtato.clouder.app.ApiFactory
import com.ixtato.clouder.addItemDecoration
import com.ixtato.clouder.addSubscribeDev
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.view_recycler.view.*

class RankListFragment : BaseFragment() {
    override fun getLayoutID() = R.layout.view_recycler

    override fun init(savedInstanceState: Bundle?, extras: Bundle?) {
        // The !! assumes init runs after the fragment's view exists; recyclerView is looked up on
        // that root view.
        view!!.recyclerView.layoutManager = LinearLayoutManager(context)
        view!!.recyclerView.addItemDecoration()
        val adapter = RankListAdapter()
        view!!.recyclerView.adapter = adapter

        // With no arguments, no request is made and the list stays empty. A response whose
        // statusCode is not SUCCESS is ignored, so the current rows remain.
        extras?.let {
            addSubscribeDev(
                this,
                ApiFactory.apiController.getRankList(it.getString("type")),
                Consumer { response ->
                    if (ApiController.SUCCESS == response.statusCode) {
                        adapter.setNewData(response.data)
                    }
                })
        }
    }
}
