/*
 * Describes one points record: its owner, the product and inventory involved, the points amount, a
 * type code, a record note, a cdk value and the creation time. Each field's @SerializedName
 * matches its own name, which keeps the JSON key fixed even if the Java field is renamed. Every
 * value is a String except type, a boxed Integer that can be null.
 */
package com.garlazo.kgc.http.response.wallet;

import com.google.gson.annotations.SerializedName;

public class PointDetailEntity {

    // 卡号

    @SerializedName("cdk")

    private String cdk;

    // 创建时间

    @SerializedName("createTime")

    private String createTime;

    // 主键

    @SerializedName("id")

    private String id;

    // 库存id

    @SerializedName("inventoryId")

    private String inventoryId;

    // 积分

    @SerializedName("points")

    private String points;

    // 产品id

    @SerializedName("productId")

    private String productId;

    // 商品名称

    @SerializedName("productName")

    private String productName;

    // 记录

    @SerializedName("record")

    private String record;

    // 类型 1兑换 2获得

    @SerializedName("type")

    private Integer type;

    // 用户头像

    @SerializedName("userAvatar")

    private String userAvatar;

    // 用户id

    @SerializedName("userId")

    private String userId;

    // 用户名

    @SerializedName("userName")

    private String userName;

    /**
     * Returned exactly as stored, or null when the record has none.
     */
    public String getCdk() {
        return cdk;
    }

    /**
     * The time stays a String, with no parsing or time-zone handling here.
     */
    public String getCreateTime() {
        return createTime;
    }

    public String getId() {
        return id;
    }

    public String getInventoryId() {
        return inventoryId;
    }

    /**
     * Returned as text. Integer.parseInt on it throws NumberFormatException for null, blank or
     * decimal text such as 10.5.
     */
    public String getPoints() {
        return points;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getRecord() {
        return record;
    }

    /**
     * May be null, so compare it with equals or check it for null before unboxing it into an int.
     */
    public Integer getType() {
        return type;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setCdk(String cdk) {
        this.cdk = cdk;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInventoryId(String inventoryId) {
        this.inventoryId = inventoryId;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRecord(String record) {
        this.record = record;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
