/*
 * Builds the user's account screen: init wires the navigation buttons and the event-bus handlers
 * once, and each onStart fetches the account fields from the API and fills the name and money
 * views. The fetched UsrResponse is kept in usrResponse, where the balance check in the "wx_img"
 * handler reads it. That handler and onStart both set a listener on the same cash-out button, so
 * whichever runs last decides what a tap does.
 */
package com.ixtato.clouder.ui.user

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.interfaces.SimpleCallback
import com.cynevel.android.base.BaseActivity
import com.cynevel.android.core.util.StatusBarUtil
import com.aries.ui.view.radius.RadiusTextView
import com.ixtato.clouder.R
import com.ixtato.clouder.WebBrowserActivity
import com.ixtato.clouder.addSubscribeDev
import com.ixtato.clouder.app.ApiFactory
import com.ixtato.clouder.model.UsrResponse
import com.ixtato.clouder.toast
import com.ixtato.clouder.ui.InviteNewActivity
import com.ixtato.clouder.ui.popup.CustomerPopup
import com.ixtato.clouder.ui.user.record.InComeActivity
import com.ixtato.clouder.ui.user.record.QueryRecordActivity

import io.reactivex.functions.Consumer

class UsrControlActivity : BaseActivity() {

    /**
     * Null until the first getMsg response arrives, then replaced on every onStart.
     */
    private var usrResponse: UsrResponse? = null

    override fun getLayoutID(): Int {
        return R.layout.activity_usr_control_new
    }


    override fun init(savedInstanceState: Bundle?, extras: Bundle?) {
        StatusBarUtil.setColor(this, Color.parseColor("#145AF6"), 0)
        findViewById<ImageButton>(R.id.usr_control_back).setOnClickListener {
            finish()
        }
        // Runs only after a "wx_img" event is posted, and sets a listener on the cash-out button
        // each time it fires. The check parses money as a double: "0.00" gives 0.0 and shows the
        // low-balance toast, while "12.5" opens CashOutActivity.
        rxManager.on("wx_img") {
            // only allow cash-out when the balance is positive
            findViewById<RadiusTextView>(R.id.usr_docker_cash_money).setOnClickListener { _ ->
                if (!TextUtils.isEmpty(usrResponse?.money) && usrResponse!!.money.toDouble() > 0) {
                    vuLoader.startActivity(CashOutActivity::class.java)
                } else {
                    "不好意思,你的余额不足".toast(context)
                }
            }
        }
        findViewById<LinearLayout>(R.id.usr_action_invitation).setOnClickListener {
            vuLoader.startActivity(InviteNewActivity::class.java)
        }
        findViewById<LinearLayout>(R.id.usr_action_notice).setOnClickListener {
            vuLoader.startActivity(MineNoticeActivity::class.java)
        }
        findViewById<LinearLayout>(R.id.usr_action_query_record).setOnClickListener {
            vuLoader.startActivity(QueryRecordActivity::class.java)
        }
        findViewById<LinearLayout>(R.id.usr_action_income).setOnClickListener {
            vuLoader.startActivity(InComeActivity::class.java)
        }
        findViewById<LinearLayout>(R.id.usr_action_help).setOnClickListener {
            vuLoader.withBundle("url", "http://www.app-help.example/home/helpcenter/help")
                .startActivity(WebBrowserActivity::class.java)
        }
        findViewById<LinearLayout>(R.id.usr_action_kf).setOnClickListener {
            // The callback's onDismiss does nothing, and outside taps and automatic dismissal are
            // turned off, so closing is left to CustomerPopup itself.
            val cb = object : SimpleCallback() {
                override fun onDismiss() {
                }
            }
            XPopup.Builder(context)
                .setPopupCallback(cb)
                .dismissOnTouchOutside(false)
                .autoDismiss(false)
                .popupAnimation(PopupAnimation.NoAnimation)
                .asCustom(CustomerPopup(context)).show()
        }
        // UsrNameActivity posts this after a successful rename, so the label updates before the
        // next onStart reload.
        rxManager.on("nickname") {
            findViewById<TextView>(R.id.usr_control_name).text = it as String
        }
    }

    override fun onStart() {
        super.onStart()

        // Requested on every onStart, so returning from SettingActivity or the rename screen
        // reloads the fields. The comma list names the fields asked of getMsg.
        addSubscribeDev(
            ApiFactory.getApiController().getMsg("money,total,nickname,wx_img,phone,today_money,total_money"),
            Consumer {
                usrResponse = it.data
                findViewById<TextView>(R.id.usr_control_name).text = it.data.nickname
                findViewById<TextView>(R.id.usr_docker_today_money).text = it.data.today_money
                findViewById<TextView>(R.id.usr_docker_all_money).text = it.data.total_money
                findViewById<TextView>(R.id.usr_control_money).text = it.data.money
                // Rebound on each response so that SettingActivity receives the latest it.data
                // under the key "usrInfo".
                findViewById<ImageView>(R.id.usr_control_setting).setOnClickListener { _ ->
                    vuLoader.withBundle("usrInfo", it.data)
                        .startActivity(SettingActivity::class.java)
                }
                // Replaces any listener the "wx_img" handler set earlier, until that handler fires
                // again.
                findViewById<RadiusTextView>(R.id.usr_docker_cash_money).setOnClickListener { _ ->
                    vuLoader.startActivity(CashOutActivity::class.java)
                }
            }
        )
    }
}
