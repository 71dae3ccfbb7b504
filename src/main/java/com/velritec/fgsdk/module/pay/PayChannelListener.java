/*
 * Passes the checked radio button's view id to PayHelper.selectPayType each time the pay type
 * changes.
 */
package com.velritec.fgsdk.module.pay;

import android.widget.RadioGroup;

class PayChannelListener implements RadioGroup.OnCheckedChangeListener {
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        PayHelper.selectPayType(checkedId);
    }
}
