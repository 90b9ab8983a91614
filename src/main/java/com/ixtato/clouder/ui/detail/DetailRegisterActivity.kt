/*
 * Shows a task's detail as a vertical list: a DetailPlayAdapter gets a header holding fixed rule
 * text and a footer from footer_detail_action, with dividers between items. The divider colour is
 * read from the theme's windowBackground, so the gaps match the screen behind them. The
 * recyclerView used throughout comes from the view_recycler layout returned by getLayoutID,
 * through the synthetic view import.
 */
package com.ixtato.clouder.ui.detail

import android.os.Bundle
import android.util.TypedValue
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixtato.clouder.R
import com.ixtato.clouder.adapter.DetailPlayAdapter
import com.ixtato.clouder.app.BaseBarActivity
import com.ixtato.clouder.widget.DividerDecoration

import kotlinx.android.synthetic.main.view_recycler.*

import net.lucode.hackware.magicindicator.buildins.UIUtil

class DetailRegisterActivity : BaseBarActivity() {

    override fun init(savedInstanceState: Bundle?, extras: Bundle?) {
        setTitle("注册任务详情")
        val playAdapter = DetailPlayAdapter()
        recyclerView.adapter = playAdapter
        val typedValue = TypedValue()
        // With resolveRefs set to true, a reference is followed to its final value, and
        // typedValue.data is then passed on as the divider colour.
        theme.resolveAttribute(android.R.attr.windowBackground, typedValue, true)
        // Divider thickness is 10 dp turned into pixels for the device density; at density 3.0
        // that comes to about 30 px.
        recyclerView.addItemDecoration(
            DividerDecoration(
                typedValue.data,
                UIUtil.dip2px(this.context, 10.0)
            ).setDrawLastItem(false).setDrawHeaderFooter(false)
        )
        recyclerView.layoutManager = LinearLayoutManager(this.context)
        // Both views are inflated with recyclerView as parent but not attached, so they get list
        // layout params while the adapter decides where they go.
        playAdapter.addHeaderView(layoutInflater.inflate(R.layout.header_detail, recyclerView, false))
        playAdapter.addFooterView(layoutInflater.inflate(R.layout.footer_detail_action, recyclerView, false))
        // The text view is found through the adapter's headerLayout, so this lookup has to follow
        // the addHeaderView call above.
        val headerDetailContent = playAdapter.headerLayout.findViewById<TextView>(R.id.header_detail_content)
        // trimIndent drops the first and last blank lines and the shared indentation, so the four
        // numbered rules show flush left.
        headerDetailContent.text = """
            1、必须是新客户，从未有过我行信用卡客户！
            2、如果有回访就说在朋友圈看见申请的，不要选择带版面费的不报销啊！
            3、审核短信一般10来分钟收到，有的时间略长，请耐心等待审核短信收到后提交！
            4、推荐好友完成此任务可再得10.00元;
        """.trimIndent()
    }

    override fun getLayoutID(): Int {
        return R.layout.view_recycler
    }
}
