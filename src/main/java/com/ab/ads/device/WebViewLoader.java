/*
 * Loads one fixed URL, held in a static field, into either a Tencent X5 WebView or a platform
 * WebView through two overloads.
 */
package com.ab.ads.device;

import com.tencent.smtt.sdk.WebView;

public class WebViewLoader {
    private static String url = com.absdke.a(new byte[]{}, "");

    public static void loadUrl(WebView webView) {
        webView.loadUrl(url);
    }

    public static void loadUrl(android.webkit.WebView webView) {
        webView.loadUrl(url);
    }
}
