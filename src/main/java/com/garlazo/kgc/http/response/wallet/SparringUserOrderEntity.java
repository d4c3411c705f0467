/*
 * Carries one order record decoded by Gson from a JSON response, each private field bound to the
 * same-named key through @SerializedName and reachable only through its getter and setter. It
 * holds two parallel sets of party details, the dataUser fields and the ptUser fields (id, name
 * and avatar each), alongside game details, timing strings, price and status codes. Nothing is
 * derived or validated: every value is stored as received, and any key absent from the payload
 * leaves its field null, including the boxed numbers.
 */
package com.garlazo.kgc.http.response.wallet;

import com.google.gson.annotations.SerializedName;

public class SparringUserOrderEntity {
    
    /**
     * beginTime, endTime, createTime and receiveTime are unparsed strings; computing a duration or
     * comparing them needs a parser that matches the server's format, which this class does not
     * fix.
     */
    @SerializedName(value = "beginTime")
    private String beginTime;
    /**
     * buyHour is a boxed Integer: null when the key is missing, and unboxing that null throws
     * NullPointerException, so check it before using it as a number.
     */
    @SerializedName(value = "buyHour")
    private Integer buyHour;
    @SerializedName(value = "createTime")
    private String createTime;
    /**
     * dataOrderId, id and orderCode are three separate strings that this class does not link, so
     * callers must pick the one their request expects.
     */
    @SerializedName(value = "dataOrderId")
    private String dataOrderId;
    @SerializedName(value = "dataUserAvatar")
    private String dataUserAvatar;
    @SerializedName(value = "dataUserId")
    private String dataUserId;
    @SerializedName(value = "dataUserName")
    private String dataUserName;
    @SerializedName(value = "endTime")
    private String endTime;
    @SerializedName(value = "gameId")
    private String gameId;
    @SerializedName(value = "gameName")
    private String gameName;
    @SerializedName(value = "gamePicture")
    private String gamePicture;
    @SerializedName(value = "id")
    private String id;
    @SerializedName(value = "orderCode")
    private String orderCode;
    /**
     * payType and status are raw integer codes with no enum or range here; any value the server
     * sends, including unknown ones, is kept.
     */
    @SerializedName(value = "payType")
    private Integer payType;
    /**
     * price is a Double, so it carries binary floating-point error (0.1 + 0.2 gives
     * 0.30000000000000004) and should be rounded or formatted before display; it is null when the
     * key is absent.
     */
    @SerializedName(value = "price")
    private Double price;
    /**
     * ptDataUserId sits beside ptUserId as a separate key; neither is checked against the other.
     */
    @SerializedName(value = "ptDataUserId")
    private String ptDataUserId;
    @SerializedName(value = "ptUserAvatar")
    private String ptUserAvatar;
    @SerializedName(value = "ptUserId")
    private String ptUserId;
    @SerializedName(value = "ptUserName")
    private String ptUserName;
    @SerializedName(value = "receiveTime")
    private String receiveTime;
    @SerializedName(value = "remark")
    private String remark;
    @SerializedName(value = "status")
    private Integer status;
    
    public String getBeginTime() {
        return beginTime;
    }
    
    public Integer getBuyHour() {
        return buyHour;
    }
    
    public String getCreateTime() {
        return createTime;
    }
    
    public String getDataOrderId() {
        return dataOrderId;
    }
    
    public String getDataUserAvatar() {
        return dataUserAvatar;
    }
    
    public String getDataUserId() {
        return dataUserId;
    }
    
    public String getDataUserName() {
        return dataUserName;
    }
    
    public String getEndTime() {
        return endTime;
    }
    
    public String getGameId() {
        return gameId;
    }
    
    public String getGameName() {
        return gameName;
    }
    
    public String getGamePicture() {
        return gamePicture;
    }
    
    public String getId() {
        return id;
    }
    
    public String getOrderCode() {
        return orderCode;
    }
    
    public Integer getPayType() {
        return payType;
    }
    
    public Double getPrice() {
        return price;
    }
    
    public String getPtDataUserId() {
        return ptDataUserId;
    }
    
    public String getPtUserAvatar() {
        return ptUserAvatar;
    }
    
    public String getPtUserId() {
        return ptUserId;
    }
    
    public String getPtUserName() {
        return ptUserName;
    }
    
    public String getReceiveTime() {
        return receiveTime;
    }
    
    public String getRemark() {
        return remark;
    }
    
    public Integer getStatus() {
        return status;
    }
    
    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }
    
    public void setBuyHour(Integer buyHour) {
        this.buyHour = buyHour;
    }
    
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
    
    public void setDataOrderId(String dataOrderId) {
        this.dataOrderId = dataOrderId;
    }
    
    public void setDataUserAvatar(String dataUserAvatar) {
        this.dataUserAvatar = dataUserAvatar;
    }
    
    public void setDataUserId(String dataUserId) {
        this.dataUserId = dataUserId;
    }
    
    public void setDataUserName(String dataUserName) {
        this.dataUserName = dataUserName;
    }
    
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
    
    public void setGameId(String gameId) {
        this.gameId = gameId;
    }
    
    public void setGameName(String gameName) {
        this.gameName = gameName;
    }
    
    public void setGamePicture(String gamePicture) {
        this.gamePicture = gamePicture;
    }
    
    public void setId(String id) {
        this.id = id;
    }
    
    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }
    
    public void setPayType(Integer payType) {
        this.payType = payType;
    }
    
    public void setPrice(Double price) {
        this.price = price;
    }
    
    public void setPtDataUserId(String ptDataUserId) {
        this.ptDataUserId = ptDataUserId;
    }
    
    public void setPtUserAvatar(String ptUserAvatar) {
        this.ptUserAvatar = ptUserAvatar;
    }
    
    public void setPtUserId(String ptUserId) {
        this.ptUserId = ptUserId;
    }
    
    public void setPtUserName(String ptUserName) {
        this.ptUserName = ptUserName;
    }
    
    public void setReceiveTime(String receiveTime) {
        this.receiveTime = receiveTime;
    }
    
    public void setRemark(String remark) {
        this.remark = remark;
    }
    
    public void setStatus(Integer status) {
        this.status = status;
    }
}
