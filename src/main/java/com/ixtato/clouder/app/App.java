/*
 * Application class that sets up process-wide services in onCreate. It initializes the toast and
 * shared-preference helpers and registers the global LoadSir page states. It then starts the X5
 * web core and configures Umeng analytics with automatic page collection. Helpers are initialized
 * first so later components can use them as soon as the application exists.
 */
package com.ixtato.clouder.app;

import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.kingja.loadsir.core.LoadSir;
import com.cynevel.android.core.util.SPUtil;
import com.cynevel.android.core.util.ToastUtil;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.ixtato.clouder.load.EmptyCallback;
import com.ixtato.clouder.load.ErrorCallback;
import com.ixtato.clouder.load.LoadingCallback;
import com.ixtato.clouder.load.TimeoutCallback;

public class App extends MultiDexApplication {
    public static String APP_ID = "YOUR_WECHAT_APP_ID";

    @Override
    public void onCreate() {
        super.onCreate();
        ToastUtil.init(this);
        SPUtil.init(this, "yjz");
        // Registers error, empty, loading and timeout states once for the whole app. Any page
        // wrapped by LoadSir can switch among these four and starts in the loading state.
        LoadSir.beginBuilder()
                .addCallback(new ErrorCallback())
                .addCallback(new EmptyCallback())
                .addCallback(new LoadingCallback())
                .addCallback(new TimeoutCallback())
                .setDefaultCallback(LoadingCallback.class)
                .commit();
        initX5Environment();
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY"
                , "yjz", UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO); //页面时间统计SDK
        // Turns on Umeng event statistics for subprocesses as well as the main process.
        UMConfigure.setProcessEvent(true);
    }

    /**
     * Starts X5 web core initialization with the application context, so no activity is held. The
     * callback only logs whether the X5 core (true) or the system WebView (false) ended up in use.
     */
    public void initX5Environment() {
        QbSdk.PreInitCallback callback = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean isX5Core) {
                Log.e("appX555", " onViewInitFinished is " + isX5Core);
            }

            @Override
            public void onCoreInitFinished() {

            }
        };
        QbSdk.initX5Environment(getApplicationContext(), callback);
    }
}
