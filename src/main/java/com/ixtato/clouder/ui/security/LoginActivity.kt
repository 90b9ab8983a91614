/*
 * Presents a phone-and-password sign-in screen and routes its buttons: forgot-password opens
 * PasswordActivity in retrieve-code mode, the type button opens RegisterActivity, and back closes
 * the screen. Login first checks both fields locally, then subscribes to loginGo through
 * addSubscribe. On a success status the returned data and the phone number go to putValue and
 * NewMainActivity is started; any other status shows the server's message.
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
import com.ixtato.clouder.R
import com.ixtato.clouder.app.ApiController
import com.ixtato.clouder.app.ApiFactory
import com.ixtato.clouder.putValue
import com.ixtato.clouder.toast
import com.ixtato.clouder.ui.main.NewMainActivity
import io.reactivex.functions.Consumer

class LoginActivity : BaseActivity() {

    override fun getLayoutID(): Int {
        return R.layout.activity_login
    }

    override fun init(savedInstanceState: Bundle?, extras: Bundle?) {
        StatusBarUtil.setColor(this, Color.WHITE, 0)
        val phoneLogin: EditText = findViewById(R.id.login_phone)
        val phoneDel: ImageView = findViewById(R.id.login_phone_del)
        val acForget: TextView = findViewById(R.id.login_action_password)
        val acBack: ImageView = findViewById(R.id.login_action_back)
        val acType: RadiusTextView = findViewById(R.id.login_action_type)
        val acLogin: TextView = findViewById(R.id.login_action_login)

        // ClearEditHelper ties the phone field to its delete icon.
        ClearEditHelper(phoneLogin, phoneDel)

        // Passing RETRIEVECODE under EXTRAS_PASSWORD makes PasswordActivity lay out its
        // retrieve-code variant instead of falling back to REGISTER.
        acForget.setOnClickListener {
            vuLoader
                .withBundle(PasswordActivity.EXTRAS_PASSWORD, PasswordActivity.RETRIEVECODE)
                .startActivity(PasswordActivity::class.java)
        }

        acBack.setOnClickListener {
            this@LoginActivity.finish()
        }

        acType.setOnClickListener {
            vuLoader.startActivity(RegisterActivity::class.java)
        }

        acLogin.setOnClickListener {
            val phoneNum = phoneLogin.text.toString()
            // The password field is looked up when the button is clicked, not held in a local like
            // phoneLogin.
            val password = findViewById<EditText>(R.id.login_password).text.toString()
            // The phone check tests length only, so a 10-character entry is rejected and an
            // 11-character one moves on to the password check.
            if (TextUtils.isEmpty(phoneNum) || phoneNum.length < 11) {
                toast("请输入正确的手机号",context)
            } else if (TextUtils.isEmpty(password)) {
                toast("请输入密码",context)
            } else {
                //登录操作
                addSubscribe(ApiFactory.getApiController().loginGo(phoneNum, password)
                    , Consumer {
                        if (it.statusCode == ApiController.SUCCESS) {
                            toast("登录成功")
                            // The token and phone are stored before NewMainActivity starts, and
                            // this screen is not finished here.
                            putValue("token" to it.data)
                            putValue("phone" to phoneNum)
                            vuLoader.startActivity(NewMainActivity::class.java)
                        } else {
                            toast(it.message,context)
                        }
                    },
                    Consumer {
                        toast("访问异常")
                    })
            }
        }
    }
}
