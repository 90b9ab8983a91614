/*
 * Shows one web page in the platform WebView inside the app's bar-style activity. init configures
 * the WebView settings, attaches a client that keeps navigation in the view and a chrome client
 * that drives the progress bar and screen title, then loads the "url" string from the launch
 * extras. Back presses walk the page history before leaving, and onDestroy tears the WebView down.
 */
package com.ixtato.clouder

import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.ixtato.clouder.app.BaseBarActivity
import kotlinx.android.synthetic.main.activity_web.*

class WebBrowserActivity : BaseBarActivity() {

    override fun init(
        savedInstanceState: Bundle?,
        extras: Bundle?
    ) {
        // Placeholder title, shown until onReceivedTitle replaces it with the page's own title.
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
            loadWithOverviewMode = true
        }

        webView.webViewClient = object : WebViewClient() {

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // Returns the default result, under which the WebView loads clicked links itself
                // rather than passing them to another app.
                return super.shouldOverrideUrlLoading(view, request)
            }
        }

        webView.webChromeClient = object : WebChromeClient() {

            override fun onProgressChanged(
                view: WebView?,
                newProgress: Int
            ) {
                // At 100 the bar is hidden. Any lower value, e.g. 35, sets the bar to 35 and shows
                // it again, so a new navigation brings it back after an earlier page finished.
                if (newProgress == 100) {
                    progressBar.visibility = View.GONE
                } else {
                    progressBar.progress = newProgress
                    progressBar.visibility = View.VISIBLE
                }
            }

            override fun onReceivedTitle(
                view: WebView?,
                titleText: String?
            ) {
                super.onReceivedTitle(view, titleText)
                title = titleText
            }

        }
        // With no extras, no page is loaded and the placeholder title stays.
        extras?.let {
            webView.loadUrl(it.getString("url"))
        }
    }

    override fun onBackPressed() {
        // Back first steps through pages visited in this WebView, and only on the first page does
        // it leave the activity.
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Child views are removed before destroy() releases the WebView. This runs after
        // super.onDestroy(), so nothing may touch webView once it returns.
        webView.removeAllViews()
        webView.destroy()
    }

    override fun getLayoutID(): Int {
        // Supplies the webView and progressBar views that the synthetic import exposes.
        return R.layout.activity_web
    }
}
