/*
 * Shows a vertical list of card records in a transparent RecyclerView. The list is driven by a
 * RecordCardAdapter seeded with two entries and spaced by a 10dp SpaceDecoration.
 */
package com.ixtato.clouder.ui.user.record

import android.graphics.Color
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cynevel.android.base.BaseFragment
import com.ixtato.clouder.R
import com.ixtato.clouder.adapter.RecordCardAdapter
import com.ixtato.clouder.widget.SpaceDecoration

import net.lucode.hackware.magicindicator.buildins.UIUtil

class RecordCardFragment: BaseFragment() {
    override fun getLayoutID(): Int {
        return R.layout.view_recycler
    }

    override fun init(savedInstanceState: Bundle?, extras: Bundle?) {
        // Transparent so the hosting page's background shows through.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).setBackgroundColor(Color.TRANSPARENT)

        val adapter = RecordCardAdapter().apply {
            addData("")
            addData("123")
        }

        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            this.adapter = adapter
            // Gives a vertical list, the default orientation of LinearLayoutManager.
            layoutManager = LinearLayoutManager(this@RecordCardFragment.context)
        }

        val decoration =
                SpaceDecoration(UIUtil.dip2px(context, 10.0))
                        .setPaddingStart(true)
                        .setPaddingEdgeSide(false)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(decoration)
    }


}
