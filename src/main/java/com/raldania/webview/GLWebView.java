/*
 * WebView that turns JavaScript on in its inflation constructor, so any page loaded into it can
 * run scripts.
 */
package com.raldania.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 游戏页面使用的 WebView，开启 JavaScript
 */
public class GLWebView extends WebView {

    public GLWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }
}
