/*
 * Shows a screen titled for binding a phone number, with no listeners or data set in init.
 */
package com.ixtato.clouder.ui.user

import android.os.Bundle

import com.ixtato.clouder.R
import com.ixtato.clouder.app.BaseBarActivity

class UsrPhoneActivity : BaseBarActivity() {
    override fun getLayoutID(): Int {
        return R.layout.activity_usr_phone
    }

    override fun init(savedInstanceState: Bundle?, extras: Bundle?) {
        setTitle("绑定手机号")
    }
}
