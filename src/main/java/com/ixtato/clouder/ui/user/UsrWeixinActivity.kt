/*
 * Lets the user set the image stored under the wx_img key. init fetches the current value and
 * either shows it or shows the open view; tapping either calls pushImage. pushImage compresses the
 * picked photo, uploads it as a base64 data URI and keeps the returned path in imgPath. The push
 * button saves imgPath with editUsr and posts it through rxManager, so it needs a path from either
 * the fetch or an upload.
 */
package com.ixtato.clouder.ui.user

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.bumptech.glide.Glide
import com.ixtato.clouder.PhotoHelper
import com.ixtato.clouder.R
import com.ixtato.clouder.addSubscribeDev
import com.ixtato.clouder.app.ApiFactory
import com.ixtato.clouder.app.BaseBarActivity
import com.ixtato.clouder.toast
import com.ixtato.clouder.util.Util

import java.io.File

import kotlinx.android.synthetic.main.activity_usr_weixin.*

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

class UsrWeixinActivity : BaseBarActivity() {
    private val photoHelper = PhotoHelper(rxManager)
    /**
     * Null until the server returns a stored image or an upload succeeds; the push button refuses
     * to save while it is null.
     */
    var imgPath: String? = null
    override fun init(savedInstanceState: Bundle?, extras: Bundle?) {
        title = "微信绑定"
        addSubscribeDev(ApiFactory.getApiController().getMsg("wx_img")) {
            if (TextUtils.isEmpty(it.data.wx_img)) {
                usr_weixin_open.visibility = View.VISIBLE
                usr_weixin_open.setOnClickListener {
                    pushImage()
                }
            } else {
                imgPath = Util.getImageHttp(it.data.wx_img)
                Glide.with(context).load(imgPath).into(usr_weixin_icon)
                usr_weixin_open.visibility = View.INVISIBLE
                usr_weixin_icon.setOnClickListener {
                    pushImage()
                }
            }
        }
        usr_weixin_push_img.setOnClickListener {
            if (imgPath == null) {
                "请先选择图片".toast(context)
            } else {
                addSubscribeDev(ApiFactory.getApiController().editUsr("wx_img", imgPath)) {
                    "上传成功".toast(context)
                    rxManager.post("wx_img", imgPath)
                }
            }
        }
    }

    fun pushImage() {
        // Only the first picked photo is used.
        photoHelper.setPhotoListener({
            Luban.with(context).load(it[0]).setCompressListener(object : OnCompressListener {
                override fun onStart() {
                }

                override fun onSuccess(file: File?) {
                    if (file != null) {
                        // The extension is the text after the last dot, e.g. photo.jpg gives jpg;
                        // it is empty only when the name ends with a dot, and then png is used.
                        var fileType = file.name.substring(file.name.lastIndexOf(".") + 1)
                        if (TextUtils.isEmpty(fileType)) {
                            fileType = "png";
                        }
                        val imgStr = String.format(
                            "data:image/%s;base64,%s",
                            fileType,
                            Util.imageToBase64(file)
                        )
                        addSubscribeDev(ApiFactory.getApiController().uploadImg2(imgStr)) {
                            Glide.with(context).load(file).into(usr_weixin_icon)
                            usr_weixin_open.visibility = View.INVISIBLE
                            // The preview shows the local compressed file, while imgPath takes the
                            // path the upload returned, which is what the push button later saves.
                            imgPath = it.data
                        }
                    }
                }

                // A failed compression is logged and told; nothing is uploaded and imgPath keeps
                // its value.
                override fun onError(e: Throwable?) {
                    e?.printStackTrace()
                    "图片压缩失败".toast()
                }
            }).launch()
        }, context)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarding the result lets photoHelper deliver the picked photo to the listener set in
        // pushImage.
        photoHelper.onActivityResult(requestCode, resultCode, data)
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_usr_weixin
    }
}
