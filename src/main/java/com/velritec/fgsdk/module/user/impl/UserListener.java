/*
 * LoginManager calls afterAuth once for each login reply.
 */
package com.velritec.fgsdk.module.user.impl;

import com.velritec.fgsdk.module.user.bean.RetRecord;

/**
 * 登录过程的回调，afterAuth 收到服务端的结果（失败时为 null 或非 1001）
 */
public interface UserListener {
    void afterAuth(RetRecord retRecord);

    void beforeAuth();

    void doAuth();
}
