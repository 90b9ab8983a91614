/*
 * Shows two notice lists as swipeable pages, with a tab strip above them. The fragments list and
 * the menus array line up by index, so tab i and page i are the same entry. Tapping a tab sets the
 * pager's page, and ViewPagerHelper passes pager scrolling back to the strip so that the title
 * colours and the underline follow swipes.
 */
package com.ixtato.clouder.ui.user

import android.content.Context
import android.os.Bundle
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.ixtato.clouder.R
import com.ixtato.clouder.app.BaseBarActivity

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class MineNoticeActivity : BaseBarActivity() {

    override fun init(savedInstanceState: Bundle?, extras: Bundle?) {
        setTitle("我的通知")
        // The order here must match menus, because a tab's index is used directly as the page
        // index.
        val fragments = ArrayList<Fragment>()
        fragments.add(NoticeMineFragment())
        fragments.add(NoticeBusFragment())
        // With this behaviour, only the page on screen is moved to the resumed state; the other
        // page goes no further than started.
        findViewById<ViewPager>(R.id.mine_notice_pager).adapter = object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getItem(position: Int): Fragment {
                return fragments[position]
            }

            override fun getCount(): Int {
                return fragments.size
            }
        }
        // Must have as many entries as fragments, or a tab would point at a page that does not
        // exist.
        val menus = arrayOf("系统通知", "商家公告")
        val commonNavigator = CommonNavigator(this)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return menus.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val view = ColorTransitionPagerTitleView(context)
                view.text = menus[index]
                view.normalColor = ContextCompat.getColor(this@MineNoticeActivity.context, R.color.colorFont)
                view.selectedColor = ContextCompat.getColor(this@MineNoticeActivity.context, R.color.colorAccent)
                // Changing currentItem lets the bound indicator animate to the tapped tab.
                view.setOnClickListener { findViewById<ViewPager>(R.id.mine_notice_pager).currentItem = index }
                return view
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.setColors(ContextCompat.getColor(this@MineNoticeActivity.context, R.color.colorAccent))
                // The underline is as wide as the title text, not the whole tab, and has corners
                // rounded by 2dp.
                indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                indicator.roundRadius = UIUtil.dip2px(this@MineNoticeActivity.context, 2.0).toFloat()
                return indicator
            }
        }
        // Adjust mode gives every title an equal share of the strip's width instead of letting the
        // strip scroll.
        commonNavigator.isAdjustMode = true
        findViewById<MagicIndicator>(R.id.mine_notice_indicator).navigator = commonNavigator
        (commonNavigator.titleContainer).apply {
            // Places the splitter drawable only between titles, never at the ends, inset by 5dp.
            this.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
            this.dividerPadding = UIUtil.dip2px(this@MineNoticeActivity.context, 5.0)
            this.dividerDrawable = ContextCompat.getDrawable(this@MineNoticeActivity.context, R.drawable.width_splitter)
        }
        // Links the pager's scroll and selection events to the strip, so swiping moves the
        // underline and changes the title colours.
        ViewPagerHelper.bind(findViewById(R.id.mine_notice_indicator), findViewById(R.id.mine_notice_pager))
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_mine_notice
    }
}
