package com.velritec.fgsdk.module.floating;

import android.view.View;

/**
 * A click on the floating button opens the account dialog.
 */
class FloatClickHandler implements FloatingButton.OnFloatClickListener {
    final FloatingButton button;

    FloatClickHandler(FloatingButton button) {
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        new AccountDialog(button.activity).show();
    }
}
