package com.calmenix.lagukeroncong;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public class SplashActivity extends Activity {

    ImageView logoView;
    Animation logoAnimation;
    Handler handler = new Handler();
    Runnable navigationTask = new SplashRunnable(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        logoAnimation = AnimationUtils.loadAnimation(this, R.anim.splash_animation);
        logoView = (ImageView) findViewById(R.id.myImageViewLogo);
        logoView.startAnimation(logoAnimation);
        handler.postDelayed(navigationTask, 1500);
        Fabric.with(this, new Crashlytics());
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(navigationTask);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        //no operation
    }

    final void openTermsScreen() {
        startActivity(new Intent(this, TermAndServiceActivity.class));
        finish();
    }

    final void openMainScreen() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
