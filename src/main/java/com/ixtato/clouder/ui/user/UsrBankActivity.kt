/*
 * Screen for adding a bank card: it collects a cardholder name, card number, chosen bank and SMS
 * code, then submits them. The phone comes from the launch extras and is used both to request the
 * SMS code and in the submission. The bank list is fetched on the first tap of the bank field and
 * kept in a local captured by that listener, and showBankPop sets bankId from the picked entry.
 * Submission checks the fields in order, disables the confirm button while the request runs, and
 * re-enables it on every non-success or error result.
 */
package com.ixtato.clouder.ui.user

import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
import com.aries.ui.view.radius.RadiusTextView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.cynevel.android.base.ActivityManager
import com.cynevel.android.rx.RxSchedulers
import com.ixtato.clouder.R
import com.ixtato.clouder.addSubscribeDev
import com.ixtato.clouder.addSubscribeMutiDev
import com.ixtato.clouder.app.ApiFactory
import com.ixtato.clouder.app.BaseBarActivity
import com.ixtato.clouder.model.BankResponse
import com.ixtato.clouder.app.ApiController
import com.ixtato.clouder.putValue
import com.ixtato.clouder.toast
import com.ixtato.clouder.ui.main.NewMainActivity
import com.ixtato.clouder.ui.security.LoginActivity
import io.reactivex.functions.Consumer
import java.util.LinkedHashMap

class UsrBankActivity : BaseBarActivity() {

    /**
     * Stays null when the screen opens without extras, yet the SMS and submit handlers both
     * dereference it with !!, so a phone extra is a precondition for using them.
     */
    var phone: String? = null
    var bankId: Int = -1
    /**
     * Set only after a successful submission, so later taps on confirm return before reading any
     * field.
     */
    var hasAdd = false
    override fun init(savedInstanceState: Bundle?, extras: Bundle?) {
        setTitle("添加银行卡")
        if(extras != null){
            phone = extras.getString("phone")
            val telPhone = this.findViewById<TextView>(R.id.bank_phone)
            telPhone.setText(phone)
        }


        // Captured by the click lambda below, so the fetched list lives as long as that listener.
        // While a fetch is still pending it is null, and another tap starts another fetch.
        var bankList : List<BankResponse>? = null
        this.findViewById<TextView>(R.id.bank_type).setOnClickListener(){

            if(bankList == null) {
                addSubscribeMutiDev(this, ApiFactory.getApiController().getBank(), Consumer {
                    bankList = it.data
                    showBankPop(bankList!!)
                })
            }else{
                showBankPop(bankList!!)
            }
        }

        this.findViewById<RadiusTextView>(R.id.bank_code_action).setOnClickListener(){
            // The countdown and the disabled state start only in the success consumer, so a failed
            // SMS request leaves the button usable.
            addSubscribeDev(this,ApiFactory.getApiController().sendSms(phone!!,ApiController.SMS_COMMON),Consumer {
                val button = this.findViewById<RadiusTextView>(R.id.bank_code_action)
                button.isEnabled = false
                // This counts down from 60. The button stays disabled until the tick reaches 0,
                // then it reads 重新获取 and is enabled again. Leaving the screen cancels it.
                rxManager.add(RxSchedulers.countdown(60).subscribe(Consumer {
                    button.setText("$it" + "秒再获取")
                    if(it <= 0){
                        button.setText("重新获取")
                        button.setEnabled(true)
                    }
                }))

            })
        }

        this.findViewById<RadiusTextView>(R.id.bank_confiom).setOnClickListener(){

            //检查数据完整性
            if(hasAdd){
                return@setOnClickListener
            }
            val name = findViewById<EditText>(R.id.bank_name)
            val bankName = name.text.toString()
            val cardNo= this.findViewById<EditText>(R.id.bank_content)
            val bankNo = cardNo.text.toString()
            val code = this.findViewById<EditText>(R.id.bank_code)
            val codeString = code.text.toString()

            // The checks run in the order name, card number, bank, code. The first one that fails
            // shows its toast and returns, so each tap shows at most one message.
            if(TextUtils.isEmpty(bankName)){
                toast("请输入姓名！", context)
                return@setOnClickListener
            }
            if(TextUtils.isEmpty(bankNo)){
                toast("请输入银行卡号！", context)
                return@setOnClickListener
            }
            if(bankId == -1){
                toast("请选择银行！", context)
                return@setOnClickListener
            }
            if(TextUtils.isEmpty(codeString)){
                toast("请填写验证码！", context)
                return@setOnClickListener
            }


            XPopup.Builder(getContext())  .asLoading()
            val confirm = this.findViewById<RadiusTextView>(R.id.bank_confiom)
            // Disabled before the request is sent, to stop repeated taps from sending duplicates.
            // Each branch below, except success, turns it back on.
            confirm.isEnabled = false
            //提交添加请求
            val param = LinkedHashMap<String,String>()
            param.put("bank",bankId.toString())
            param.put("code",codeString)
            param.put("name",bankName)
            param.put("no",bankNo)
            param.put("phone",phone!!)

           addSubscribe(ApiFactory.getApiController().addBank(param),Consumer {
                if(it.statusCode ==  ApiController.SUCCESS){
                    hasAdd = true
                    // Posts an addBank event with true through rxManager before the screen
                    // finishes.
                    rxManager.post("addBank", true)
                    this.finish()
                }else  if(it.statusCode ==  505){
                    putValue("token" to "")
                    val confirm = this.findViewById<RadiusTextView>(R.id.bank_confiom)
                    confirm.isEnabled = true
                    vuLoader.startActivity(LoginActivity::class.java)
                    ActivityManager.getInstance()
                            .retainActivity(NewMainActivity::class.java)
                }else{
                    val confirm = this.findViewById<RadiusTextView>(R.id.bank_confiom)
                    confirm.isEnabled = true
                }
                // Runs after every status branch, including success after finish, so the server
                // message is always shown.
                toast(it.message)
            },Consumer {
                val confirm = this.findViewById<RadiusTextView>(R.id.bank_confiom)
                confirm.isEnabled = true
                toast("网络异常添加失败")
            })


        }
    }


    private fun showBankPop(bankList: List<BankResponse>){

        // Holds the bank names at the same indexes as bankList, so a popup position maps straight
        // back to its BankResponse.
        val list = Array(bankList.size,{""})

        for((index,bank) in bankList.withIndex()){
            list[index] = bank.name
        }

        // An empty icon array is passed, so the list shows text only.
        XPopup.Builder(getContext()) .hasShadowBg(false).popupAnimation(PopupAnimation.NoAnimation).isCenterHorizontal(true)  .atView(findViewById<TextView>(R.id.bank_type)) // 依附于所点击的View，内部会自动判断在上方或者下方显示
                .asAttachList(list,IntArray(0),{position, text ->
                    var bankType = this.findViewById<TextView>(R.id.bank_type)
                    bankType.setText(text)
                    // bankId stores the chosen bank's id, not its list position. It stays -1
                    // until a bank is picked, and -1 blocks submission.
                    bankId = bankList.get(position).id!!.toInt()


                }).show()
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_bank_add
    }
}
