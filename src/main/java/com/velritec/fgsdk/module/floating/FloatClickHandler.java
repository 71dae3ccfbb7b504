package com.velritec.fgsdk.module.floating;

import android.view.View;

/**
 * A click on the floating button opens the account dialog, owned by the button's activity.
 */
class FloatClickHandler implements FloatingButton.OnFloatClickListener {
    final FloatingButton button;

    FloatClickHandler(FloatingButton button) {
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        AccountDialog dialog = new AccountDialog(button.activity);
        dialog.setOwnerActivity(button.activity);
        dialog.show();
    }
}
