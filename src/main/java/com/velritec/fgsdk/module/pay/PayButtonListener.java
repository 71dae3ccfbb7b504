package com.velritec.fgsdk.module.pay;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

/**
 * Opens the pay URL of the chosen pay type in the browser.
 */
class PayButtonListener implements View.OnClickListener {
    final Button button;

    PayButtonListener(Button button) {
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        button.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(PayHelper.payUrl)));
    }
}
