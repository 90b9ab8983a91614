/*
 * Supplies a fragment that only inflates its receipt tutorial layout and does no setup in init.
 */
package com.ixtato.clouder.ui.wx.course

import android.os.Bundle

import com.cynevel.android.base.BaseFragment
import com.ixtato.clouder.R

class ReceiptFragment : BaseFragment() {

    override fun getLayoutID(): Int {
        return R.layout.fragment_course_receipt
    }

    override fun init(savedInstanceState: Bundle?, extras: Bundle?) {

    }

}
