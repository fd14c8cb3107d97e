/*
 * Order fields sent when paying; goods id, name, amount and merchant order id are plain strings,
 * gameId has a getter but no setter, and goodsDesc a setter but no getter.
 */
package com.ralvania.game.sdk.retrofit.model.po.pay;

/**
 * 下单参数
 */
public class PayParam {

    private String gameId;
    private String goodsId;
    private String mchOrderId;
    private String goodsName;
    /**
     * Held as text and not parsed here, so values such as "6" or "6.0" from the tests pass through
     * unchanged.
     */
    private String amount;
    private String goodsDesc;
    /**
     * Stays 0 unless setPayType is called.
     */
    private int payType;

    public String getGameId() {
        return gameId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getMchOrderId() {
        return mchOrderId;
    }

    public void setMchOrderId(String mchOrderId) {
        this.mchOrderId = mchOrderId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }
}
