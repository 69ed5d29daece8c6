package com.android.game;

import android.app.Application;

/** The game's process start: it fills the context holders before any activity runs. */
public class GameApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        com.appsflyer.uBcYwfr_nabob_2.init(this);
        common.AppHolder.init(this);
        common.ContextHolder.init(this);
        com.appsflyer.UmengHelper.init(this, com.appsflyer.KeyHolderA.KEY);
        analytics.Analytics.init(this);
        core.TimeSync.getInstance().init();
        core.IconEventHandler.getInstance().init();
        connection.ConnectionManager.getInstance().init();
        connection.SocketConnection.getInstance().init();
        connection.SocketClient.getInstance().init();
        connection.ReconnectManager.getInstance().init();
        report.ReportManager.getInstance().init();
        api.ApiClient.getInstance().init();
        manager.PurchaseDataManager.getInstance().init();
        remoteconfig.RemoteConfigFetcher.getInstance().fetchRemoteConfig();
        com.appsflyer.AppLovinAdapter.initialize(this, ads.AdUnitIds.VALUES);
        ads.AdManager.getInstance().init(this, ads.AdUnitIds.VALUES);
    }
}
