/*
 * Calls the library as an app does when its activity is created. Init runs first; the splash and
 * bottom banner requested right after it wait for the config. The popup service is then asked to
 * start.
 */
package com.bralezo.popuplib.example;

import android.app.Activity;
import android.os.Bundle;

import com.bralezo.adlib.AdSize;
import com.bralezo.adlib.Ads;
import com.bralezo.adlib.AdsUtils;
import com.bralezo.popuplib.PopupService;

/**
 * The example app's activity, the one that the popup config asset names: it does what an app does
 * to use the library.
 */
public class ExampleActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Ads.Init(this);
        Ads.ShowSplash();
        Ads.ShowBanner(this, AdSize.BANNER, AdsUtils.POSITION_BOTTOM);
        PopupService.start(this);
    }
}
