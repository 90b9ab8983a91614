/*
 * Shows a two-page tutorial screen: a ViewPager holding ReceiptFragment and CourseCommonFragment,
 * with a MagicIndicator tab strip above it. The pager adapter serves pages from one fragments
 * list, while a CommonNavigator adapter builds a colored title view for each entry of a separate
 * titles array, plus a line indicator. Tapping a title switches the pager page, and
 * ViewPagerHelper.bind feeds pager scroll and selection events back into the indicator, so both
 * widgets follow the same index. The titles array and the fragments list must keep the same length
 * and order, because each title index is used directly as a page index.
 */
package com.ixtato.clouder.ui.wx.course

import android.content.Context
import android.os.Bundle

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

class WxCourseActivity : BaseBarActivity() {

    override fun getLayoutID(): Int {
        return R.layout.activity_course_wx
    }

    override fun init(savedInstanceState: Bundle?, extras: Bundle?) {
        setTitle("相关教程")
        // The fragment instances are created once and kept in this list, and getItem returns these
        // same objects, so position 0 is ReceiptFragment and position 1 is CourseCommonFragment.
        val fragments = arrayListOf(ReceiptFragment(), CourseCommonFragment())
        val pager = findViewById<ViewPager>(R.id.course_wx_pager)
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page is resumed, and pages
        // off screen stop at STARTED.
        pager.adapter = object : FragmentPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getItem(position: Int): Fragment {
                return fragments[position]
            }

            override fun getCount(): Int {
                return fragments.size
            }
        }

        val titles = arrayOf("接单教程", "常见问题")
        val navigator = CommonNavigator(this)
        // Adjust mode spreads the two titles across the full width instead of laying them out in a
        // scrolling row.
        navigator.isAdjustMode = true
        navigator.adapter = object : CommonNavigatorAdapter() {

            override fun getCount(): Int {
                return titles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ColorTransitionPagerTitleView(context)
                simplePagerTitleView.text = titles[index]
                simplePagerTitleView.normalColor = ContextCompat.getColor(this@WxCourseActivity.context, R.color.colorFont)
                simplePagerTitleView.selectedColor = ContextCompat.getColor(this@WxCourseActivity.context, R.color.colorAccent)
                // A click sets the pager to this title's index, and the bind call at the end then
                // moves the indicator to match.
                simplePagerTitleView.setOnClickListener {
                    val pager = findViewById<ViewPager>(R.id.course_wx_pager)
                    pager.currentItem = index
                }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                val indicator = LinePagerIndicator(context)
                indicator.setColors(ContextCompat.getColor(this@WxCourseActivity.context, R.color.colorAccent))
                // The underline is as wide as the title text, and its ends are rounded with a 2dp
                // radius converted to pixels.
                indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                indicator.roundRadius = UIUtil.dip2px(this@WxCourseActivity.context, 2.0).toFloat()
                return indicator
            }
        }
        val indicator = findViewById<MagicIndicator>(R.id.course_wx_indicator)
        indicator.navigator = navigator
        ViewPagerHelper.bind(findViewById(R.id.course_wx_indicator), findViewById(R.id.course_wx_pager))
    }

}
