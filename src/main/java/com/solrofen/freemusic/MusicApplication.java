/*
 * Application set up before any activity: it stores a static instance, builds the shared
 * AppObserver and Volley queue, installs a process-wide cookie manager, starts OneSignal and
 * lifecycle tracking, loads fonts into static fields, and fills Constant with device, app and
 * country values. Network calls go through addToRequestQueue, which turns off caching, allows a
 * single 30-second attempt and sets an integer tag that cancelPendingRequests matches. A cookie
 * string lives in private preferences, and getHeader adds it to the request headers.
 */
package com.solrofen.freemusic;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.solrofen.freemusic.common.AppObserver;
import com.solrofen.freemusic.common.ApplicationLifeCycle;
import com.solrofen.freemusic.common.Constant;
import com.solrofen.freemusic.common.MyUtils;
import com.onesignal.OneSignal;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MusicApplication extends Application {
    /**
     * Set in onCreate; getInstance returns it.
     */
    private static MusicApplication sInstance;
    private RequestQueue mRequestQueue;
    private AppObserver observer;
    SharedPreferences sharedPreferences;
    /**
     * Null until initializeFonts runs in onCreate; activities read them when styling text.
     */
    public static Typeface tazUltraLight, tazLight, tazRegular, tazMedium, tazBold, tazAppName;

    @SuppressLint("HardwareIds")
    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = MusicApplication.this;
        observer = new AppObserver(getApplicationContext());
        mRequestQueue = Volley.newRequestQueue(sInstance);

        // Sets the process-wide default CookieHandler with an in-memory store that accepts every
        // cookie.
        CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));

        // Notifications are shown as system notifications even when the app is in the foreground.
        OneSignal
                .startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .init();
        ApplicationLifeCycle.init(this);
        initializeFonts();

        // Only NameNotFoundException is caught; any other exception here propagates out of
        // onCreate.
        try {
            Constant.strDeviceID = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            Constant.strAppversion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            Constant.nAppversionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            Constant.strPackageName = getPackageName();
            Constant.strAppName = getResources().getString(R.string.app_name);

            TelephonyManager manager = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            // An empty network country code falls back to the default locale's country, for
            // example "" becomes "US".
            Constant.strCountryCode = manager.getNetworkCountryIso().toUpperCase();
            if (Constant.strCountryCode == null || Constant.strCountryCode.length() <= 0)
                Constant.strCountryCode = Locale.getDefault().getCountry().toUpperCase();
            MyUtils.Log(Constant.strCountryCode + "  zzzzzzzz");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Method to initialize fonts variable
     */
    private void initializeFonts() {
        tazUltraLight 	= Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeue_UltraLight.otf");
        tazLight 		= Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeue_Light.otf");
        tazRegular 		= Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeue.otf");
        tazMedium 		= Typeface.createFromAsset(getAssets(), "fonts/helveticaNeue_medium.ttf");
        tazBold 		= Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeue_Bold.otf");
        tazAppName 		= Typeface.createFromAsset(getAssets(), "fonts/SonsieOne_Regular.ttf");
    }

    public AppObserver getObserver() {
        return observer;
    }

    public static synchronized MusicApplication getInstance() {
        return sInstance;
    }

    public RequestQueue getRequestQueue() {
        // Recreates the queue on demand if it is null.
        if (mRequestQueue == null)
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, int Flag) {
        req.setShouldCache(false);
        // 30000 ms timeout, zero retries and a backoff multiplier of 1: each request gets exactly
        // one attempt.
        req.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1f));
        // Flag 0 is stored as tag 111, so such a request is cancelled by
        // cancelPendingRequests(111), not by cancelPendingRequests(0).
        req.setTag(Flag == 0 ? 111 : Flag);
        getRequestQueue().add(req);
    }

    public void cancelPendingRequests(int Flag) {
        if (mRequestQueue != null)
            mRequestQueue.cancelAll(Flag);
    }

    public SharedPreferences getPreferences() {
        return sharedPreferences = getSharedPreferences("StoreCookie", MODE_PRIVATE);
    }

    public void saveCookie(String strCookie) {
        if(strCookie == null)
            return;
        SharedPreferences preferences = getPreferences();
        if(preferences== null)
            return;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("cookie", strCookie);
        // commit writes synchronously, unlike apply in removeCookie.
        editor.commit();
    }

    public String getCookie() {
        return getPreferences().getString("cookie", "");
    }

    public void removeCookie() {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.remove("cookie");
        editor.apply();
    }

    /**
     * Content-Type is put twice and the second overwrites the first, giving "application/json;
     * charset=utf-8"; Cookie is added only when a non-empty cookie is stored.
     */
    public Map getHeader() {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/json");
        if (!getCookie().equals(""))
            headers.put("Cookie", getCookie());
        headers.put("Content-Type", "application/json; charset=utf-8");
        return headers;
    }
}
