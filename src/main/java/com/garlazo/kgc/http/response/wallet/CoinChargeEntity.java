/*
 * Describes one coin top-up option: the cvMoney amount, price, product id, publish status and
 * type, each under a JSON key fixed by @SerializedName. Amounts and the price are strings, so
 * callers parse them before doing arithmetic.
 */
package com.garlazo.kgc.http.response.wallet;

import com.google.gson.annotations.SerializedName;

public class CoinChargeEntity {
//金币
    @SerializedName("cvMoney")
    private String cvMoney;
//id
    @SerializedName("id")
    private String id;
//苹果
    @SerializedName("ios")
    private String ios;
//发布状态：0下架  1上架
    @SerializedName("issueStatus")
    private String issueStatus;
//价格
    @SerializedName("price")
    private String price;
//产品id
    @SerializedName("productId")
    private String productId;
//产品状态:1上架 2下架
    @SerializedName("type")
    private Integer type;

    @SerializedName("cvMoneyGive")
    private String cvMoneyGive;

    /**
     * Sets only cvMoney, id, price and type, and ios, issueStatus and productId stay null until
     * their setters run. The first three parameters are all String, so swapped arguments still
     * compile, and the order must stay cvMoney, id, price.
     */
    public CoinChargeEntity(String cvMoney, String id, String price, Integer type) {
        this.cvMoney = cvMoney;
        this.id = id;
        this.price = price;
        this.type = type;
    }

    public String getCvMoney() {
        return cvMoney;
    }

    public String getId() {
        return id;
    }

    public String getIos() {
        return ios;
    }

    public String getIssueStatus() {
        return issueStatus;
    }

    public String getPrice() {
        return price;
    }

    public String getProductId() {
        return productId;
    }

    public Integer getType() {
        return type;
    }

    public void setCvMoney(String cvMoney) {
        this.cvMoney = cvMoney;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIos(String ios) {
        this.ios = ios;
    }

    public void setIssueStatus(String issueStatus) {
        this.issueStatus = issueStatus;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
