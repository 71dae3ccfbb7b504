/*
 * Cuts the text back to its first 11 characters after each edit; it limits length only, not which
 * characters are typed.
 */
package com.velritec.fgsdk.ui.dialog;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the phone input to the 11 digits of a mobile number.
 */
class PhoneTextWatcher implements TextWatcher {
    final PhoneLoginDialog owner;

    PhoneTextWatcher(PhoneLoginDialog owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > 11) {
            // Deleting inside afterTextChanged runs the watcher again, but by then the length is
            // 11 and nothing more happens.
            s.delete(11, s.length());
        }
    }
}
