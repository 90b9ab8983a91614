/*
 * Reuses one layout for three flows, chosen by the int stored under EXTRAS_PASSWORD (REGISTER,
 * RETRIEVECODE or RETRIEVEPASSWORD), and uses REGISTER when the key is absent. Register mode reads
 * the phone and sign passed by the caller, masks both password fields, and checks them on submit.
 * It then sends a parameter map to registerGo; on success it starts LoginActivity, closes
 * RegisterActivity through ActivityManager and finishes itself. Retrieve-code mode only rearranges
 * the views, and retrieve-password mode only sets the title.
 */
package com.ixtato.clouder.ui.security

import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.aries.ui.view.radius.RadiusTextView
import com.cynevel.android.core.util.ToastUtil
import com.cynevel.android.base.ActivityManager
import com.ixtato.clouder.R
import com.ixtato.clouder.app.ApiController
import com.ixtato.clouder.app.ApiFactory
import com.ixtato.clouder.app.BaseBarActivity
import io.reactivex.functions.Consumer

/**
 * 用于注册，找回密码，重置密码
 * extras中通过int类型，key：password_action,参数！关联到三个值
 */
class PasswordActivity : BaseBarActivity() {

    /**
     * Callers such as LoginActivity put these int values in the extras under EXTRAS_PASSWORD to
     * pick a mode.
     */
    companion object {
        const val REGISTER = 1;//普通注册
        const val RETRIEVECODE = 2;//找回密码
        const val RETRIEVEPASSWORD = 3;//直接显示重置密码
        const val EXTRAS_PASSWORD = "password_action";//参数的key
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_password
    }

    override fun init(savedInstanceState: Bundle?, extras: Bundle?) {
        // When extras is null no branch runs, so the layout keeps its default views and no submit
        // handler is set.
        if (extras != null) {
            //未传入时默认为注册
            val iType = extras.getInt(EXTRAS_PASSWORD, REGISTER)
            when (iType) {
                REGISTER -> { //来自注册页面验证手机号以后
                    setTitle("用户注册")
                    // Register mode needs both keys in the extras; a missing "phone" or "sign"
                    // makes !! throw during init.
                    val phone = extras.getString("phone")!!
                    val sign = extras.getString("sign")!!
                    val setPass: EditText = findViewById(R.id.password_edit_set)
                    // Combining TYPE_CLASS_TEXT with TYPE_TEXT_VARIATION_PASSWORD masks the typed
                    // characters in both fields.
                    setPass.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    val confPass: EditText = findViewById(R.id.password_edit_confirm)
                    confPass.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    val submitBtn: RadiusTextView = findViewById(R.id.password_action_btn)
                    submitBtn.setOnClickListener {
                        // Both fields are read again on each click, so the latest input is what
                        // gets checked.
                        val pass1 = findViewById<EditText>(R.id.password_edit_set).text.toString()
                        val pass2 = findViewById<EditText>(R.id.password_edit_confirm).text.toString()
                        // The checks run in this order and stop at the first failure: empty
                        // password, empty confirmation, mismatch, then a length under 6. For
                        // example, "12345" typed twice passes the match check but fails on length,
                        // while "123456" typed twice reaches the request.
                        if (pass1.isEmpty()){
                            ToastUtil.showToast("请输入密码")
                        } else if (pass2.isEmpty()){
                            ToastUtil.showToast("请输入确认密码")
                        } else if (pass1 != pass2) {
                            ToastUtil.showToast("密码与确认密码不一致，请重新输入")
                        } else if (pass1.length < 6) {
                            ToastUtil.showToast("最少设置6位数密码")
                        } else {
                            val param = mutableMapOf<String, String>()
                            param["phone"] = phone
                            param["pass1"] = pass1
                            param["pass2"] = pass2
                            param["type"] = ApiController.SMS_REGISTER.toString()
                            param["sign"] = sign
                            // The request carries both passwords, SMS_REGISTER as text, the sign
                            // taken from the extras, and an empty invite value.
                            param["invite"] = ""
                            addSubscribe(ApiFactory.getApiController().registerGo(param),
                                Consumer {
                                    if (it.statusCode == ApiController.SUCCESS){
                                        vuLoader.startActivity(LoginActivity::class.java)
                                        // Closing RegisterActivity and then this activity leaves
                                        // the LoginActivity just started on top.
                                        ActivityManager.getInstance().finishActivity(RegisterActivity::class.java)
                                        this@PasswordActivity.finish()
                                    } else {
                                        ToastUtil.showToast(it.message)
                                    }
                                },
                                Consumer {
                                    ToastUtil.showToast("网络异常无法完成注册")
                                })
                        }
                    }
                }
                RETRIEVECODE -> {//找回密码
                    setTitle("找回密码")
                    val resVerify: EditText = findViewById(R.id.password_edit_code)
                    // The code field and code button appear and the confirm field is removed, so
                    // this mode shows two inputs: the set field, now hinted for a phone number,
                    // and the code field.
                    resVerify.visibility = View.VISIBLE
                    val resConPass: EditText = findViewById(R.id.password_edit_confirm)
                    resConPass.visibility = View.GONE
                    val codeBtn: TextView = findViewById(R.id.password_action_code)
                    codeBtn.visibility = View.VISIBLE
                    findViewById<RadiusTextView>(R.id.password_action_btn).text = "下一步"
                    findViewById<ImageView>(R.id.password_icon_confirm).setImageResource(R.mipmap.fyzm)
                    val resIcon: ImageView = findViewById(R.id.password_icon_set)
                    resIcon.setImageResource(R.mipmap.fphone)

                    val resPass: EditText = findViewById(R.id.password_edit_set)
                    resPass.hint = "请输入手机号码"
                }
                // Only the title changes; the fields stay as the layout defines them and no submit
                // handler is attached.
                RETRIEVEPASSWORD -> {
                    setTitle("重置密码")
                }
            }
        }
    }
}
