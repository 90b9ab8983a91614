/*
 * Shows the detail screen for one task, identified by the "no" extra, and lets the user copy its
 * values, view its QR code, attach a proof image, mark the task failed or succeeded, or abandon
 * it. init requests the details and fills the views only inside the success callback, where it
 * also starts the expiry countdown and wires every action listener; until then, only the back
 * button responds. An uploaded image's server reply is kept in imgPath, which addTask sends with
 * the task number and a result code. Abandoning, or one of addTask's reply branches, posts the
 * task number on the "task-abandon" channel and then finishes the screen.
 */
package com.ixtato.clouder.ui.wx.qd

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.aries.ui.view.radius.RadiusTextView
import com.bumptech.glide.Glide
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.interfaces.SimpleCallback
import com.cynevel.android.base.ActivityManager
import com.cynevel.android.rx.RxSchedulers
import com.ixtato.clouder.PhotoHelper
import com.ixtato.clouder.R
import com.ixtato.clouder.addSubscribeDev
import com.ixtato.clouder.addSubscribeDevOrFail
import com.ixtato.clouder.app.ApiFactory
import com.ixtato.clouder.app.BaseBarActivity
import com.ixtato.clouder.adapter.ImageLoader
import com.ixtato.clouder.copy
import com.ixtato.clouder.putValue
import com.ixtato.clouder.toast
import com.ixtato.clouder.ui.main.NewMainActivity
import com.ixtato.clouder.ui.popup.ProPopup
import com.ixtato.clouder.ui.security.LoginActivity
import com.ixtato.clouder.util.Util
import io.reactivex.functions.Consumer
import java.io.File
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

class QdDetailActivity : BaseBarActivity() {

    /**
     * Task number read from the "no" extra in init and sent with every request, so reading it
     * before init has run throws.
     */
    lateinit var no: String

    /**
     * Built once with the activity's rxManager; onActivityResult forwards results to it, and its
     * listener is replaced on each tap of the image area.
     */
    private val photoHelper = PhotoHelper(rxManager)

    override fun init(savedInstanceState: Bundle?, extras: Bundle?) {
        extras?.let {
            // The !! throws if the extras bundle has no "no" string.
            no = extras.getString("no")!!

            // The loading popup is dismissed in both the success and the failure callback, so it
            // never stays open after the request ends.
            val popupView = XPopup.Builder(context).asLoading("正在获取数据...").show()

            addWxSubscribeDevOrFail(
                this,
                ApiFactory.getApiController().wechatDetails(no),
                Consumer {
                    popupView.dismiss()

                    val taskNo = findViewById<TextView>(R.id.qd_detail_task_no)
                    taskNo.text = it.data.task_no
                    val codeUrl = findViewById<TextView>(R.id.qd_detail_code_url)
                    codeUrl.text = it.data.code_url

                    // The title starts from sy, and each value the countdown emits then replaces
                    // it; sy must parse as an Int, or toInt throws.
                    title = "码失效倒计时${it.data.sy}"
                    addSubscribe(
                        RxSchedulers.countdown(it.data.sy.toInt()),
                        Consumer { s -> title = "码失效倒计时$s" },
                        Consumer {})

                    // Each image is loaded only when its path is non-empty, so an empty field
                    // leaves the layout's default view in place.
                    if (!TextUtils.isEmpty(it.data.qr_code)) {
                        Glide.with(context)
                            .load(Util.getImageHttp(it.data.qr_code))
                            .centerCrop()
                            .into(findViewById(R.id.qd_detail_qr_code))
                    }
                    // An image uploaded earlier replaces the add icon, just as a fresh upload does
                    // further down.
                    if (!TextUtils.isEmpty(it.data.upload_img)) {
                        findViewById<ImageView>(R.id.qd_detail_icon_add).visibility = View.GONE
                        Glide.with(context)
                            .load(Util.getImageHttp(it.data.upload_img))
                            .centerCrop()
                            .into(findViewById(R.id.qd_detail_icon))
                    }
                    // These listeners capture this response, so they copy the values that were
                    // fetched, not what the views show later.
                    findViewById<TextView>(R.id.qd_detail_code_url).setOnClickListener { _ ->
                        copy(this@QdDetailActivity, it.data.code_url)
                    }
                    findViewById<TextView>(R.id.qd_detail_task_no).setOnClickListener { _ ->
                        copy(this@QdDetailActivity, it.data.task_no)
                    }
                    // Opens a full-screen viewer anchored to the same ImageView; a tap does
                    // nothing when the response has no QR code.
                    findViewById<ImageView>(R.id.qd_detail_qr_code).setOnClickListener { _ ->
                        if (!TextUtils.isEmpty(it.data.qr_code))
                            XPopup.Builder(this@QdDetailActivity.context)
                                .asImageViewer(
                                    findViewById(R.id.qd_detail_qr_code),
                                    Util.getImageHttp(it.data.qr_code),
                                    false,
                                    -1,
                                    -1,
                                    0,
                                    true,
                                    ImageLoader()
                                ).show()
                    }
                    findViewById<RadiusTextView>(R.id.qd_detail_abandon).setOnClickListener {
                        // On success, the task number is posted on "task-abandon" before the
                        // screen closes.
                        addSubscribeDev(
                            this,
                            ApiFactory.getApiController().taskAbandon(no),
                            Consumer { _ ->
                                rxManager.post("task-abandon", no)
                                finish()
                            }
                        )
                    }
                    findViewById<RadiusTextView>(R.id.qd_detail_statue_fail).setOnClickListener {
                        // The failure button sends result code 1 and the success button sends 2;
                        // both send the current imgPath.
                        addTask(1)
                    }
                    findViewById<RadiusTextView>(R.id.qd_detail_statue_success).setOnClickListener {
                        addTask(2)
                    }
                    findViewById<FrameLayout>(R.id.qd_detail_icon_layout).setOnClickListener {
                        val imgLoad =
                            XPopup.Builder(this@QdDetailActivity.context).asLoading("正在上传图片...")

                        // A new listener is registered on each tap, and only the first returned
                        // path is compressed and uploaded.
                        photoHelper.setPhotoListener(object : PhotoHelper.OnPhotoListener {
                            override fun onSuccess(paths: MutableList<String>) {
                                // Luban calls onStart, which shows the upload popup, before it
                                // compresses; onError hides the popup again.
                                Luban.with(context)
                                    .load(paths[0])
                                    .setCompressListener(object : OnCompressListener {
                                        override fun onSuccess(file: File?) {
                                            if (file != null) {
                                                // Takes the text after the last dot as the image
                                                // type: "a.jpg" gives index 2 and "jpg". A name with
                                                // no dot gives index 0, so the whole name is used. A
                                                // name ending in "." gives "", which falls back to
                                                // "png".
                                                val suffix = file.name.let { name ->
                                                    val index = name.lastIndexOf(".") + 1
                                                    name.substring(index)
                                                        .let { if ("" != it) it else "png" }
                                                }
                                                // Upload the compressed image as a base64 data URI
                                                val img = String.format(
                                                    "data:image/%s;base64,%s",
                                                    suffix,
                                                    Util.imageToBase64(file)
                                                )
                                                // The data URI is sent to uploadImg2; only on
                                                // success is the preview swapped to the local
                                                // compressed file.
                                                addSubscribeDevOrFail(
                                                    this@QdDetailActivity,
                                                    ApiFactory.getApiController().uploadImg2(img),
                                                    Consumer {
                                                        imgLoad.dismiss()
                                                        findViewById<ImageView>(R.id.qd_detail_icon_add).visibility =
                                                            View.GONE
                                                        Glide.with(context).load(file)
                                                            .into(findViewById(R.id.qd_detail_icon))
                                                        // imgPath is set only here, from the upload reply;
                                                        // an image shown from the fetched details does not
                                                        // fill it.
                                                        imgPath = it.data
                                                    },
                                                    Consumer {
                                                        imgLoad.dismiss()
                                                    }
                                                )
                                            }
                                        }

                                        override fun onError(e: Throwable?) {
                                            e?.printStackTrace()
                                            imgLoad.dismiss()
                                        }

                                        override fun onStart() {
                                            imgLoad.show()
                                        }

                                    }).launch()
                            }

                        }, context)
                    }
                },
                Consumer { popupView.dismiss() }
            )
        }

        // Wired outside the extras block, so the back button works even when no extras arrived or
        // the details are still loading.
        findViewById<RadiusTextView>(R.id.qd_detail_back).setOnClickListener { finish() }
    }

    /**
     * Server reference for the latest uploaded image; it stays null until an upload succeeds, and
     * addTask sends whatever it holds.
     */
    var imgPath:String? = null

    /**
     * Sends the task number, the result code (1 or 2 from the buttons) and imgPath, then reacts to
     * the reply's statusCode.
     */
    private fun addTask(remark: Int) {
        addSubscribe(ApiFactory.getApiController()
            .addTask(no, remark, imgPath),
            Consumer {
                // For 505, the stored token is cleared, LoginActivity is started, and
                // ActivityManager is asked to retain NewMainActivity.
                if (it.statusCode == 505) {
                    putValue("token" to "")
                    vuLoader.startActivity(LoginActivity::class.java)
                    ActivityManager.getInstance().retainActivity(NewMainActivity::class.java)
                } else if (it.statusCode == 405) {
                    // For 405, the reply message is shown without animation, and LocationActivity
                    // opens once the popup is dismissed.
                    XPopup.Builder(context)
                        .popupAnimation(PopupAnimation.NoAnimation)
                        .setPopupCallback(object : SimpleCallback() {
                            override fun onDismiss() {
                                vuLoader.startActivity(LocationActivity::class.java)
                            }
                        })
                        .asCustom(ProPopup(context).setContent(it.message))
                        .show()
                } else if (it.statusCode == 300) {
                    // For 300, dismissing the message has the same effect as abandoning: the task
                    // number is posted on "task-abandon" and the screen finishes.
                    XPopup.Builder(context)
                        .popupAnimation(PopupAnimation.NoAnimation)
                        .setPopupCallback(object : SimpleCallback() {
                            override fun onDismiss() {
                                rxManager.post("task-abandon", no)
                                finish()
                            }
                        })
                        .asCustom(ProPopup(context).setContent(it.message))
                        .show()
                } else {
                    // For any other status, the message is only shown, and the screen stays open.
                    XPopup.Builder(context)
                        .asCustom(ProPopup(context).setContent(it.message))
                        .show()
                }
            },
            Consumer {
                // This branch covers failed requests rather than status codes; it logs the error
                // and shows a toast.
                it.printStackTrace()
                toast("访问服务器网络异常!请稍后...")
            }
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarded after super so photoHelper can handle results from the activities it starts
        // for the image picker.
        photoHelper.onActivityResult(requestCode, resultCode, data)
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_qd_detail
    }
}
