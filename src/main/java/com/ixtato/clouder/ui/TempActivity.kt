/*
 * Shows an image whose resource id comes from the "mid" extra. It has a back button and a button
 * that opens InviteNewActivity.
 */
package com.ixtato.clouder.ui

import android.graphics.Color
import android.os.Bundle
import com.cynevel.android.base.BaseActivity
import com.cynevel.android.core.util.StatusBarUtil
import com.ixtato.clouder.R
import kotlinx.android.synthetic.main.activity_temp.*

class TempActivity : BaseActivity() {

    override fun getLayoutID() = R.layout.activity_temp

    override fun init(savedInstanceState: Bundle?, extras: Bundle?) {
        StatusBarUtil.setColor(this, Color.parseColor("#ff8d00"), 0)
        // The extras must be present, or the !! throws. A missing "mid" key gives 0 from getInt,
        // which is not a valid resource id.
        temp_yq_icon.setImageResource(extras!!.getInt("mid"))
        temp_yq_back.setOnClickListener { onBackPressed() }
        temp_yq_action.setOnClickListener {
            vuLoader.startActivity(InviteNewActivity::class.java)
        }
    }

}
