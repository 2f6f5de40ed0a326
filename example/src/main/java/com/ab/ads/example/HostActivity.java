package com.ab.ads.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.ab.ads.abadinterface.ABAdManager;
import com.ab.ads.abadinterface.ABAdSDKManager;
import com.ab.ads.abadinterface.listener.ABInitListener;

/**
 * The example host: starts the SDK as an app would, with its app id, the ad server on this machine and its ids
 * on the other networks, then shows and prints what came back.
 */
public class HostActivity extends Activity {

    static final String SERVER_URL = "http://localhost:8080/";

    private TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        status = new TextView(this);
        setContentView(status);
        try {
            ABAdSDKManager.getInstance().init(this, "example-app", SERVER_URL, "5001001", "Example", "1101001001",
                    "", "", "90010001", new ABInitListener() {
                        @Override
                        public void onInitSuccess(ABAdManager manager) {
                            show("init succeeded: " + manager);
                        }

                        @Override
                        public void onInitFailed(String message) {
                            show("init failed: [" + message + "]");
                        }
                    });
        } catch (RuntimeException e) {
            show("init stopped: " + e);
        }
    }

    void show(String line) {
        status.append(line + "\n");
        System.out.println("[host] " + line);
    }
}
