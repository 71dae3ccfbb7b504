/*
 * Result callbacks: success carries the PayBean, failed a message.
 */
package com.velritec.fgsdk.module.pay.impl;

import com.velritec.fgsdk.module.pay.bean.PayBean;

public interface IPay {
    void success(PayBean order);

    void failed(String message);
}
