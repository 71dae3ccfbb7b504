/*
 * Holds one payment order's fields and produces its MD5 sign and a quoted text form. Instances are
 * filled either through setters, as OrderApi.parseOrder does, or by the two-argument constructor
 * from a getorder data object. getMD5Sign reads the current field values on each call, so it has
 * to run after they are set.
 */
package com.velritec.fgsdk.module.pay.bean;

import com.velritec.fgsdk.api.FGSDKApi;
import com.velritec.fgsdk.utils.SignUtils;

import org.json.JSONObject;

public class PayBean {
    /* 订单号 */
    private String orderid;
    /**
     * uid, sdkappid, money and orderid are the four fields that getMD5Sign signs.
     */
    private String uid;
    /* 金额(元) */
    private double money;
    /* 商品名称 */
    private String goodsname;
    /* 商品数量 */
    private int goodsnum;
    private String goodsdesc;
    /* 商品ID */
    private String goodsId;
    /**
     * paytype and goodsId appear in neither bean2String nor the sign.
     */
    private int paytype;
    private String sdkappid;
    private String sign;

    public PayBean() {
    }

    /**
     * The order's fields are read as OrderApi.parseOrder reads them from the getorder reply.
     */
    public PayBean(String orderNo, JSONObject order) {
        // The order number comes from the caller, not from the JSON; missing JSON fields become
        // empty strings, 0 or NaN.
        orderid = orderNo;
        goodsdesc = order.optString("goodsdesc");
        goodsname = order.optString("goodsname");
        goodsnum = order.optInt("goodsnum");
        money = order.optDouble("money");
    }

    /**
     * Joins the fields with single quotes by plain concatenation, so a null string appears as null
     * inside quotes; the sign is recomputed through getMD5Sign on every call.
     */
    public String bean2String() {
        return "{" +
                "'orderid':'" + getOrderid() + '\'' +
                ", 'uid':'" + getUid() + '\'' +
                ", 'money':" + getMoney() +
                ",'goodsname':'" + getGoodsname() + '\'' +
                ",'goodsnum':" + getGoodsnum() +
                ",'goodsdesc':'" + getGoodsdesc() + '\'' +
                ",'sdkappid':'" + getSdkappid() + '\'' +
                ",'sign':'" + getMD5Sign() + '\'' +
                '}';
    }

    public String getGoodsId() {
        return goodsId;
    }



    public String getGoodsdesc() {
        return goodsdesc;
    }



    public String getGoodsname() {
        return goodsname;
    }



    public int getGoodsnum() {
        return goodsnum;
    }



    public String getMD5Sign() {
        // Field order is fixed. Example: money 6.0, orderid "A1", sdkappid "S" and uid "U" hash
        // "money=6.0&orderid=A1&sdkappid=S&uid=U&key=" followed by the app key. A whole amount
        // still prints with its decimal part, so 6 is signed as 6.0.
        String sign = "money=" + getMoney() + "&orderid=" + getOrderid() + "&sdkappid=" + getSdkappid()
                + "&uid=" + getUid() + "&key=" + FGSDKApi.getConfig("FG_APP_KEY");
        return SignUtils.md5(sign);
    }

    public double getMoney() {
        return money;
    }



    public String getOrderid() {
        return orderid;
    }



    public int getPaytype() {
        return paytype;
    }



    public String getSdkappid() {
        return sdkappid;
    }

    public String getUid() {
        return uid;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsdesc(String goodsdesc) {
        this.goodsdesc = goodsdesc;
    }

    public void setGoodsname(String goodsname) {
        this.goodsname = goodsname;
    }

    public void setGoodsnum(int goodsnum) {
        this.goodsnum = goodsnum;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setPaytype(int paytype) {
        this.paytype = paytype;
    }

    public void setSdkappid(String sdkappid) {
        this.sdkappid = sdkappid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
