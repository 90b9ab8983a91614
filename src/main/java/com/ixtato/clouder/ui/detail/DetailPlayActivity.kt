/*
 * Shows a trial-task detail screen as one RecyclerView: a header with a countdown, commission,
 * numbered notes and brief steps, the task's steps as rows, and footers for a start button,
 * optional upload-info and screenshot sections, and a submit button. init builds the list and both
 * button footers, then, only when extras exist, registers a LoadSir wrapper and calls getData with
 * the "id" extra. A successful getData stores detailResponse and adds the header and remaining
 * footers, so the submit footer lands last; a failure shows ErrorCallback, whose reload calls
 * getData again. Submitting reads the entered text from footerInfoAdapter and image paths from
 * stepAdapter, which shares photoHelper with onActivityResult.
 */
package com.ixtato.clouder.ui.detail

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.alibaba.fastjson.JSON
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.cynevel.android.rx.RxSchedulers
import com.ixtato.clouder.PhotoHelper
import com.ixtato.clouder.R
import com.ixtato.clouder.WebBrowserActivity
import com.ixtato.clouder.adapter.DetailFooterInfoAdapter
import com.ixtato.clouder.adapter.DetailFooterStepAdapter
import com.ixtato.clouder.adapter.DetailPlayAdapter
import com.ixtato.clouder.addSubscribeDev
import com.ixtato.clouder.addSubscribeDevOrFail
import com.ixtato.clouder.app.ApiFactory
import com.ixtato.clouder.app.BaseBarActivity
import com.ixtato.clouder.load.ErrorCallback
import com.ixtato.clouder.load.LoadingCallback
import com.ixtato.clouder.model.DetailResponse
import com.ixtato.clouder.model.UpdateInfoReq
import com.ixtato.clouder.toast
import com.ixtato.clouder.ui.popup.TaskOutPopup
import com.ixtato.clouder.util.TimeUtils
import com.ixtato.clouder.widget.DividerDecoration
import io.reactivex.functions.Consumer
import java.util.ArrayList
import java.util.Date
import java.util.LinkedHashMap
import kotlinx.android.synthetic.main.view_recycler_match.*
import net.lucode.hackware.magicindicator.buildins.UIUtil

class DetailPlayActivity : BaseBarActivity() {
    private var headerView: View? = null
    private var adapter: DetailPlayAdapter? = null
    private var checkPlayLayout: View? = null
    /**
     * Stays null until getData succeeds; until then the start button does nothing.
     */
    var detailResponse: DetailResponse? = null
    /**
     * Handed to DetailFooterStepAdapter; activity results reach it through onActivityResult.
     */
    private val photoHelper = PhotoHelper(rxManager)

    override fun getLayoutID(): Int {
        return R.layout.view_recycler_match
    }

    override fun init(savedInstanceState: Bundle?, extras: Bundle?) {
        title = "试玩任务详情"
        adapter = DetailPlayAdapter()
        recyclerView.adapter = adapter
        recyclerView.descendantFocusability = ViewGroup.FOCUS_BEFORE_DESCENDANTS
        val typedValue = TypedValue()
        // typedValue.data is used as a colour for both the list background and the divider, so the
        // gaps match the window background.
        theme.resolveAttribute(android.R.attr.windowBackground, typedValue, true)
        // 10dp divider gaps between items, drawn neither after the last item nor around header and
        // footer views.
        val dividerDecoration = DividerDecoration(typedValue.data, UIUtil.dip2px(context, 10.0))
                .setDrawLastItem(false).setDrawHeaderFooter(false)
        recyclerView.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        recyclerView.setBackgroundColor(typedValue.data)
        recyclerView.addItemDecoration(dividerDecoration)
        recyclerView.layoutManager = LinearLayoutManager(context)
        headerView = layoutInflater.inflate(R.layout.header_detail, recyclerView, false)
        val footerView = layoutInflater.inflate(R.layout.footer_detail_action, recyclerView, false)
        val detailBtn = footerView.findViewById<TextView>(R.id.detail_btn)
        // A non-empty start_intro takes precedence and is only toasted; otherwise a non-empty
        // start_android is opened as a url in WebBrowserActivity, and with neither a toast says
        // there is no link.
        detailBtn.setOnClickListener {
            if (detailResponse != null) {
                if (TextUtils.isEmpty(detailResponse?.start_intro)) {
                    if (!TextUtils.isEmpty(detailResponse!!.start_android)) {
                        vuLoader.withBundle("url", detailResponse!!.start_android).startActivity(WebBrowserActivity::class.java)
                    } else {
                        toast("暂无任务链接", detailBtn.context)
                    }
                } else {
                    detailResponse?.start_intro?.let { toast(it, detailBtn.context) }
                }
            }
        }
        detailBtn.text = "开始任务"
        adapter?.addFooterView(footerView)
        val checkPlayFooter = layoutInflater.inflate(R.layout.footer_detail_action, recyclerView, false)
        val checkBtn = checkPlayFooter.findViewById<TextView>(R.id.detail_btn)
        checkBtn.text = "提交审核"
        checkBtn.setOnClickListener {
            // Entries labelled "手机号" supply phone and code (the last such entry wins); every other
            // non-empty text goes into upload, and phone and code stay empty strings when no such
            // entry exists.
            val upload = ArrayList<String>()
            var phone = ""
            var code = ""
            footerInfoAdapter?.data?.forEach {
                if (it.info == "手机号") {
                    code = it.code
                    phone = it.text
                } else {
                    if (!TextUtils.isEmpty(it.text))
                        upload.add(it.text)
                }
            }
            // Only step items that have a non-empty iconPath contribute a screenshot path.
            val screenshotPaths = ArrayList<String>()
            stepAdapter?.data?.forEach {
                if (!TextUtils.isEmpty(it.iconPath)) {
                    screenshotPaths.add(it.iconPath)
                }
            }
            val map = LinkedHashMap<String, String>()
            // Before the details load, the safe call yields null and toString turns it into the
            // string "null".
            map["task_id"] = detailResponse?.id.toString()
            // jt_arr is sent only with at least one screenshot, while upload_msg is always sent,
            // as "[]" when nothing was entered.
            if (screenshotPaths.isNotEmpty())
                map["jt_arr"] = JSON.toJSONString(screenshotPaths)
            map["phone"] = phone
            map["code"] = code
            map["upload_msg"] = JSON.toJSONString(upload)
            // Only the success consumer is given, and it toasts the server's message.
            addSubscribeDev(this, ApiFactory.getApiController().orderCreate(map), Consumer {
                toast(it.message, checkPlayFooter.context)
            })
        }
        checkPlayLayout = checkPlayFooter
        // With null extras nothing is requested, and the screen shows only the start footer.
        extras?.run {
            // Declared before register so the reload lambda can read the LoadService once it has
            // been assigned.
            var loadSir: LoadService<*>? = null
            loadSir = LoadSir.getDefault().register(tagetView, Callback.OnReloadListener {
                loadSir?.apply {
                    showCallback(LoadingCallback::class.java)
                    // On reload the loading view is shown before the same id is fetched again.
                    getData(extras.getString("id"), this)
                }
            })
            loadSir?.apply {
                getData(extras.getString("id"), this)
            }
        }
    }

    /**
     * Set by addUpdateInfos and addStepImg; stays null when the task has no such items, so submit
     * then sends empty lists.
     */
    var footerInfoAdapter: DetailFooterInfoAdapter? = null
    var stepAdapter: DetailFooterStepAdapter? = null

    fun getData(id: String?, loadSir: LoadService<*>) {
        addSubscribeDevOrFail(this, ApiFactory.getApiController().details(id), Consumer {
            detailResponse = it.data
            loadSir.showSuccess()
            // Inside this block, this is the DetailPlayAdapter.
            adapter?.run {
                headerView?.run {
                    adapter?.addHeaderView(headerView)
                    // Each successful load starts a new one-hour countdown in the header.
                    timeOut(this.findViewById(R.id.header_detail_time))
                    val contentText = this.findViewById<TextView>(R.id.header_detail_content)
                    this.findViewById<TextView>(R.id.header_detail_money).text = it.data.commission
                    val note = it.data.note
                    // Notes become a numbered list, e.g. ["a","b"] gives "\n1、a\n2、b\n"; with no
                    // notes the content text is left unchanged.
                    if (note != null && note.isNotEmpty()) {
                        val sb = StringBuilder()
                        sb.append("\n")
                        note.forEachIndexed { index, s ->
                            sb.append(index + 1)
                            sb.append("、")
                            sb.append(s)
                            sb.append("\n")
                        }
                        contentText.text = sb.toString()
                    }
                    val briefStepsView = this.findViewById<TextView>(R.id.header_detail_brief_steps)
                    // The brief-steps line is hidden entirely when the task gives none.
                    if (TextUtils.isEmpty(it.data.brief_steps)) {
                        briefStepsView?.visibility = View.GONE
                    } else {
                        briefStepsView?.visibility = View.VISIBLE
                        briefStepsView?.text = "\n*步骤:${it.data.brief_steps}"
                    }
                }
                // The info and screenshot sections are added only when the server lists items for
                // them, in this order below the start footer.
                val upload_info = it.data.upload_msg
                if (upload_info.isNotEmpty()) {
                    addUpdateInfos(this, upload_info)
                }
                val stepimg = it.data.stepimg
                if (stepimg.isNotEmpty()) {
                    addStepImg(this, stepimg)
                }
                // Added after the optional sections so the submit button is the last footer.
                adapter?.addFooterView(checkPlayLayout)
                this.setNewData(it.data.step)
            }
        }, Consumer {
            // The error view's reload listener, set in init, retries getData.
            loadSir.showCallback(ErrorCallback::class.java)
        })
    }

    private fun timeOut(timeView: TextView?) {
        // Counts down from 3600 seconds; each tick's value is formatted as minutes and seconds,
        // e.g. 125 becomes "02:05".
        addSubscribe(RxSchedulers.countdown(3600), Consumer {
            it?.run {
                // 3600 seconds formatted as mm:ss would read "00:00", so the first value is
                // written out as "60:00".
                if (this != 3600)
                    timeView?.text = "剩余时间：${TimeUtils.getDf("mm:ss").format(Date(this * 1000L))}"
                else
                    timeView?.text = "剩余时间：60:00"
            }
        }, Consumer {})
    }

    private fun addStepImg(adapter: DetailPlayAdapter, stepimg: List<DetailResponse.StepimgBean>) {
        val stepLayout = layoutInflater.inflate(R.layout.footer_new_detail_play, recyclerView, false)
        adapter.addFooterView(stepLayout)
        val stepView = stepLayout.findViewById<TextView>(R.id.footer_detail_new_content)
        stepView.text = "上传截图"
        val stepRecyclerView = stepLayout.findViewById<RecyclerView>(R.id.footer_detail_new_recycler)
        stepRecyclerView.layoutManager = LinearLayoutManager(context)
        // The adapter gets photoHelper and rxManager so its rows can fill in iconPath, which
        // submit later reads.
        stepAdapter = DetailFooterStepAdapter(stepimg, photoHelper, rxManager)
        stepRecyclerView.adapter = stepAdapter
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is passed on after super, so photoHelper can handle the results of requests
        // it started.
        photoHelper.onActivityResult(requestCode, resultCode, data)
    }

    private fun addUpdateInfos(adapter: DetailPlayAdapter, upload_info: List<String>) {
        // Each label from upload_msg becomes one editable row whose text is later read on submit.
        val upload = ArrayList<UpdateInfoReq>()
        for (s in upload_info) {
            upload.add(UpdateInfoReq(s))
        }

        val infoLayout = layoutInflater.inflate(R.layout.footer_new_detail_play, recyclerView, false)
        adapter.addFooterView(infoLayout)
        val infoRecyclerView = infoLayout.findViewById<RecyclerView>(R.id.footer_detail_new_recycler)
        val info = infoLayout.findViewById<TextView>(R.id.footer_detail_new_content)
        info.text = "上传信息"
        infoRecyclerView.layoutManager = LinearLayoutManager(context)
        footerInfoAdapter = DetailFooterInfoAdapter(upload)
        infoRecyclerView.adapter = footerInfoAdapter
    }


    /**
     * super is not called, so back never closes the screen directly; the popup cannot be dismissed
     * by touching outside and does not close itself, leaving that to TaskOutPopup.
     */
    override fun onBackPressed() {
        XPopup.Builder(context)
                .dismissOnTouchOutside(false)
                .autoDismiss(false)
                .popupAnimation(PopupAnimation.NoAnimation)
                .asCustom(TaskOutPopup(this))
                .show()
    }
}
