/*
 * Builds a screen with a vertical list of card rows inside the base bar activity, framed by a
 * header and a footer. `init` fills the adapter, sets up the RecyclerView, attaches the header and
 * footer, and only then writes the three header step labels.
 */
package com.ixtato.clouder.ui.card

import android.graphics.Color
import android.os.Bundle
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixtato.clouder.R
import com.ixtato.clouder.adapter.CardApplyAdapter
import com.ixtato.clouder.app.BaseBarActivity
import com.ixtato.clouder.widget.SpaceDecoration

import net.lucode.hackware.magicindicator.buildins.UIUtil

class CardApplyActivity : BaseBarActivity() {

    override fun getLayoutID(): Int {
        return R.layout.view_recycler
    }

    override fun init(savedInstanceState: Bundle?, extras: Bundle?) {
        setTitle("办卡挣钱")

        val mAdapter = CardApplyAdapter()
        // Two string items are added, so two rows appear between header and footer.
        mAdapter.addData("12345")
        mAdapter.addData("111")

        findViewById<RecyclerView>(R.id.recyclerView).setBackgroundColor(Color.TRANSPARENT)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter

        // The gap is 15 dp, converted to pixels for the device's screen density.
        val decoration = SpaceDecoration(UIUtil.dip2px(context, 15.0))
            .setPaddingHeaderFooter(false)
            .setPaddingEdgeSide(true)

        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(decoration)


        // Inflating against the RecyclerView without attaching gives the view parent-based layout
        // params, while the adapter decides where it is placed.
        mAdapter.addHeaderView(
            layoutInflater.inflate(
                R.layout.header_card_apply, findViewById<RecyclerView>(R.id.recyclerView), false
            )
        )

        mAdapter.addFooterView(
            layoutInflater.inflate(
                R.layout.footer_card_apply, findViewById<RecyclerView>(R.id.recyclerView), false
            )
        )

        // `headerLayout` holds the header added above, so these lookups must run after
        // `addHeaderView`.
        mAdapter.headerLayout.findViewById<TextView>(R.id.invite_step_1_content).text = "提交申请"
        mAdapter.headerLayout.findViewById<TextView>(R.id.invite_step_2_content).text = "银行审核"
        mAdapter.headerLayout.findViewById<TextView>(R.id.invite_step_3_content).text = "奖励到账"
    }

}
