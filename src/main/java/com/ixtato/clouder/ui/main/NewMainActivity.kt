/*
 * Builds the home screen: a pull-to-refresh list with two header views, a user panel and a layer
 * holding the banner, notice and tabs, that are inflated in init and placed above rows from the
 * home-index request. init wires every listener, shows the loading state, then calls onRefresh and
 * checkUpdateApp. getData fills the headers and keeps the whole response in indexResponse. Both
 * the tab click handler and getData pick list or new_hand by indicatorIndex, so switching tabs
 * reuses the last response without a new request. Taps that need a login read the stored "token"
 * preference, and getData clears that token when the nickname is empty or the status is 505.
 */
package com.ixtato.clouder.ui.main

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager

import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.lxj.xpopup.XPopup
import com.ms.banner.Banner
import com.cynevel.android.base.ActivityManager
import com.cynevel.android.base.BaseActivity
import com.cynevel.android.core.util.SPUtil
import com.ixtato.clouder.BannerMainHolder
import com.ixtato.clouder.addSubscribeDev
import com.ixtato.clouder.putValue
import com.ixtato.clouder.toast
import com.ixtato.clouder.R
import com.ixtato.clouder.adapter.MainMakeAdapter
import com.ixtato.clouder.app.ApiController
import com.ixtato.clouder.app.ApiFactory
import com.ixtato.clouder.load.ErrorCallback
import com.ixtato.clouder.load.LoadingCallback
import com.ixtato.clouder.model.BaseResponse
import com.ixtato.clouder.model.IndexListResponse
import com.ixtato.clouder.model.IndexResponse
import com.ixtato.clouder.model.UsrResponse
import com.ixtato.clouder.ui.TempActivity
import com.ixtato.clouder.ui.detail.DetailPlayActivity
import com.ixtato.clouder.ui.popup.ProPopup
import com.ixtato.clouder.ui.popup.UpdatePopup
import com.ixtato.clouder.ui.security.LoginActivity
import com.ixtato.clouder.ui.user.CashOutActivity
import com.ixtato.clouder.ui.user.UsrControlActivity
import com.ixtato.clouder.ui.wx.qd.QdMainActivity
import com.ixtato.clouder.widget.SpaceDecoration

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_main_new.*

import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class NewMainActivity : BaseActivity() {

    /**
     * Stays null until the first successful getData, so tab clicks before then leave the adapter's
     * rows unchanged.
     */
    var indexResponse: IndexResponse? = null
    /**
     * Registered on the activity in init. Its reload listener reads this field, which is safe to
     * do only because the listener runs after the assignment has finished.
     */
    lateinit var loadService: LoadService<*>
    lateinit var adapter: MainMakeAdapter
    /**
     * These header views are found once in init and updated on each getData. Being lateinit, they
     * must be assigned before any response arrives, which init ensures by calling onRefresh last.
     */
    lateinit var nickControl: View
    lateinit var usrIcon: View
    lateinit var nicknameTv: TextView
    lateinit var headerUsr: View
    lateinit var headerLayer: View
    lateinit var bannerView: Banner
    lateinit var loginOpen: View

    override fun getLayoutID(): Int = R.layout.activity_main_new

    override fun init(savedInstanceState: Bundle?, extras: Bundle?) {
        adapter = MainMakeAdapter()

        recyclerView.adapter = adapter
        recyclerView.setBackgroundColor(Color.TRANSPARENT)
        main_swipeRefresh.setColorSchemeResources(R.color.colorAccent, R.color.colorRed, R.color.colorGreen)
        main_swipeRefresh.setOnRefreshListener { onRefresh() }

        // Reloading from the error state shows loading again and repeats the home request through
        // onRefresh.
        loadService = LoadSir.getDefault().register(this, Callback.OnReloadListener {
            loadService.showCallback(LoadingCallback::class.java)
            onRefresh()
        })

        recyclerView.layoutManager = LinearLayoutManager(
            getContext()
        )
        // The view is inflated against recyclerView for layout params but not attached; the
        // adapter adds it as a header further down.
        headerUsr =
            layoutInflater.inflate(R.layout.header_main, recyclerView, false)
        loginOpen = headerUsr.findViewById<View>(R.id.main_action_usr_login).apply {
            this.setOnClickListener {
                vuLoader.startActivity(LoginActivity::class.java)
            }
        }
        usrIcon = headerUsr.findViewById<ImageView>(R.id.main_usr_icon).apply {
            setOnClickListener {
                // The login button's visibility stands for logged-out state, since getData shows
                // it only when the nickname is empty, so icon taps go to login in that case.
                if (loginOpen.isVisible) {
                    vuLoader.startActivity(
                        LoginActivity::class.java
                    )
                } else {
                    vuLoader.startActivity(
                        UsrControlActivity::class.java
                    )
                }
            }
        }
        nicknameTv = headerUsr.findViewById<TextView>(R.id.main_usr_name).apply {
            this.setOnClickListener {
                vuLoader.startActivity(
                    UsrControlActivity::class.java
                )
            }
        }

        nickControl = headerUsr.findViewById<View>(R.id.main_action_usr).apply {
            this.setOnClickListener {
                vuLoader.startActivity(
                    UsrControlActivity::class.java
                )
            }
        }
        headerUsr.findViewById<View>(R.id.main_usr_money_out).apply {
            this.setOnClickListener {
                // The cash-out screen opens only from the success consumer of the getMsg request,
                // so navigation waits for that response.
                addSubscribeDev(this@NewMainActivity, ApiFactory.getApiController().getMsg("wx_img,money"), Consumer<BaseResponse<UsrResponse>> {
                    vuLoader.startActivity(
                        CashOutActivity::class.java
                    )
                })
            }
        }

        headerUsr.findViewById<View>(R.id.main_card).apply {
            this.setOnClickListener {
                // The empty default means a missing token counts as logged out and sends the tap
                // to LoginActivity.
                val token = SPUtil.getInstance().get("token", "") as String
                if (token.isEmpty()) {
                    vuLoader.startActivity(
                        LoginActivity::class.java
                    )
                } else {
                    vuLoader.startActivity(
                        QdMainActivity::class.java
                    )
                }
            }
        }
        headerUsr.findViewById<View>(R.id.main_change).apply {
            this.setOnClickListener {
                val token = SPUtil.getInstance().get("token", "") as String
                if (token.isEmpty())
                    vuLoader.startActivity(
                        LoginActivity::class.java
                    )
                else
                    vuLoader.withBundle("mid", R.mipmap.pic_allbg2)
                        .startActivity(
                            TempActivity::class.java
                        )
            }
        }

        headerLayer = layoutInflater.inflate(R.layout.view_main_new, recyclerView, false)

        bannerView = headerLayer.findViewById(R.id.main_banner)

        val navigationIndicator = headerLayer.findViewById<MagicIndicator>(R.id.header_main_indicator)
        val helper = FragmentContainerHelper()
        // Two titles, so index is only 0 or 1, which match the two when branches in the click
        // handler and in getData.
        val tabTitles = arrayOf("试玩赚钱", "新手任务")
        CommonNavigator(headerLayer.context).apply {
            // Adjust mode spreads the two titles over the full indicator width.
            setAdjustMode(true)
            adapter = object : CommonNavigatorAdapter() {
                override fun getCount() = tabTitles.size
                override fun getIndicator(context: Context?): IPagerIndicator {
                    val indicator = LinePagerIndicator(context)
                    indicator.setColors(ContextCompat.getColor(headerLayer.context, R.color.colorAccent))
                    indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT)
                    indicator.roundRadius = UIUtil.dip2px(headerLayer.context, 2.0).toFloat()
                    return indicator
                }
                override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                    val titleView = ColorTransitionPagerTitleView(context)
                    titleView.text = tabTitles[index]
                    titleView.normalColor = ContextCompat.getColor(headerLayer.context, R.color.colorFont)
                    titleView.selectedColor = ContextCompat.getColor(headerLayer.context, R.color.colorAccent)
                    titleView.setOnClickListener {
                        // indicatorIndex is set before the rows are swapped, so a later getData
                        // refresh keeps showing the selected tab's list.
                        helper.handlePageSelected(index)
                        indicatorIndex = index
                        indexResponse?.let {
                            when (indicatorIndex) {
                                0 -> {
                                    this@NewMainActivity.adapter.setNewData(it.list)
                                }
                                1 -> {
                                    this@NewMainActivity.adapter.setNewData(it.new_hand)
                                }
                            }
                        }
                    }
                    return titleView
                }
            }
            navigationIndicator.navigator = this
            // Dividers go only between titles, so with two tabs there is a single divider.
            titleContainer.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
            titleContainer.dividerPadding = UIUtil.dip2px(headerLayer.context, 8.0)
            titleContainer.dividerDrawable = ContextCompat.getDrawable(headerLayer.context, R.drawable.width_splitter)
        }

        // Attaching lets handlePageSelected in the title click drive the indicator position.
        helper.attachMagicIndicator(navigationIndicator)

        recyclerView.layoutManager = LinearLayoutManager(getContext())
        // Adds 10dp spacing between rows. Edge and start padding are turned off.
        recyclerView.addItemDecoration(
            SpaceDecoration(UIUtil.dip2px(getContext(), 10.0))
                .setPaddingEdgeSide(false).setPaddingStart(false)
        )

        // The guard keeps the headers from being added twice. Order matters: the user panel sits
        // above the banner and tab layer.
        if (adapter.headerLayoutCount == 0) {
            adapter.addHeaderView(headerUsr)
            adapter.addHeaderView(headerLayer)
        }

        // A "nickname" event pushes new text straight into the header. The payload is cast to
        // String, so any other type throws.
        getRxManager().on("nickname", Consumer { nickname -> nicknameTv.text = nickname as String })

        adapter.setOnItemClickListener { _, _, i ->
            val token = SPUtil.getInstance().get("token", "") as String
            if (token.isEmpty()) {
                vuLoader.startActivity(LoginActivity::class.java)
            } else {
                // The tapped item must be an IndexListResponse; its id is the only value passed on
                // to DetailPlayActivity.
                val response = adapter.data[i] as IndexListResponse
                vuLoader.withBundle("id", response.id)
                    .startActivity(DetailPlayActivity::class.java)
            }
        }

        // Loading shows until getData's consumers replace it with success or error.
        loadService.showCallback(LoadingCallback::class.java)
        onRefresh()
        checkUpdateApp()
    }

    // Selected tab: 0 shows the main list, 1 the new-hand tasks
    var indicatorIndex: Int = 0

    /**
     * 获取首页数据
     */
    private fun onRefresh() {
        // Swipe refresh, the LoadSir reload and init all go through this single entry point to
        // getData.
        getData()
    }

    /**
     * Only status 3 and 2 open a popup. For 3, touch outside, back and auto dismiss are all turned
     * off, so the popup stays up. For 2, XPopup's default dismiss behaviour applies. Any other
     * status shows nothing.
     */
    private fun checkUpdateApp() {
        addSubscribeDev(
            this,
            ApiFactory.getApiController().checkUpdate("1.0.3", 4),
            Consumer { upAppResponseBaseResponse ->
                if (upAppResponseBaseResponse.data.status == 3) {
                    XPopup.Builder(context)
                        .dismissOnTouchOutside(false)
                        .autoDismiss(false)
                        .dismissOnBackPressed(false)
                        .asCustom(
                            UpdatePopup(context).setInfo(
                                upAppResponseBaseResponse.data.status,
                                upAppResponseBaseResponse.data.url,
                                upAppResponseBaseResponse.data.content
                            )
                        )
                        .show()
                } else if (upAppResponseBaseResponse.data.status == 2) {
                    XPopup.Builder(context)
                        .asCustom(
                            UpdatePopup(context).setInfo(
                                upAppResponseBaseResponse.data.status,
                                upAppResponseBaseResponse.data.url,
                                upAppResponseBaseResponse.data.content
                            )
                        )
                        .show()
                }
            })
    }

    /**
     * A non-null adapter means init has already run, so the header views exist before getData
     * touches them.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (recyclerView.adapter != null) {
            getData()
        }
    }

    /**
     * The success consumer clears the loading state and the refresh spinner for every status code,
     * then branches: SUCCESS fills the screen, 505 sends the user to login, and anything else
     * shows the message in a popup.
     */
    private fun getData() {
        addSubscribe(ApiFactory.getApiController().homeIndex(), Consumer { response ->
            loadService.showSuccess()
            main_swipeRefresh.isRefreshing = false
            if (response.statusCode == ApiController.SUCCESS) {
                // Stored before the data check because the rows come from response.list and
                // response.new_hand, not from data. Tab switching then works even when data is
                // null.
                indexResponse = response
                response.data?.let { responseData ->
                    if (TextUtils.isEmpty(responseData.nickname)) {
                        // An empty nickname is treated as logged out: the stored token is cleared,
                        // the login button shows, and both nickname views are hidden.
                        putValue("token" to "")
                        loginOpen.visibility = View.VISIBLE
                        nicknameTv.visibility = View.GONE
                        nickControl.visibility = View.GONE
                    } else {
                        loginOpen.visibility = View.GONE
                        nicknameTv.text = responseData.nickname
                        nicknameTv.visibility = View.VISIBLE
                        nickControl.visibility = View.VISIBLE
                    }

                    headerUsr.apply {
                        // Empty money hides both the amount block and its divider, so no divider
                        // is left with nothing beside it.
                        if (TextUtils.isEmpty(responseData.money)) {
                            findViewById<View>(R.id.main_usr_layout_divider).visibility = View.GONE
                            findViewById<View>(R.id.main_usr_money_layout).visibility = View.GONE
                        } else {
                            findViewById<View>(R.id.main_usr_layout_divider).visibility = View.VISIBLE
                            findViewById<View>(R.id.main_usr_money_layout).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.main_usr_money).text = responseData.money
                        }
                    }
                    headerLayer.apply {
                        // The notice shows only for non-empty text that is not the literal
                        // "false". For example, a note of "false" hides the layout and clears its
                        // text.
                        if (responseData.note?.isNotEmpty() == true && !responseData.note.equals("false")) {
                            findViewById<TextView>(R.id.main_notice_content).text = responseData.note
                            findViewById<View>(R.id.main_notice_layout).visibility = View.VISIBLE
                        } else {
                            findViewById<View>(R.id.main_notice_layout).visibility = View.GONE
                            findViewById<TextView>(R.id.main_notice_content).text = ""
                        }

                        // Banners with source 2 are not shown here
                        val list = responseData.banner?.filter { it.source != 2 }
                        bannerView.apply {
                            // The first load configures the banner and starts it, autoplaying
                            // every 4000 ms. Later loads only call update(list), so the banner is
                            // not set up again. If banner is null, list is null as well.
                            if (!isStart) {
                                setPages(list, BannerMainHolder())
                                setAutoPlay(true)
                                setDelayTime(4000);
                                updateBannerStyle(0);
                                start()
                            } else {
                                update(list)
                            }
                        }
                    }

                    // is_bank is saved to preferences under "isBank" on each successful load that
                    // has data.
                    putValue(
                        "isBank" to responseData.is_bank
                    )
                }
                // Rows follow the selected tab. For example, with tab 1 selected, a
                // pull-to-refresh loads new_hand instead of list.
                indexResponse?.let {
                    when (indicatorIndex) {
                        0 -> {
                            adapter.setNewData(it.list)
                        }
                        1 -> {
                            adapter.setNewData(it.new_hand)
                        }
                    }
                }
            } else if (response.statusCode == 505) {
                // Status 505 clears the token, opens LoginActivity, and then calls retainActivity
                // with this class on ActivityManager.
                putValue("token" to "")
                vuLoader.startActivity(LoginActivity::class.java)
                ActivityManager.getInstance().retainActivity(NewMainActivity::class.java)
            } else {
                // For other status codes the previous rows and headers stay as they were, and only
                // the message popup is shown.
                XPopup.Builder(context)
                    .asCustom(
                        ProPopup(context).setContent(
                            response.message
                        )
                    )
                    .show()
            }
        }, Consumer {
            // On a request error the spinner stops and the error callback is shown, whose reload
            // runs onRefresh again. A toast is shown as well.
            main_swipeRefresh.isRefreshing = false
            loadService.showCallback(ErrorCallback::class.java)
            toast("访问服务器网络异常!请稍后...")
        })
    }
}
