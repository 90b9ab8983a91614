/*
 * Hosts a two-page grab-order screen in which both fragments receive the activity's parameter
 * bundle and are swiped through a ViewPager tied to a MagicIndicator tab bar. The header controls
 * do not reach the fragments directly: they post events on rxManager ("qd-province",
 * "qd-province-text", "qd-province-ref"), and a "qd-w" event coming back rewrites the second tab
 * title and the header count. The province list is fetched from the API the first time the filter
 * is opened and is kept in a field for later clicks. A grab button calls the fast-grab endpoint
 * and opens QdDetailActivity with the returned value.
 */
package com.ixtato.clouder.ui.wx.qd

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.aries.ui.view.radius.RadiusFrameLayout
import com.aries.ui.view.radius.RadiusTextView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnSelectListener
import com.lxj.xpopup.util.XPopupUtils
import com.cynevel.android.rx.RxSchedulers
import com.ixtato.clouder.R
import com.ixtato.clouder.app.ApiFactory
import com.ixtato.clouder.app.BaseBarActivity
import com.ixtato.clouder.model.BaseResponse
import com.ixtato.clouder.model.ProvinceResponse
import com.ixtato.clouder.model.WxQhResponse
import io.reactivex.functions.Consumer
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class QdMainActivity : BaseBarActivity() {


    /**
     * Province list cached after the first successful fetch; it stays null until then, and while
     * it is null the filter click goes to the network.
     */
    var provinces: List<ProvinceResponse>? = null


    override fun getLayoutID(): Int {
        return R.layout.activity_wx_qd
    }

    /**
     * Both fragments share the same paramsBundle instance as their arguments, so they start from
     * identical parameters.
     */
    override fun init(savedInstanceState: Bundle?, paramsBundle: Bundle?) {
        title = "抢单大厅"
        val fragments = ArrayList<Fragment>()
        val mainFragment = QdMainFragment()
        mainFragment.arguments = paramsBundle
        fragments.add(mainFragment)
        val waitFragment = QdWaitFragment()
        waitFragment.arguments = paramsBundle
        fragments.add(waitFragment)

        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page is brought to RESUMED.
        // The fragment list is built once and index 0 maps to QdMainFragment and index 1 to
        // QdWaitFragment.
        findViewById<ViewPager>(R.id.course_wx_pager).adapter = object : FragmentPagerAdapter(
            supportFragmentManager,
            BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
        ) {
            override fun getItem(position: Int): Fragment {
                return fragments[position]
            }

            override fun getCount(): Int {
                return fragments.size
            }
        }




        // An array rather than a list because the "qd-w" handler overwrites index 1 in place. Its
        // length must stay equal to the number of fragments so tabs and pages line up.
        val titles = arrayOf("待抢订单", "待完成/待确认订单")

        val commonNavigator: CommonNavigator = CommonNavigator(context)
        // Adjust mode spreads the two titles evenly across the indicator's width instead of
        // letting them scroll.
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ColorTransitionPagerTitleView(context)
                simplePagerTitleView.text = titles[index]
                simplePagerTitleView.textSize = 13.75f
                simplePagerTitleView.normalColor = ContextCompat.getColor(this@QdMainActivity.context, R.color.colorFont)
                simplePagerTitleView.selectedColor = ContextCompat.getColor(this@QdMainActivity.context, R.color.colorAccent)
                simplePagerTitleView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // A tapped title jumps the pager to the matching page. ViewPagerHelper
                        // below keeps the indicator in step when the user swipes instead.
                        findViewById<ViewPager>(R.id.course_wx_pager).currentItem = index
                    }
                })
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.setColors(ContextCompat.getColor(this@QdMainActivity.context, R.color.colorAccent))
                indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                indicator.roundRadius = UIUtil.dip2px(this@QdMainActivity.context, 2.0).toFloat()
                return indicator
            }
        }


        // Updates the pending-order count in the second tab title and the header counter
        rxManager.on("qd-w", Consumer<Any> {
            // The payload is cast without a check, so any other type posted under "qd-w" throws a
            // ClassCastException here.
            val page = it as WxQhResponse.WxQhPage

            // For example, a page whose w is 3 turns the title into "待完成/待确认订单(3)". The count is
            // appended to the fixed base text, not to the previous title, so repeated events never
            // stack counts.
            titles[1] = "待完成/待确认订单(${page.w})"


            findViewById<TextView>(R.id.header_grab_num).text = page.d

            // The title views are built by getTitleView from the array, so the adapter has to be
            // refreshed before the changed text is shown.
            commonNavigator.adapter.notifyDataSetChanged()
        })



        findViewById<MagicIndicator>(R.id.course_wx_indicator).navigator = commonNavigator
        findViewById<MagicIndicator>(R.id.course_wx_indicator).layoutParams.height = UIUtil.dip2px(context, 34.95)
        findViewById<MagicIndicator>(R.id.course_wx_indicator).setBackgroundColor(Color.WHITE)
        // Binding forwards the pager's scroll and selection callbacks to the indicator, which
        // drives the colour transition and the line position.
        ViewPagerHelper.bind(findViewById<MagicIndicator>(R.id.course_wx_indicator), findViewById<ViewPager>(R.id.course_wx_pager))

        // The label starts at "全部" and is only replaced when a province is picked from the popup.
        findViewById<TextView>(R.id.header_grab_type_title).text = "全部"
        findViewById<RadiusFrameLayout>(R.id.header_grab_type_hint).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (provinces == null) {
                    // The loading popup is dismissed in both the success and the failure callback,
                    // so it cannot stay on screen after the request ends.
                    val loading = XPopup.Builder(this@QdMainActivity.context).asLoading("正在获取...").show()
                    addWxSubscribeDevOrFail(this@QdMainActivity, ApiFactory.getApiController().indexProvince(), Consumer<BaseResponse<MutableList<ProvinceResponse>>>
                    {
                        loading.dismiss()
                        // If the response data is null, the let block is skipped, no list is
                        // shown, and the next click fetches again.
                        provinces = it.data
                        provinces?.let { provinces ->
                            val provinceTexts = ArrayList<String>()
                            // The full list is broadcast only on the first fetch. Clicks that use
                            // the cached list skip this post.
                            rxManager.post("qd-province", provinces)
                            provinces.forEach {
                                provinceTexts.add(it.name)
                            }
                            // The list height is capped at half the window. For example, a 1920 px
                            // window gives at most 960 px before the list scrolls.
                            XPopup.Builder(this@QdMainActivity.context).maxHeight((XPopupUtils.getWindowHeight(this@QdMainActivity.context) * 0.5).toInt())
                                .asCenterList(null, provinceTexts.toTypedArray(), object : OnSelectListener {
                                    override fun onSelect(position: Int, text: String) {
                                        findViewById<TextView>(R.id.header_grab_type_title).text = text
                                        // The selected position indexes the same list the labels
                                        // came from, so the posted ProvinceResponse matches the
                                        // tapped text.
                                        rxManager.post("qd-province-text", provinces[position])
                                    }
                                }).show()
                        }
                    }, Consumer {
                        // On failure provinces stays null, so the next click retries the request.
                        loading.dismiss()
                    })

                } else {
                    // The cached branch builds the same popup as the fetch branch but without the
                    // network call.
                    provinces?.let { provinces ->
                        val provinceTexts = ArrayList<String>()
                        provinces.forEach {
                            provinceTexts.add(it.name)
                        }
                        XPopup.Builder(this@QdMainActivity.context).maxHeight((XPopupUtils.getWindowHeight(this@QdMainActivity.context) * 0.5).toInt())
                            .asCenterList(null, provinceTexts.toTypedArray(), object : OnSelectListener {
                                override fun onSelect(position: Int, text: String) {
                                    findViewById<TextView>(R.id.header_grab_type_title).text = text
                                    rxManager.post("qd-province-text", provinces[position])
                                }
                            }).show()
                    }
                }
            }
        })

        findViewById<RadiusTextView>(R.id.header_grab_ref).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The button is disabled before the refresh is posted, so a second tap cannot post
                // another refresh while the countdown runs.
                findViewById<RadiusTextView>(R.id.header_grab_ref).isEnabled = false
                rxManager.post("qd-province-ref", "刷新")
                // Each value the countdown emits is shown as a "seconds left" label on the button.
                RxSchedulers.countdown(2).subscribe(object : Consumer<Int> {
                    override fun accept(secondsLeft: Int?) {
                        findViewById<RadiusTextView>(R.id.header_grab_ref).text = "${secondsLeft}秒后可刷新"
                        // Once the emitted value reaches zero or less, the original text is
                        // restored and the button is enabled again. The value is force-unwrapped,
                        // so a null emission would throw.
                        if (secondsLeft!! <= 0) {
                            findViewById<RadiusTextView>(R.id.header_grab_ref).text = "刷新"
                            findViewById<RadiusTextView>(R.id.header_grab_ref).isEnabled = true
                        }
                    }
                })
            }

        })




        findViewById<RadiusTextView>(R.id.header_grab_action).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // This loader is dismissed on both success and failure, just like the province
                // fetch.
                val loader = XPopup.Builder(context).asLoading("正在抢单").show()
                addWxSubscribeDevOrFail(this@QdMainActivity, ApiFactory.getApiController().toFast(), Consumer<BaseResponse<String>> {
                    loader.dismiss()
                    // The response data string is passed to the detail screen under the bundle key
                    // "no".
                    vuLoader.withBundle("no", it.data).startActivity(QdDetailActivity::class.java)
                }, Consumer {
                    loader.dismiss()
                })
            }

        })
    }
}
