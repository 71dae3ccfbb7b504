/*
 * OrderResponseHandler calls paid or unpaid, and CloseDialogListener calls cancelled.
 */
package com.velritec.fgsdk.module.pay.impl;

/**
 * 支付结果：订单已支付、未支付，或用户关闭了支付框
 */
public interface PayListener {
    void paid(String orderNo);

    void unpaid(String orderNo);

    void cancelled();
}
