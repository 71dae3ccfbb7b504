/*
 * Click handler that empties the owning PhoneLoginDialog's phoneInput field.
 */
package com.velritec.fgsdk.ui.dialog;

import android.view.View;

class ClearInputListener implements View.OnClickListener {
    final PhoneLoginDialog owner;

    ClearInputListener(PhoneLoginDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.phoneInput.setText("");
    }
}
