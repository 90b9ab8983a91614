/*
 * Shows the settings screen from a UsrResponse passed as the "usrInfo" extra and links each row to
 * its editing screen. Labels change when other screens report edits through rxManager events named
 * "nickname", "addBank" and "wx_img". Bank state is read from the "isBank" preference and written
 * back when "addBank" arrives. The update row calls checkUpdate with version "1.0.3" and the
 * argument 4, then either toasts or opens UpdatePopup. Logout clears the token and cookies.
 * Without extras only the title is set.
 */
package com.ixtato.clouder.ui.user

import android.annotation.SuppressLint
import android.os.Bundle
import com.lxj.xpopup.XPopup
import com.cynevel.android.base.ActivityManager
import com.cynevel.android.core.util.SPUtil
import com.cynevel.net.http.HttpManager
import com.ixtato.clouder.R
import com.ixtato.clouder.addSubscribeDevOrFail
import com.ixtato.clouder.app.ApiFactory
import com.ixtato.clouder.app.BaseBarActivity
import com.ixtato.clouder.model.UsrResponse
import com.ixtato.clouder.putValue
import com.ixtato.clouder.toast
import com.ixtato.clouder.ui.main.NewMainActivity
import com.ixtato.clouder.ui.popup.UpdatePopup
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_setting.*

@SuppressLint("SetTextI18n", "CheckResult")
class SettingActivity : BaseBarActivity() {

    override fun init(savedInstanceState: Bundle?, extras: Bundle?) {
        setTitle("设置")
        extras?.let {extras ->
            val usrInfo: UsrResponse = extras.getSerializable("usrInfo") as UsrResponse
            setting_usr_name.text = usrInfo.nickname
            setting_usr_phone.text = usrInfo.phone
            // The WeChat label changes only when wx_img is non-null; otherwise the layout's own
            // text stays.
            usrInfo.wx_img?.let { setting_usr_weixin.text = "已设置" }

            setting_usr_name_layout.setOnClickListener {
                vuLoader.withBundle("nickname", usrInfo.nickname).
                    startActivity(UsrNameActivity::class.java)
            }

            setting_usr_weixin_layout.setOnClickListener {
                vuLoader.startActivity(UsrWeixinActivity::class.java)
            }

            // The payload is cast to String, so an event carrying any other type throws
            // ClassCastException.
            rxManager.on("nickname", Consumer {
                setting_usr_name.text = it as String
            })
            // Defaults to false when the preference was never stored; the click handler is
            // attached only in the unbound case.
            val isBank = SPUtil.getInstance().get("isBank", false) as Boolean
            if (isBank) {
                setting_usr_bank.text = "已绑定"
            } else {
                setting_usr_bank.text = "未设置"
                setting_usr_bank_layout.setOnClickListener {
                    setting_usr_bank.text = "未设置"
                    vuLoader.withBundle("phone", usrInfo.phone).startActivity(UsrBankActivity::class.java)
                }
            }

            // Saving the flag makes later visits show the bound state, and removing the listener
            // stops the bank row from opening UsrBankActivity again.
            rxManager.on("addBank", Consumer {
                setting_usr_bank.text = "已绑定"
                putValue("isBank" to true)
                setting_usr_bank_layout.setOnClickListener(null)
            })

            rxManager.on("wx_img", Consumer {
                setting_usr_weixin.text = "已设置"
            })

            setting_usr_version.text = "v 1.0.3 "

            setting_usr_update_layout.setOnClickListener {
                // The popup is dismissed in both the success and the failure Consumer, so it
                // closes however the request ends.
                val loadPopup = XPopup.Builder(context).asLoading("检测更新...")
                addSubscribeDevOrFail(ApiFactory.getApiController().
                    checkUpdate("1.0.3", 4),
                    Consumer { update ->
                        loadPopup.dismiss()
                        // Only a status of 2 or 3 opens UpdatePopup with the status, url and
                        // content; any other value, for example 1, toasts that the app is current.
                        if (update.data.status != 3 && update.data.status != 2) {
                            toast("已经是最新版", context)
                        } else {
                            XPopup.Builder(context).asCustom(UpdatePopup(context).setInfo(update.data.status,
                                update.data.url, update.data.content)).show()
                        }
                    }, Consumer {loadPopup.dismiss()})
            }

            login_out.setOnClickListener {
                // Logout clears the token and the session cookies, opens NewMainActivity and closes
                // every other activity.
                putValue("token" to "")
                HttpManager.getInstance().proxy.cookieStore.clear()
                vuLoader.startActivity(NewMainActivity::class.java)
                ActivityManager.getInstance().retainActivity(NewMainActivity::class.java)
            }
        }

    }

    override fun getLayoutID(): Int {
        return R.layout.activity_setting
    }
}
