/*
 * Hosts four ranking pages in a pager under a tab strip. Each page is a RankListFragment created
 * up front with its own "type" argument. A pager adapter returns them by index, and a
 * CommonNavigator draws one title per tabTitles entry with a triangle marker. ViewPagerHelper.bind
 * moves the marker as the pager scrolls. Tapping a title sets the pager's current item, so both
 * directions rely on the same index.
 */
package com.ixtato.clouder.ui

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.cynevel.android.base.BaseActivity
import com.cynevel.android.core.util.StatusBarUtil
import com.ixtato.clouder.R
import kotlinx.android.synthetic.main.activity_rank.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.TriangularPagerIndicator
import com.ixtato.clouder.widget.ScaleTransitionPagerTitleView

class RankListActivity : BaseActivity() {
    override fun getLayoutID() = R.layout.activity_rank

    override fun init(savedInstanceState: Bundle?, extras: Bundle?) {
        StatusBarUtil.setColor(this, Color.parseColor("#FF6724"), 0)

        rank_action_back.setOnClickListener { finish() }

        val list = arrayListOf<Fragment>()

        // The page order must match the titles in tabTitles, because the pager and the navigator share
        // the same index. Each page's "type" argument selects which ranking it requests.
        list.add(vuLoader.withBundle("type", "today").startFragment(RankListFragment()))
        list.add(vuLoader.withBundle("type", "week").startFragment(RankListFragment()))
        list.add(vuLoader.withBundle("type", "month").startFragment(RankListFragment()))
        list.add(vuLoader.withBundle("type", "total").startFragment(RankListFragment()))

        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page is resumed, and pages
        // kept alive beside it stay merely started. getItem returns the prebuilt fragment at that
        // position rather than creating a new one.
        rank_pager.adapter = object : FragmentPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getItem(position: Int) = list[position]
            override fun getCount() = list.size
        }

        val tabTitles = arrayOf("日榜", "周榜", "月榜", "总榜")

        val navigator = CommonNavigator(this)
        // Adjust mode spreads the four titles evenly across the full width instead of letting them
        // scroll.
        navigator.isAdjustMode = true
        navigator.adapter = object : CommonNavigatorAdapter() {
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView = ScaleTransitionPagerTitleView(context).apply {
                    text = tabTitles[index]
                    normalColor = Color.WHITE
                    // Normal and selected colours are both white, so colour never marks the
                    // current tab; the triangle indicator does.
                    selectedColor = Color.WHITE
                    textSize = 18f
                    // Each title captures its own index, so a tap jumps straight to the matching
                    // page.
                    setOnClickListener { rank_pager.currentItem = index }
                }
                return titleView
            }

            override fun getCount() = tabTitles.size

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = TriangularPagerIndicator(context).apply {
                    triangleHeight = UIUtil.dip2px(context, 5.0)
                    triangleWidth = UIUtil.dip2px(context, 11.5)
                    // A zero line height hides the indicator's base line, leaving only the
                    // triangle visible.
                    lineHeight = 0
                    lineColor = Color.WHITE
                }
                return indicator
            }

        }
        rank_indicator.navigator = navigator
        // Forwards the pager's scroll and selection events to the indicator, so swiping moves the
        // triangle and the highlighted title.
        ViewPagerHelper.bind(rank_indicator, rank_pager)
    }
}
