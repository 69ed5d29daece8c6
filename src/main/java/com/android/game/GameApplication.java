package com.android.game;

import android.app.Application;

/**
 * The game's process start, before any activity runs: the context holders (with the SDK's first-run flag), the
 * analytics and session start, Umeng, MAX, the ad facade and networks, the network receiver, the server time,
 * the game socket and the reporters.
 */
public class GameApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        sdk.SdkManager.getInstance().init(this);
        // The context holders are set before initSdk and the ad, network and socket starts that
        // follow.
        common.AppHolder.init(this);
        common.ContextHolder.init(this);
        sdk.SdkManager.getInstance().initSdk(this);
        com.appsflyer.UmengHelper.init(this, com.appsflyer.KeyHolderA.KEY);
        // MAX starts before the ad facade, and both get the same ad unit ids.
        com.appsflyer.AppLovinAdapter.initialize(this, ads.AdUnitIds.VALUES);
        ads.AdManager.getInstance().init(this, ads.AdUnitIds.VALUES);
        new com.appsflyer.widget.AppsFlyerNetworkChangedReceiver(this);
        core.TimeSync.getInstance().init();
        core.IconEventHandler.getInstance().init();
        // The connection pieces start in this order, with the reconnect manager last.
        connection.ConnectionManager.getInstance().init();
        connection.SocketConnection.getInstance().init();
        connection.SocketClient.getInstance().init();
        connection.ReconnectManager.getInstance().init();
        report.ReportManager.getInstance().init();
        api.ApiClient.getInstance().init();
        manager.PurchaseDataManager.getInstance().init();
        // The remote config is fetched only after every manager above has started.
        remoteconfig.RemoteConfigFetcher.getInstance().fetchRemoteConfig();
    }
}
