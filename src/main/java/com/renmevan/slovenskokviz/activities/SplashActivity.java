/*
 * Splash screen that applies the saved language, loads statistics and initializes Mobile Ads. It
 * then plays a 4-second logo animation, plays the intro sound at 1500 ms and opens MenuActivity as
 * the root of a new task. onDestroy cancels the animation and the timer, so a destroyed splash
 * does not go on to open the menu.
 */
package com.renmevan.slovenskokviz.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.google.android.gms.ads.MobileAds;
import com.renmevan.slovenskokviz.BaseApplication;
import com.renmevan.slovenskokviz.R;

import app.core.StatisticsLoader;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends BaseActivity {

    private AnimatorSet animator;
    private Timer timer;

    private void startAnimations() {
        // Assigned here so that the snackbar helpers inherited from BaseActivity have an anchor
        // view.
        rootView = findViewById(R.id.root_layout);

        ImageView imgLogo = findViewById(R.id.imgLogo);
        ImageView imgLogoShadow = findViewById(R.id.imgLogoShadow);

        animator = new AnimatorSet();
        // Eight keyframes spread over 4000 ms. The shadow pulses between 0.7 and 1.0 scale and
        // dips to 0.5 near the end, while the logo bobs 10 px up and down and settles back at 0.
        animator.playTogether(
                ObjectAnimator.ofFloat(imgLogoShadow, "scaleX", 0.7f, 1.0f, 0.7f, 1.0f, 0.7f, 1.0f, 0.5f, 1.0f),
                ObjectAnimator.ofFloat(imgLogoShadow, "scaleY", 0.7f, 1.0f, 0.7f, 1.0f, 0.7f, 1.0f, 0.5f, 1.0f),
                ObjectAnimator.ofFloat(imgLogo, "translationY", 0.0f, 10.0f, -10.0f, 10.0f, -10.0f, 10.0f, -10.0f, 0.0f));
        animator.setDuration(4000L).start();


        pendingRunnable = () -> playIntroSound();
        handler.postDelayed(pendingRunnable, 1500);

        // Fires at 4000 ms to match the animation length. The TimerTask runs on the Timer's own
        // thread, not the main thread. onDestroy cancels it.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                openMenu();
            }
        }, 4000);
    }

    private void playIntroSound() {
        playSound(R.raw.sound_intro);
    }

    private void openMenu() {
        Intent intent = new Intent(SplashActivity.this, MenuActivity.class);
        // CLEAR_TASK together with NEW_TASK removes the splash from the task, so pressing back in
        // the menu leaves the app instead of returning here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivityWithFade(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Also applies the saved language to the application's resources, after
        // BaseActivity.onCreate has applied it to this activity.
        BaseApplication.applyLocale();

        setContentView(R.layout.activity_splash);

        StatisticsLoader.loadStatistics(this, prefs, database);
        MobileAds.initialize(this);

        startAnimations();
    }

    @Override
    protected void onDestroy() {
        if (animator != null) {
            animator.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
