/*
 * Sets up the make page's list: an empty MainMakeAdapter, a transparent background, a vertical
 * linear layout manager and 10 dp spacing between items. The view is inflated from
 * fragment_main_make, which must contain a view with id recyclerView. Each lookup uses
 * requireView, so init has to run after the view has been created.
 */
package com.ixtato.clouder.ui.main

import android.graphics.Color
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cynevel.android.base.BaseFragment
import com.ixtato.clouder.R
import com.ixtato.clouder.adapter.MainMakeAdapter
import com.ixtato.clouder.widget.SpaceDecoration

import net.lucode.hackware.magicindicator.buildins.UIUtil

class MainMakeFragment : BaseFragment() {

    override fun init(savedInstanceState: Bundle?, extras: Bundle?) {
        val mainMakeAdapter = MainMakeAdapter()
        // The adapter is set before the layout manager, and the list lays out no items until the
        // manager below is in place.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mainMakeAdapter
        requireView().findViewById<RecyclerView>(R.id.recyclerView).setBackgroundColor(Color.TRANSPARENT)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this.context)
        // The spacing is 10 dp turned into pixels for the fragment's context, the same value the
        // find page uses.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
            SpaceDecoration(
                UIUtil.dip2px(
                    this.context,
                    10.0
                )
            ).setPaddingEdgeSide(false)
        )
    }

    override fun getLayoutID(): Int {
        return R.layout.fragment_main_make
    }
}
