/*
 * Builds a three-tab screen: a ViewPager over a list of RecordCardFragment instances, and a
 * MagicIndicator whose titles come from a parallel array. Titles and pages are matched by index,
 * so the title array and the fragment list must stay the same length. Tapping a title sets the
 * pager's current item, and ViewPagerHelper.bind carries pager scrolls and selections back to the
 * indicator, so taps and swipes keep both in step. The title container's dividers are styled only
 * after the navigator is attached.
 */
package com.ixtato.clouder.ui.user.record

import android.content.Context
import android.os.Bundle
import android.view.View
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

class RecordCardActivity: BaseBarActivity() {
    override fun getLayoutID(): Int {
        return R.layout.activity_mine_notice
    }

    override fun init(savedInstanceState: Bundle?, extras: Bundle?) {
        setTitle("办卡记录")
        // One fragment per title, indexed the same way as mTitleDataList.
        val fragments = ArrayList<Fragment>()
        fragments.add(RecordCardFragment())
        fragments.add(RecordCardFragment())
        fragments.add(RecordCardFragment())

        findViewById<ViewPager>(R.id.mine_notice_pager).apply {
            // With this behavior only the visible fragment is resumed; the others stop at STARTED.
            this.adapter = object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT){
                override fun getItem(position: Int): Fragment {
                    return fragments[position]
                }

                override fun getCount(): Int {
                    return fragments.count()
                }
            }
        }

        val mTitleDataList = arrayOf("办卡成功", "正在审核", "审核驳回")
        val mCommonNavigator = CommonNavigator(this)
        // Adjust mode spreads the titles evenly across the indicator width instead of scrolling
        // them.
        mCommonNavigator.isAdjustMode = true
        mCommonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mTitleDataList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val colorTransitionPagerTitleView = ColorTransitionPagerTitleView(context)
                colorTransitionPagerTitleView.text = mTitleDataList[index]
                // The title fades between these two colors as the pager scrolls toward or away
                // from its page.
                colorTransitionPagerTitleView.normalColor = ContextCompat.getColor(this@RecordCardActivity.context, R.color.colorFont)
                colorTransitionPagerTitleView.selectedColor = ContextCompat.getColor(this@RecordCardActivity.context, R.color.colorAccent)
                colorTransitionPagerTitleView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        findViewById<ViewPager>(R.id.mine_notice_pager).currentItem = index
                    }
                })
                return colorTransitionPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.setColors(ContextCompat.getColor(this@RecordCardActivity.context, R.color.colorAccent))
                // 2dp is converted to pixels for the corner radius of the underline.
                indicator.roundRadius = UIUtil.dip2px(this@RecordCardActivity.context, 2.0).toFloat()
                // The underline matches the width of the title text rather than the whole tab.
                indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                return indicator
            }
        }

        val magicIndicator = findViewById<MagicIndicator>(R.id.mine_notice_indicator)
        magicIndicator.navigator = mCommonNavigator
        val titleContainer = mCommonNavigator.titleContainer // must after setNavigator
        // Dividers go between titles only and are inset 5dp at each end.
        titleContainer.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        titleContainer.dividerPadding = UIUtil.dip2px(context, 5.0)
        titleContainer.dividerDrawable = ContextCompat.getDrawable(context, R.drawable.width_splitter)

        // Without this binding, swiping the pager would not move the underline or recolor the
        // titles.
        ViewPagerHelper.bind(findViewById(R.id.mine_notice_indicator), findViewById(R.id.mine_notice_pager))
    }
}
