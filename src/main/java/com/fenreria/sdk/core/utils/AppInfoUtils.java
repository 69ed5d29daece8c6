/*
 * Gathers device and app facts for the SDK: the best last-known location, version code and name,
 * network type, an Android ID, Wi-Fi BSSID, SIM country, root and Bluetooth status, plus random
 * strings, package checks and launching an app or URL. Every method is static and keeps no state
 * between calls, and each takes a Context where it needs a system service or package data. Root
 * detection calls isExecutableFile, which runs ls, and getAPNTypeToString turns the integer codes
 * from getAPNType into labels. Several methods report their result as a small integer code rather
 * than a boolean.
 */
package com.fenreria.sdk.core.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AppInfoUtils {

    /**
     * Public and non-final, so any code can reassign it, while getRandomString always draws
     * indexes 0 to 61 from it.
     */
    public static String ALPHABET = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    /**
     * Returns the most accurate cached fix among enabled providers, or null when a location
     * permission is missing, no provider is enabled or none has a cached fix; it never requests a
     * fresh location. A lower getAccuracy is a smaller radius in metres, so a 20 m fix replaces a
     * 500 m one.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static Location getLocation(Context context) {

        // Fine and coarse must both be granted; if either one is missing, the lookup is skipped
        // and the result stays null.
        List<String> lackedPermission = new ArrayList<>();
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            lackedPermission.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            lackedPermission.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }

        Location mBestLocation = null;

        if (lackedPermission.size() == 0) {
            LocationManager mLocationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
            // Passing true lists only the providers that are currently enabled.
            List<String> locationProviders = mLocationManager.getProviders(true);
            for (String provider : locationProviders) {
                // The permission lint warning is suppressed because the grant check above has
                // already run.
                @SuppressLint("MissingPermission")
                Location location = mLocationManager.getLastKnownLocation(provider);
                if (location != null && (mBestLocation == null
                        || location.getAccuracy() < mBestLocation.getAccuracy())) {
                    mBestLocation = location;
                }
            }
        }
        return mBestLocation;
    }

    /**
     * Reads this app's own versionCode from the package manager; the GET_CONFIGURATIONS flag only
     * adds configuration data, which is not read here, and any lookup exception is printed.
     */
    public static int getVersionCode(Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageInfo.versionCode;
    }

    /**
     * Uses the same lookup as getVersionCode but returns versionName, which is null when the
     * manifest sets none.
     */
    public static String getVersionName(Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageInfo.versionName;
    }

    /**
     * Runs ls -l on the path and reads the first output line; for example "-rwsr-xr-x" has 's' at
     * index 3, so it returns true. An IOException, no output or a line shorter than four
     * characters gives false, and the finally block destroys the process in every case.
     */
    public static boolean isExecutableFile(String path) {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("ls -l " + path);
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String str = in.readLine();
            // the fourth character of the listing is the owner's execute bit ('x' or setuid 's')
            if (str != null && str.length() >= 4) {
                char flag = str.charAt(3);
                if (flag == 's' || flag == 'x')
                    return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return false;
    }

    /**
     * Codes the active network: 0 when there is none, when there is no telephony service, or for
     * other types such as Ethernet; 2 for Wi-Fi; 3 for UMTS on the home network; 4 for any other
     * mobile subtype.
     */
    public static int getAPNType(Context mContext) {
        int netType = 0;
        ConnectivityManager connectivityManager = (ConnectivityManager)
                mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        if (networkInfo == null) {
            return netType;
        }

        int nType = networkInfo.getType();
        if (nType == ConnectivityManager.TYPE_WIFI) {
            netType = 2;
        } else if (nType == ConnectivityManager.TYPE_MOBILE) {
            int nSubType = networkInfo.getSubtype();
            boolean isNetWorkRoaming = false;
            TelephonyManager mTelephony = (TelephonyManager) mContext
                    .getSystemService(Context.TELEPHONY_SERVICE);

            // Without a TelephonyManager the mobile case returns 0, the same code as no network.
            if (mTelephony == null) {
                return netType;
            }

            isNetWorkRoaming = mTelephony.isNetworkRoaming();

            // Roaming overrides the subtype, so UMTS while roaming gives 4, not 3.
            if (nSubType == TelephonyManager.NETWORK_TYPE_UMTS
                    && !isNetWorkRoaming) {
                netType = 3;
            } else {
                netType = 4;
            }
        }
        return netType;
    }

    /**
     * Code 4 covers every mobile subtype except home-network UMTS, hence the combined "2G/4G"
     * label; 0 and any unknown code both give an empty string.
     */
    public static String getAPNTypeToString(Context context) {
        int type = getAPNType(context);

        switch (type) {
            case 0:
                return "";
            case 4:
                return "2G/4G";
            case 3:
                return "3G";
            case 2:
                return "wifi";
        }
        return "";
    }

    /**
     * Keeps the first non-empty result from three sources in order:
     * ISettingUtils.getAndroidPropertyLevel1, then ISettingUtils.getAndroidProperty, then
     * Settings.Secure.ANDROID_ID read directly. The last source is returned as is, even when it is
     * empty.
     */
    public static String getAndroidId(Context context) {
        String androidId = "";
        // Only the first source sets gotOne, and the other two are consulted only while it is
        // false.
        boolean gotOne = false;
        String aCode = ISettingUtils.getAndroidPropertyLevel1(context, "android_id");
        if (!TextUtils.isEmpty(aCode)) {
            androidId = aCode;
            gotOne = true;
        }

        if (!gotOne) {
            String aCodeJava = ISettingUtils.getAndroidProperty(context, "android_id");
            if (!TextUtils.isEmpty(aCodeJava)) {
                androidId = aCodeJava;
            } else {
                androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        }

        return androidId;
    }


    /**
     * Returns the current Wi-Fi BSSID, or "" when the service or connection info is missing or a
     * SecurityException is thrown; a null from getBSSID is passed through unchanged.
     */
    public static String getBssid(Context context) {
        String bssid = "";
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if(null != wifiManager){
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if(wifiInfo !=null){
                    bssid = wifiInfo.getBSSID();
                }

            }
        } catch (SecurityException e) {
        }
        return bssid;
    }

    /**
     * Returns "" only when there is no telephony service; otherwise whatever getSimCountryIso
     * reports is returned directly.
     */
    public static String getCountryCode(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return "";
        }
        String countryCode = tm.getSimCountryIso();
        return countryCode;
    }

    /**
     * Makes a new unseeded Random on each call; for example, length 8 gives eight characters, each
     * picked uniformly from the 62 in ALPHABET.
     */
    public static String getRandomString(int length){
        Random random=new Random();
        StringBuffer sb=new StringBuffer();
        for(int i=0;i<length;i++){
            // The bound 62 matches the length of ALPHABET, so every index from 0 to 61 maps to one of
            // its characters; length 0 or less yields an empty string.
            int number=random.nextInt(62);
            sb.append(ALPHABET.charAt(number));
        }
        return sb.toString();
    }

    /**
     * Flags 0 asks for no extra data; NameNotFoundException means the package is not installed,
     * and the method returns false.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        android.content.pm.PackageInfo info = null;
        try {
            info = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return false;
        }
        return info != null;
    }

    /**
     * Returns 2 if su exists and is owner-executable at /system/bin/su or /system/xbin/su, and 1
     * otherwise; the xbin path is checked only when the bin path fails.
     */
    public static int isRoot(){
        File file = new File("/system/bin/su");
        if(file.exists() && isExecutableFile("/system/bin/su")){
            return 2;
        }

        File file2 = new File("/system/xbin/su");
        if(file2.exists() && isExecutableFile("/system/xbin/su")){
            return 2;
        }

        return 1;
    }


    /**
     * Returns 2 when there is no default adapter or its name is null or empty, and 1 only when an
     * adapter with a name is found.
     */
    public static int notHasBlueTooth() {
        BluetoothAdapter bluetoothAdapter=BluetoothAdapter.getDefaultAdapter();
        if(bluetoothAdapter==null){
            return 2;
        }else{
            String adapterName=bluetoothAdapter.getName();
            if(TextUtils.isEmpty(adapterName)){
                return 2;
            }else{
                return 1;
            }
        }
    }

    /**
     * A non-empty url takes priority and is opened with ACTION_VIEW, ignoring packageName;
     * otherwise the package's launch intent is started. The result is true only when startActivity
     * returns without throwing.
     */
    public static boolean openApp(Context context, String packageName, String url) {
        if (TextUtils.isEmpty(url)) {
            if (TextUtils.isEmpty(packageName)) {
                return false;
            }
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent == null) {
                return false;
            }
            // NEW_TASK lets the launch work from a Context that is not an Activity, which would
            // otherwise throw.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Uri.parse does not validate the url; if no app handles it, startActivity throws, the
            // exception is caught and the method returns false.
            Intent webRedirect = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            webRedirect.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(webRedirect);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }
}
