package com.calmenix.lagukeroncong;

import android.support.multidex.MultiDex;

import com.calmenix.lagukeroncong.config.ApiConfig;
import com.calmenix.lagukeroncong.utils.XorCipher;

import java.util.HashMap;

import musicfun.ads.config.AdSettings;
import musicfun.ads.view.AdApplication;

public class MyApplication extends AdApplication {
    @Override
    public void onCreate() {
        MultiDex.install(getApplicationContext());
        super.onCreate();
        ApiConfig.baseUrl = XorCipher.decodeText(XorCipher.loadSoundRaw(this));
        ApiConfig.apiKey = XorCipher.decodeText(
                "".getBytes());
        ApiConfig.secretKey = XorCipher.decodeText("".getBytes());
        ApiConfig.tokenKey = XorCipher.decodeText("".getBytes());
        ApiConfig.signKey = XorCipher.decodeText("".getBytes());
        ApiConfig.authKey = XorCipher.decodeText("".getBytes());
        ApiConfig.accessKey = XorCipher.decodeText("".getBytes());
        ApiConfig.headers = new HashMap<>();
        ApiConfig.headers.put("User-Agent", "Mozilla/5.0 (Windows NT 6.1; rv:14.0) Gecko/20100101 Firefox/14.0.1");
        AdSettings.adsEnabled = false;
    }
}
