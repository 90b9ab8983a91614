/*
 * Hosts a two-tab main screen, with a find page and a make page shown in main_container. At start
 * it sends the homeIndex request and logs the returned list as JSON. It also builds a
 * MagicIndicator navigator whose title views, when tapped, move the indicator through
 * FragmentContainerHelper and call switchPages. switchPages hides every other fragment, then shows
 * or adds the chosen one. After the activity is recreated, fragments restored by the manager are
 * reused, so a second copy is not added.
 */
package com.ixtato.clouder.ui.main

import android.content.Context
import android.os.Bundle
import android.util.Log

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.cynevel.android.base.BaseActivity
import com.cynevel.net.json.JsonManager
import com.ixtato.clouder.R
import com.ixtato.clouder.app.ApiFactory
import com.ixtato.clouder.model.IndexResponse

import io.reactivex.functions.Consumer

import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class MainActivity : BaseActivity() {

    override fun init(savedInstanceState: Bundle?, extras: Bundle?) {

        // The request goes to the base class's addSubscribe with one consumer for a result and one
        // for an error.
        addSubscribe(
            ApiFactory.getApiController().homeIndex(),
            Consumer<IndexResponse> {
                // The list is serialised with JsonManager and written at error level under the tag
                // "index".
                Log.e("index", JsonManager.beanToJson(it.list))
            },
            Consumer<Throwable> {}
        )

        // 标题
        val titles = arrayOf("发现", "赚钱")
        // 页面; after a recreate the manager has restored the old ones, which are used again
        val fragments = mutableListOf<Fragment>()
        val restored = supportFragmentManager.fragments
        // List order must match titles: index 0 is MainFindFragment for the first title and index
        // 1 is MainMakeFragment for the second. switchPages uses the same index for both.
        fragments.add(restored.filterIsInstance<MainFindFragment>().firstOrNull() ?: MainFindFragment())
        fragments.add(restored.filterIsInstance<MainMakeFragment>().firstOrNull() ?: MainMakeFragment())
        // 滚动辅助类
        val fragmentContainerHelper = FragmentContainerHelper()
        // 指示器
        val navigator = CommonNavigator(this).apply {
            // Adjust mode spreads the titles over the indicator's width instead of letting them
            // scroll.
            isAdjustMode = true
            adapter = object : CommonNavigatorAdapter() {

                override fun getCount(): Int {
                    // The count comes from titles, so fragments must have at least as many
                    // entries, or switchPages would fail on the missing index.
                    return titles.size
                }

                override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                    val colorTransitionPagerTitleView = ColorTransitionPagerTitleView(context).apply {
                        text = titles[index]
                        textSize = 15f
                        normalColor = ContextCompat.getColor(context, R.color.colorFont)
                        selectedColor = ContextCompat.getColor(context, R.color.colorAccent)
                        // Each listener keeps its own index and updates the indicator and the
                        // container together for that tab.
                        setOnClickListener {
                            // fragmentContainerHelper加上这个。颜色、大小就会跟着切换
                            fragmentContainerHelper.handlePageSelected(index, false)
                            switchPages(R.id.main_container, fragments, index)
                        }
                    }
                    return colorTransitionPagerTitleView
                }

                override fun getIndicator(context: Context): IPagerIndicator {
                    val linePagerIndicator = LinePagerIndicator(context).apply {
                        setColors(ContextCompat.getColor(context, R.color.colorAccent))
                        // MODE_NORMAL sizes the line to the whole title cell rather than to the
                        // text.
                        mode = LinePagerIndicator.MODE_NORMAL
                    }
                    return linePagerIndicator
                }
            }
        }
        // 设置指示器
        findViewById<MagicIndicator>(R.id.main_indicator).navigator = navigator
        // 关联辅助类
        fragmentContainerHelper.attachMagicIndicator(findViewById<MagicIndicator>(R.id.main_indicator))
        // The helper is attached first, so this call marks tab 0 on the indicator to match the
        // fragment shown just below.
        fragmentContainerHelper.handlePageSelected(0, false)
        // 默认显示第一个Fragment
        switchPages(
            // 主页面的FragmentLayout
            containerID = R.id.main_container,
            // 添加Fragment
            fragments = fragments,
            // 第一个Fragment索引为0
            index = 0
        )
    }

    /**
     * @param containerID Fragment父容器ID
     * @param fragments   需要显示的Fragment集合
     * @param index  显示第几个Fragment
     */
    internal fun switchPages(containerID: Int, fragments: List<Fragment>, index: Int) {
        // All hides, shows and adds go into one transaction per call. Tracing the calls: a first
        // call with index 0 adds the find page; tapping tab 1 hides it and adds the make page;
        // tapping tab 0 again hides make and shows find. An index at or beyond fragments.size
        // throws when the list is indexed.
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        // 循环每个Fragment，隐藏不需要显示的
        fragments.withIndex().forEach {
            val fragment = it.value
            if (it.index != index) {
                // Only fragments already in the manager are hidden; one never added is left alone
                // until it is chosen.
                if (fragment.isAdded) {
                    fragmentTransaction.hide(fragment)
                }
            }
        }
        // 还没添加的Fragment就添加，已添加的就显示
        val fragment = fragments[index]
        // Restored fragments are already added, so after a recreate this takes the show branch and
        // does not add a second copy.
        if (fragment.isAdded) {
            fragmentTransaction.show(fragment)
        } else {
            fragmentTransaction.add(containerID, fragment)
        }
        // This commit does not throw if it runs after the state has been saved, but such a change
        // may not be kept when the state is restored.
        fragmentTransaction.commitAllowingStateLoss()
    }

    /**
     * activity_main must contain main_indicator and main_container, since init looks both up by
     * id.
     */
    override fun getLayoutID(): Int {
        return R.layout.activity_main
    }
}
