/*
 * Base activity that hands its base context to LanguageManager, so its resources use the chosen
 * locale.
 */
package com.velritec.fgsdk.ui;

import android.app.Activity;
import android.content.Context;

import com.velritec.fgsdk.utils.LanguageManager;

public class ChannelBaseActivity extends Activity {

    @Override
    protected void attachBaseContext(Context newBase) {
        // LanguageManager.init must already have run, because wrapBaseContext reads its static
        // instance.
        super.attachBaseContext(LanguageManager.wrapBaseContext(newBase));
    }

}
