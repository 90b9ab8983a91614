/*
 * Registration screen that checks a phone number, requests an SMS code and verifies it in two
 * server calls before opening PasswordActivity in register mode. The code button's enabled flag is
 * shared state: it is disabled while an SMS request is pending and during the 60-second countdown,
 * and re-enabled on any failure or when the countdown ends. Requests go through addSubscribe with
 * a success consumer and an error consumer, and the countdown is added to rxManager. Registration
 * needs the second call, checkSign, to succeed with the sign returned by the first call,
 * checkCode.
 */
package com.ixtato.clouder.ui.security

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.aries.ui.view.radius.RadiusTextView
import com.cynevel.android.base.BaseActivity
import com.cynevel.android.core.util.ClearEditHelper
import com.cynevel.android.core.util.StatusBarUtil
import com.cynevel.android.core.util.ToastUtil
import com.cynevel.android.rx.RxSchedulers
import com.ixtato.clouder.R
import com.ixtato.clouder.app.ApiController
import com.ixtato.clouder.app.ApiFactory
import com.ixtato.clouder.util.Util
import io.reactivex.functions.Consumer

class RegisterActivity : BaseActivity() {

    /**
     * Supplies the layout that BaseActivity inflates, so the view IDs looked up in init must exist
     * in activity_register.
     */
    override fun getLayoutID(): Int {
        return R.layout.activity_register
    }

    override fun init(savedInstanceState: Bundle?, extras: Bundle?) {

        StatusBarUtil.setColor(this, Color.WHITE, 0)
        // The same view is reused here as a link to the login screen, so its label is replaced at
        // runtime.
        findViewById<RadiusTextView>(R.id.login_action_type).setText("去登录")
        //返回
        findViewById<ImageView>(R.id.login_action_back).setOnClickListener { finish() }
        //去登录
        findViewById<RadiusTextView>(R.id.login_action_type).setOnClickListener { vuLoader.startActivity(LoginActivity::class.java) }
        //手机清除助手
        ClearEditHelper(findViewById(R.id.login_phone), findViewById(R.id.login_phone_del))

        //获取验证码
        findViewById<RadiusTextView>(R.id.register_password_action_code).setOnClickListener {
            // Any phone number that Util.isChinaPhoneLegal rejects stops the click before the
            // button is disabled or a request is sent.
            val phone = findViewById<EditText>(R.id.login_phone).text.toString()
            if (!Util.isChinaPhoneLegal(phone)) {
                ToastUtil.showToast("请输入正确的手机号码")
                return@setOnClickListener
            }
            //获取短信验证码
            findViewById<RadiusTextView>(R.id.register_password_action_code).isEnabled = false
            // The button stays disabled until one of the paths below turns it back on; a tap made
            // while the request is pending cannot start a second request.
            addSubscribe(
                ApiFactory.apiController.sendSms(phone, ApiController.SMS_REGISTER),
                Consumer {
                    // A non-success status code turns the button back on at once. A success status
                    // code leaves it off until the countdown reaches 0.
                    if (it.statusCode == ApiController.SUCCESS) {
                        // Each emitted value is shown as seconds left; when it reaches 0 the label
                        // resets and the button is enabled again. Leaving the screen cancels it.
                        rxManager.add(RxSchedulers.countdown(60).subscribe {
                            findViewById<RadiusTextView>(R.id.register_password_action_code).text = "${it}秒再获取"
                            if (it <= 0) {
                                findViewById<RadiusTextView>(R.id.register_password_action_code).text = "重新获取"
                                findViewById<RadiusTextView>(R.id.register_password_action_code).isEnabled = true
                            }
                        })
                    } else {
                        findViewById<RadiusTextView>(R.id.register_password_action_code).isEnabled = true
                    }
                    // The server message is shown for both success and failure status codes.
                    ToastUtil.showToast(it.message)
                },
                Consumer {
                    // Network or parsing errors reach this consumer, which turns the button back
                    // on so the user can retry.
                    ToastUtil.showToast("网络异常获取验证码失败")
                    findViewById<RadiusTextView>(R.id.register_password_action_code).isEnabled = true
                }
            )
        }

        //注册
        findViewById<TextView>(R.id.register_register).setOnClickListener {
            val phone = findViewById<EditText>(R.id.login_phone).text.toString()
            val code = findViewById<EditText>(R.id.register_code).text.toString()

            //验证手机号码
            if (!Util.isChinaPhoneLegal(phone)) {
                ToastUtil.showToast("请输入正确的手机号码")
                return@setOnClickListener
            }
            // This checks length only. A code of 6 or more characters of any kind passes, for
            // example "12345a", and is left to the server to reject.
            if (TextUtils.isEmpty(code) || code.length < 6) {
                ToastUtil.showToast("请输入六位数字的验证码")
                return@setOnClickListener
            }

            //验证短信验证码
            addSubscribe(
                ApiFactory.apiController.checkCode(phone, code, ApiController.SMS_REGISTER),
                Consumer {
                    if (it.statusCode == ApiController.SUCCESS) {
                        // The sign from checkCode must be passed to checkSign, and it is also the
                        // value sent on to PasswordActivity.
                        val sign = it.data.sign
                        addSubscribe(ApiFactory.apiController.checkSign(phone, sign, ApiController.SMS_REGISTER),
                            Consumer { response ->

                                if(response.statusCode == ApiController.SUCCESS){
                                    // EXTRAS_PASSWORD as REGISTER, phone and sign go to PasswordActivity
                                    // only after both checks succeed.
                                    vuLoader.withBundle(PasswordActivity.EXTRAS_PASSWORD, PasswordActivity.REGISTER)
                                        .withBundle("phone", phone)
                                        .withBundle("sign", it.data.sign)
                                        .startActivity(PasswordActivity::class.java)
                                }else{
                                    // checkSign failed, so no navigation happens and the user
                                    // stays here to retry.
                                    ToastUtil.showToast(response.message)
                                }
                            },
                            Consumer {
                                ToastUtil.showToast("网络异常无法认证")
                            })
                    } else {
                        // checkCode returned a non-success status, for example a wrong or expired
                        // code, so checkSign is never called.
                        ToastUtil.showToast(it.message)
                    }
                },
                Consumer {
                    ToastUtil.showToast("网络异常无法认证")
                }
            )
        }
    }
}
