/*
 * Shows a withdrawal form: a list of fee and amount rows, an amount field, a fill-all button and a
 * submit button. Everything depends on the shared cashInfo field, which stays null until the
 * withdrawData response arrives. Until then, the text watcher and the submit button do nothing.
 * Once the response arrives, it fills the rows and puts the full balance into the field, and that
 * change triggers the watcher to recalculate the actual amount. Submitting checks the typed amount
 * against the stored balance, then calls withdrawGo and shows CashPopup when it succeeds.
 */
package com.ixtato.clouder.ui.user

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.widget.EditText
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aries.ui.view.radius.RadiusTextView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.ixtato.clouder.R
import com.ixtato.clouder.addSubscribeDev
import com.ixtato.clouder.adapter.CashOutAdapter
import com.ixtato.clouder.app.ApiFactory
import com.ixtato.clouder.app.BaseBarActivity
import com.ixtato.clouder.model.CashItemBean
import com.ixtato.clouder.model.CashItemResponse
import com.ixtato.clouder.toast
import com.ixtato.clouder.ui.popup.CashPopup
import com.ixtato.clouder.ui.popup.ReleasePopup
import com.ixtato.clouder.widget.DividerDecoration

import io.reactivex.functions.Consumer

import net.lucode.hackware.magicindicator.buildins.UIUtil

class CashOutActivity : BaseBarActivity() {
    /**
     * Holds the withdrawData response. Each listener reads the balance, rate and fee from here,
     * and returns early while it is still null.
     */
    private var cashInfo: CashItemResponse? = null
    override fun init(savedInstanceState: Bundle?, extras: Bundle?) {
        setTitle("提现")
        val adapter = CashOutAdapter()
        // Each row's type number is the key that both update loops switch on. The icon on this row
        // opens ReleasePopup with outside-touch and auto dismissal turned off, so the popup has to
        // close itself.
        adapter.addData(CashItemBean("待释放金额", "", Color.parseColor("#F8B62B"), 16f).setType(6).setIconClickListener {
            XPopup.Builder(context)
                    .dismissOnTouchOutside(false)
                    .autoDismiss(false)
                    .popupAnimation(PopupAnimation.NoAnimation)
                    .asCustom(ReleasePopup(context))
                    .show()
        })
        adapter.addData(CashItemBean("最低提现金额", "", ContextCompat.getColor(context, R.color.colorFont), 16f).setType(5))
        adapter.addData(CashItemBean("税率", "", Color.parseColor("#666666"), 16f).setType(2))
        adapter.addData(CashItemBean("单笔提现手续费", "", Color.parseColor("#666666"), 16f).setType(3))
        adapter.addData(CashItemBean("实际到账金额", "", Color.parseColor("#F8B62B"), 16f).setType(4))
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        // Draws a 0.5dp grey line with a 15dp inset on each side between rows, with no line after
        // the last row.
        val splitter = DividerDecoration(
                Color.parseColor("#DCDCDC"),
                UIUtil.dip2px(context, 0.5),
                UIUtil.dip2px(context, 15.0),
                UIUtil.dip2px(context, 15.0)
        ).setDrawLastItem(false)
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(splitter)
        findViewById<EditText>(R.id.cash_num).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Runs on every edit. An empty field counts as 0, and the actual amount is the input
            // minus the input times revenueSpot, minus the fixed procedures fee.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val info = this@CashOutActivity.cashInfo ?: return
                var num = "0"
                var cash = 0.0
                if (s != null && s.toString().isNotEmpty()) {
                    if (!s.toString().startsWith(".")) {
                        num = s.toString()
                        val price = s.toString().toDouble()
                        // For example, an input of 100 with revenueSpot 0.1 and procedures 2 gives
                        // 100 - 10 - 2 = 88.0.
                        cash = price - price * (info.data.revenueSpot) - info.data.procedures
                        Log.e(
                                "你是", String.format(
                                "mo:%s spot:%s procedures:%s art:%s",
                                num.toDouble(),
                                info.data.revenueSpot,
                                info.data.procedures,
                                cash
                        )
                        )
                    } else {
                        // a leading dot is turned into "0."
                        val out = "0$s"
                        // setText fires onTextChanged again, this time with text starting "0.",
                        // which takes the numeric branch. Moving the selection to the end keeps
                        // the caret after the typed text.
                        findViewById<EditText>(R.id.cash_num).setText(out)
                        findViewById<EditText>(R.id.cash_num).setSelection(out.length)
                    }
                }
                // Only rows of type 1 and 4 are rewritten here; rows of other types keep the
                // values from the server response.
                adapter.data.forEach {
                    when (it.type) {
                        1 -> {
                            it.content = "¥ $num"
                        }
                        4 -> {
                            it.content = "¥ $cash"
                        }
                    }
                }
                // Refreshes the whole list, since any row may have changed.
                adapter.notifyDataSetChanged()

            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
        findViewById<TextView>(R.id.cash_num_all).setOnClickListener {
            cashInfo?.let {
                // Putting the full balance into the field triggers the text watcher, which
                // recalculates the actual amount for that balance.
                findViewById<EditText>(R.id.cash_num).setText(it.data.money)
                findViewById<EditText>(R.id.cash_num).setSelection(it.data.money.length)
            }
        }
        // Stores the response first, so the text change at the end of this handler passes the
        // watcher's null check.
        this@CashOutActivity.addSubscribeDev(ApiFactory.getApiController().withdrawData(), Consumer { t ->
            cashInfo = t.data
            adapter.data.forEach {
                when (it.type) {
                    1 -> {
                        it.content = "¥ ${t.data.money}"
                    }
                    2 -> {
                        // The rate is stored as a fraction and shown as a percentage, so 0.1 is
                        // displayed as "10.0%".
                        it.content = "${t.data.data.revenueSpot * 100}%"
                    }
                    3 -> {
                        it.content = "¥ ${t.data.data.procedures}"
                    }
                    4 -> {
                        it.content = "¥ ${t.data.data.actual}"
                    }
                    5 -> {
                        it.content = "¥ ${t.data.data.tixian}"
                    }
                    6 -> {
                        it.content = "¥ ${t.data.deposit}"
                    }
                }
            }
            // Prefills the full balance. This overwrites the row 4 value that was just set from
            // actual with the locally computed figure.
            findViewById<EditText>(R.id.cash_num).setText(t.data.money)
            findViewById<EditText>(R.id.cash_num).setSelection(t.data.money.length)
        })
        // An empty field does nothing. Zero, or any amount above the stored balance, shows a toast
        // and stops. Otherwise the raw text is sent as the withdrawal amount.
        findViewById<RadiusTextView>(R.id.cash_num_action).setOnClickListener {
            val info = cashInfo ?: return@setOnClickListener
            val price = findViewById<EditText>(R.id.cash_num).text.toString()
            if (!TextUtils.isEmpty(price)) {
                price.toDouble().let {
                    if (it == 0.0) {
                        toast("提现金额不能为零哦", context)
                        return@setOnClickListener
                    }
                    if (it > info.data.money.toDouble()) {
                        toast("余额不足!可用余额${info.data.money}", context)
                        return@setOnClickListener
                    }
                }
                this@CashOutActivity.addSubscribeDev(ApiFactory.getApiController().withdrawGo(price), Consumer {
                    XPopup.Builder(context)
                            .asCustom(CashPopup(context))
                            .show()
                })
            }
        }
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_cash_new
    }
}
