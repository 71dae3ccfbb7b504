/*
 * Payment types numbered 1, 2 and 3 for the server; ALIPAY.getOrdinal() is 2, while
 * ALIPAY.ordinal() is 1.
 */
package com.velritec.fgsdk.module.enums;

/**
 * 支付方式，ordinal 为服务端的支付类型编号
 */
public enum ePay {
    WECHATAPPPAY(1), ALIPAY(2), H5PAY(3);

    private final int ordinal;

    ePay(int ordinal) {
        this.ordinal = ordinal;
    }

    public int getOrdinal() {
        return ordinal;
    }
}
