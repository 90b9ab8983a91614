/*
 * Shows a fixed invite screen. Five invite rows are added to an adapter before it is attached to a
 * vertical list with inset dividers. A header view is added last. The action button opens the
 * ranking screen.
 */
package com.ixtato.clouder.ui

import android.graphics.Color
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixtato.clouder.R
import com.ixtato.clouder.adapter.InviteAdapter
import com.ixtato.clouder.app.BaseBarActivity
import com.ixtato.clouder.model.InviteItemBean
import com.ixtato.clouder.widget.DividerDecoration
import kotlinx.android.synthetic.main.activity_invite.*
import net.lucode.hackware.magicindicator.buildins.UIUtil

class InviteActivity : BaseBarActivity() {

    override fun init(savedInstanceState: Bundle?, extras: Bundle?) {
        setTitle("邀请好友")

        // The rows are hard-coded, and their order here is their order on screen. Each row pairs a
        // title, a subtitle and an icon resource.
        val adapter = InviteAdapter()
        adapter.addData(InviteItemBean("微信好友邀请", "好事情分享给好朋友", R.mipmap.share01))
        adapter.addData(InviteItemBean("朋友圈邀请", "万能的朋友圈，邀请效果出奇好", R.mipmap.share02))
        adapter.addData(InviteItemBean("QQ邀请", "万能的朋友圈，邀请效果出奇好", R.mipmap.share03))
        adapter.addData(InviteItemBean("空间邀请", "不必万友圈能量低哟", R.mipmap.share04))
        adapter.addData(InviteItemBean("微博邀请", "微博不比微信差，扩散转发能量大", R.mipmap.share05))

        // The divider is 0.5 dp high with 15 dp insets on each side, converted to pixels for this
        // screen's density. No divider is drawn after the last row or around the header.
        val decoration = DividerDecoration(
            Color.parseColor("#DCDCDC"),
            UIUtil.dip2px(context, 0.5),
            UIUtil.dip2px(context, 15.0),
            UIUtil.dip2px(context, 15.0)
        ).setDrawLastItem(false).setDrawHeaderFooter(false)

        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration(decoration)

        invite_action.setOnClickListener {
            vuLoader.startActivity(RankListActivity::class.java)
        }
        // Inflating against the list with attachToRoot false gives the header the list's layout
        // params without adding it to the list directly.
        adapter.addHeaderView(layoutInflater.inflate(R.layout.header_invite, recyclerView, false))
    }

    override fun getLayoutID() = R.layout.activity_invite
}
