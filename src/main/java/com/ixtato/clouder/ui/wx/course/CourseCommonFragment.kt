/*
 * Gives BaseFragment the fragment_course_common layout, so the page's content comes from that
 * layout.
 */
package com.ixtato.clouder.ui.wx.course

import android.os.Bundle

import com.cynevel.android.base.BaseFragment
import com.ixtato.clouder.R

/**
 * Has no setup of its own; the page shows only its layout.
 */
class CourseCommonFragment : BaseFragment() {

    override fun getLayoutID(): Int {
        return R.layout.fragment_course_common
    }

    /**
     * Left empty on purpose: the page needs no arguments and has no views to wire.
     */
    override fun init(savedInstanceState: Bundle?, extras: Bundle?) {

    }

}
