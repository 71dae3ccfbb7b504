package com.velritec.fgsdk.module.floating;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Message 0, sent 5 s after the button is released, moves it to arg1, arg2 at half size.
 */
class FloatHandler extends Handler {
    final FloatingButton button;

    FloatHandler(FloatingButton button) {
        super(Looper.getMainLooper());
        this.button = button;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            button.moveTo(msg.arg1, msg.arg2);
        }
    }
}
