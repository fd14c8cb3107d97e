/*
 * Holds the order a pay request creates; only orderId can be read back, goodsId and goodsName are
 * set-only.
 */
package com.ralvania.game.sdk.retrofit.model.bo;

/**
 * 下单返回的订单信息
 */
public class PayBO {

    private String goodsId;
    private String goodsName;
    private String orderId;

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
