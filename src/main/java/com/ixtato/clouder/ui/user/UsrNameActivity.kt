/*
 * Lets the user edit their nickname. The field is prefilled from the "nickname" extra, and the
 * button sends the new value through editUsr. On success the value is posted on the "nickname"
 * event for UsrControlActivity and the screen closes.
 */
package com.ixtato.clouder.ui.user

import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText

import com.aries.ui.view.radius.RadiusTextView
import com.ixtato.clouder.R
import com.ixtato.clouder.app.ApiController
import com.ixtato.clouder.app.ApiFactory
import com.ixtato.clouder.app.BaseBarActivity
import com.ixtato.clouder.toast

import io.reactivex.functions.Consumer

class UsrNameActivity : BaseBarActivity() {
    override fun getLayoutID(): Int {
        return R.layout.activity_usr_name
    }

    override fun init(savedInstanceState: Bundle?, extras: Bundle?) {
        setTitle("修改用户名")
        // Without extras the field stays empty and the button gets no listener.
        if (extras == null) return

        findViewById<EditText>(R.id.usr_name).setText(extras.getString("nickname"))
        // Puts the cursor after the prefilled text.
        findViewById<EditText>(R.id.usr_name).setSelection(findViewById<EditText>(R.id.usr_name).text.toString().length)
        findViewById<RadiusTextView>(R.id.usr_name_action).setOnClickListener {
            val nickname = findViewById<EditText>(R.id.usr_name).text.toString()
            // An empty name sends no request and shows no message.
            if (!TextUtils.isEmpty(nickname)) {
                addSubscribe(
                    ApiFactory.getApiController().editUsr("nickname", nickname),
                    Consumer {
                        // The message is shown for both outcomes; on a non-success status the
                        // screen stays open.
                        it.message.toast()
                        if (it.statusCode == ApiController.SUCCESS) {
                            // Posted before finish so the account screen's "nickname" handler can
                            // update its label.
                            rxManager.post("nickname", nickname)
                            finish()
                        }
                    },
                    Consumer {
                        "网络异常修改失败".toast()
                    }
                )
            }
        }
    }
}
