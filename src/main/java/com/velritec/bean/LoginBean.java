/*
 * Channel login result, openid and nickname, that FGSDKApi.login passes on to LoginManager along
 * with a user listener.
 */
package com.velritec.bean;

/**
 * 渠道登录得到的用户信息
 */
public class LoginBean {
    private String openid;
    private String nickname;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
