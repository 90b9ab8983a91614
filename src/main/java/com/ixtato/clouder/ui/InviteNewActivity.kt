/*
 * Loads the user's invite code and invite image from the server. It shows them with a copy button
 * and a link to the ranking screen.
 */
package com.ixtato.clouder.ui

import android.view.View
import com.bumptech.glide.Glide
import com.ixtato.clouder.R
import com.ixtato.clouder.app.ApiFactory
import com.ixtato.clouder.app.BaseBarActivity
import com.ixtato.clouder.addSubscribeDev
import com.ixtato.clouder.copy
import com.ixtato.clouder.util.Util
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_invite_new.*
import android.os.Bundle

class InviteNewActivity:BaseBarActivity() {
    override fun getLayoutID() = R.layout.activity_invite_new

    override fun init(savedInstanceState: Bundle?, extras: Bundle?) {
        setTitle("邀请好友")

        // The copy button stays hidden until this response arrives, so it can only copy a loaded
        // code. Util.getImageHttp turns the returned image path into an address before Glide loads
        // it into invite_img.
        addSubscribeDev(
            this, ApiFactory.apiController.invitationImg(), Consumer { response ->
                invite_code.text = response.data.code
                invite_copy.visibility = View.VISIBLE
                invite_copy.setOnClickListener { copy(response.data.code) }
                Glide.with(context).load(Util.getImageHttp(response.data.imgUrl)).into(invite_img)
            }
        )

        invite_action.setOnClickListener {
            vuLoader.startActivity(RankListActivity::class.java)
        }
    }
}
