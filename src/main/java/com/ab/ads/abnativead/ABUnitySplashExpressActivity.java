/*
 * Hosts a splash ad that the caller places in static fields before starting the activity. When the
 * window attaches, the ad is shown in the root layout once, with a listener that forwards events
 * to the static splashListener. A dismiss is acted on only while the activity is resumed and is
 * otherwise held until onResume. finish clears both statics and suppresses the exit transition.
 */
package com.ab.ads.abnativead;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.ab.ads.abadinterface.ABSplashAd;
import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.listener.adlistener.ABSplashInteractionListener;
import com.ab.ads.bellalor.R;

public class ABUnitySplashExpressActivity extends AppCompatActivity {

    private FrameLayout rootLayout;
    /**
     * The caller must set this before launch, because onCreate finishes immediately when it is
     * null.
     */
    public static ABSplashAd splashAd;
    public static ABSplashInteractionListener splashListener;
    /**
     * Tracks whether the activity is resumed, so a dismiss arriving while paused is deferred
     * instead of closing the activity out of view.
     */
    boolean resumed = false;
    boolean dismissPending = false;
    /**
     * Guards against showing the ad again if the window is attached more than once.
     */
    boolean listenerPending = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate still runs before finish, so the lifecycle stays valid on this early
        // exit.
        if (splashAd == null) {
            super.onCreate(savedInstanceState);
            finish();
            return;
        }
        // Window features and flags are set before super.onCreate and setContentView, which is
        // where they take effect.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ab_activity_unity_splash);

        rootLayout = (FrameLayout) findViewById(R.id.fl_root);
    }

    private void dismissSplash() {
        // Reads the static once into a local, so the null check and the call use the same
        // reference.
        ABSplashInteractionListener listener = splashListener;
        if (listener != null) {
            listener.onAdDismiss();
        }
        finish();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (listenerPending) {
            splashAd.setInteractionListener(new ABSplashInteractionListener() {
                @Override
                public void onAdClicked(View view, ABAdNativeData targetUrl) {
                    // Each forward reads the static at call time, so events arriving after finish
                    // has cleared it are dropped.
                    if (ABUnitySplashExpressActivity.splashListener != null) {
                        ABUnitySplashExpressActivity.splashListener.onAdClicked(view, targetUrl);
                    }
                }

                @Override
                public void onAdShow() {
                    if (ABUnitySplashExpressActivity.splashListener != null) {
                        ABUnitySplashExpressActivity.splashListener.onAdShow();
                    }
                }

                @Override
                public void onAdExposure() {
                    if (ABUnitySplashExpressActivity.splashListener != null) {
                        ABUnitySplashExpressActivity.splashListener.onAdExposure();
                    }
                }

                @Override
                public void onAdDismiss() {
                    // While paused, the dismiss is only recorded, and onResume completes it.
                    if (resumed) {
                        dismissSplash();
                    } else {
                        dismissPending = true;
                    }
                }
            });
            // The ad is given rootLayout only after the window is attached, and the flag below
            // prevents a second showAd call.
            splashAd.showAd(rootLayout);
            listenerPending = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        if (dismissPending) {
            dismissPending = false;
            dismissSplash();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void finish() {
        super.finish();
        // Passing zero for both animations removes the close transition.
        overridePendingTransition(0, 0);
        splashAd = null;
        splashListener = null;
    }

    /**
     * Back presses are ignored, so the splash closes only through the ad's dismiss.
     */
    @Override
    public void onBackPressed() {

    }
}
