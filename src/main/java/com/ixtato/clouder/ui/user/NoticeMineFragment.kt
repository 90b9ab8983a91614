/*
 * Lists the user's notices in a RecyclerView and opens NoticeDetailActivity for a tapped row. The
 * list is filled by a single noticeList request with the fixed arguments 1 and 10, and no further
 * request follows. No loading or error view is shown while the request runs. The click listener
 * reads from the adapter's current data, so positions match what setNewData put there.
 */
package com.ixtato.clouder.ui.user

import android.graphics.Color
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.cynevel.android.base.BaseFragment
import com.ixtato.clouder.R
import com.ixtato.clouder.addItemDecoration
import com.ixtato.clouder.addSubscribeDev
import com.ixtato.clouder.adapter.MineNoticeAdapter
import com.ixtato.clouder.app.ApiController
import com.ixtato.clouder.app.ApiFactory
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_mine_notice.*

class NoticeMineFragment : BaseFragment() {
    override fun init(savedInstanceState: Bundle?, extras: Bundle?) {
        recyclerView.setBackgroundColor(Color.WHITE)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration()
        val adapter = MineNoticeAdapter()
        recyclerView.adapter = adapter
        // Only a success status with non-null nested data fills the adapter; any other status, or
        // a failed request, leaves the list empty.
        addSubscribeDev(ApiFactory.getApiController().noticeList(1, 10), Consumer { response ->
            if (response.statusCode == ApiController.SUCCESS) {
                // response.data is a wrapper whose own data field holds the item list.
                response.data?.data?.let {  adapter.setNewData(it)}
            }
        })

        // Each item's id is passed as the "id" extra that
        // NoticeDetailActivity reads.
        adapter.setOnItemClickListener { _, _, position ->
            vuLoader.withBundle("id", adapter.data[position].id).
                startActivity(NoticeDetailActivity::class.java)
        }
    }
    override fun getLayoutID(): Int {
        return R.layout.fragment_mine_notice
    }
}
