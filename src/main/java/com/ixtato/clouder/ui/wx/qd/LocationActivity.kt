/*
 * Loads the current location province from the API, shows its name and wires the action button
 * inside that success callback. Pressing the button sends the province id in a region-set request
 * behind a loading popup. On success it closes any open QdMainActivity, starts a new one with the
 * id and name, and finishes itself. On failure it only dismisses the popup.
 */
package com.ixtato.clouder.ui.wx.qd

import android.os.Bundle
import android.widget.TextView

import com.aries.ui.view.radius.RadiusTextView
import com.lxj.xpopup.XPopup
import com.cynevel.android.base.ActivityManager
import com.ixtato.clouder.R
import com.ixtato.clouder.addSubscribeDev
import com.ixtato.clouder.addSubscribeDevOrFail
import com.ixtato.clouder.app.ApiFactory
import com.ixtato.clouder.app.BaseBarActivity
import com.ixtato.clouder.model.BaseResponse
import com.ixtato.clouder.model.ProvinceResponse

import io.reactivex.functions.Consumer

class LocationActivity : BaseBarActivity() {

    override fun getLayoutID(): Int {
        return R.layout.activity_location
    }

    override fun init(savedInstanceState: Bundle?, extras: Bundle?) {
        setTitle("设置定位省份")
        addSubscribeDev(ApiFactory.getApiController().wechatLocationGet(), Consumer<BaseResponse<ProvinceResponse>> { response ->
            val actionButton = findViewById<RadiusTextView>(R.id.location_action)
            // The click listener is attached only inside this callback, so a tap before the
            // province has loaded sends no request.
            actionButton.isEnabled = true
            val provinceText = findViewById<TextView>(R.id.location_province)
            provinceText.text = response.data.name
            findViewById<RadiusTextView>(R.id.location_action).setOnClickListener {
                val loading = XPopup.Builder(context).asLoading().show()
                // The id is converted to Int for the request, but it is put into the bundle below
                // unconverted.
                addSubscribeDevOrFail(ApiFactory.getApiController().wechatRegionset(response.data.id.toInt()), Consumer<BaseResponse<String>> {
                    loading.dismiss()
                    // Finishing the existing QdMainActivity first prevents a second copy from
                    // stacking up when it reopens with the new province.
                    ActivityManager.getInstance().finishActivity(QdMainActivity::class.java)
                    vuLoader.withBundle("id", response.data.id)
                            .withBundle("province", response.data.name)
                            .startActivity(QdMainActivity::class.java)
                    finish()
                }, Consumer<String> {
                    loading.dismiss()
                })
            }
        })
    }
}
