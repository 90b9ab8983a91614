/*
 * Shows one web page in the com.tencent.smtt WebView, with the same flow as the platform-WebView
 * screen. init applies the settings, sets a client that hands every request to the default
 * handler, and sets a chrome client that updates the progress bar and title. It then loads the
 * "url" extra. Back presses go through the page history first, and onDestroy releases the view.
 */
package com.ixtato.clouder

import android.os.Bundle
import android.view.View
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.ixtato.clouder.app.BaseBarActivity
import kotlinx.android.synthetic.main.activity_x5web.*

class X5WebBrowserActivity : BaseBarActivity() {

    override fun init(
        savedInstanceState: Bundle?,
        extras: Bundle?
    ) {
        // Temporary title until onReceivedTitle delivers the page title.
        title = "正在加载..."

        //配置网页设置
        webView.settings.apply {
            javaScriptEnabled = true //启用js
            allowFileAccess = true //是否可访问本地文件，true是可以的
            saveFormData = false  //设置保存表单数据，h5表单提交后保存数据，下次访问同一地址时，会自动填上次保存的表单数据
            javaScriptCanOpenWindowsAutomatically = true  //是否允许js自动打开窗口
            domStorageEnabled = true //启用或禁用DOM缓存
            pluginState = WebSettings.PluginState.ON //插件开关
            setAppCacheEnabled(true) //是否使用缓存
            setAppCachePath(cacheDir.toString())  //设置缓存路径
            cacheMode = WebSettings.LOAD_DEFAULT //设置缓存模式
            databaseEnabled = true  //启用数据库存储
            setSupportZoom(true) //启用或禁用页面放大缩小功能
            builtInZoomControls = true //设置是否出现缩放工具
            useWideViewPort = true //适应屏幕，内容将自动缩放
            layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS //列宽不超过屏幕宽度
            // Calls the setter directly, where the platform version assigns the
            // loadWithOverviewMode property. Both enable the same zoomed-out overview on load.
            setLoadWithOverviewMode(true)
        }

        webView.webViewClient = object : WebViewClient() {

            override fun shouldInterceptRequest(
                view: com.tencent.smtt.sdk.WebView?,
                url: String?
            ): WebResourceResponse? {
                // Delegates to the default, so every request is fetched normally with no
                // substituted response.
                return super.shouldInterceptRequest(view, url)
            }
        }

        webView.webChromeClient = object : WebChromeClient() {

            override fun onProgressChanged(
                view: com.tencent.smtt.sdk.WebView?,
                newProgress: Int
            ) {
                // Progress 100 hides the bar. Anything else, such as 60, sets the bar to 60 and
                // makes it visible again.
                if (newProgress == 100) {
                    progressBar.visibility = View.GONE
                } else {
                    progressBar.progress = newProgress
                    progressBar.visibility = View.VISIBLE
                }
            }

            override fun onReceivedTitle(
                view: com.tencent.smtt.sdk.WebView?,
                titleText: String?
            ) {
                super.onReceivedTitle(view, titleText)
                title = titleText
            }
        }
        extras?.let {
            // Runs only when extras were passed. Without them no page loads.
            webView.loadUrl(it.getString("url"))
        }
    }

    override fun onBackPressed() {
        // Pages visited in this view are popped one at a time before the activity itself closes.
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Child views are cleared first, then destroy() frees the WebView after the activity's own
        // teardown.
        webView.removeAllViews()
        webView.destroy()
    }

    override fun getLayoutID(): Int {
        // Layout holding the webView and progressBar used throughout this class.
        return R.layout.activity_x5web
    }
}
