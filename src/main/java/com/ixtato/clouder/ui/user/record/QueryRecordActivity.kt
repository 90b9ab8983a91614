/*
 * Menu screen with four record entries, each of which opens its own listing activity through
 * vuLoader when clicked; the grab entry leads to RecordWxActivity.
 */
package com.ixtato.clouder.ui.user.record

import android.os.Bundle

import com.ixtato.clouder.R
import com.ixtato.clouder.app.BaseBarActivity

import kotlinx.android.synthetic.main.activity_query_record.*

class QueryRecordActivity : BaseBarActivity() {
    override fun init(savedInstanceState: Bundle?, extras: Bundle?) {
        title = "记录查询"
        query_record_play.setOnClickListener {
            vuLoader.startActivity(RecordActivity::class.java)
        }
        query_record_money.setOnClickListener {
            vuLoader.startActivity(RecordMoneyActivity::class.java)
        }
        query_record_seek.setOnClickListener {
            vuLoader.startActivity(RecordSeekActivity::class.java)
        }
        query_record_grab.setOnClickListener {
            vuLoader.startActivity(RecordWxActivity::class.java)
        }
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_query_record
    }
}
