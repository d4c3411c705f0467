/*
 * Describes one entry in a balance history: the kind of movement, its amount and direction, the
 * withdrawal channel and status, and who made it and when. Each field carries a Gson
 * @SerializedName equal to its own name, so the JSON key stays fixed even if the Java field is
 * renamed. The codes are boxed Integer values and the amount is a boxed Double, so any of them can
 * be null. The getters and setters only read and assign, without checks.
 */
package com.garlazo.kgc.http.response.wallet;

import com.google.gson.annotations.SerializedName;

public class BalanceDetailEntity {

    // 消费类型 1充值 2提现 3打赏 4购买课程

    @SerializedName("consumeType")

    private Integer consumeType;

    // 列表展示 联系方式

    @SerializedName("contactWay")

    private String contactWay;

    // 创建时间

    @SerializedName("createTime")

    private String createTime;

    // 数据用户Id

    @SerializedName("dataUserId")

    private String dataUserId;

    // 是否已删除 0否 1 是

    @SerializedName("delFlag")

    private Integer delFlag;

    @SerializedName("id")

    private String id;

    // 购买课程表id

    @SerializedName("memberPriceId")

    private String memberPriceId;

    // 金币

    @SerializedName("money")

    private Double money;

    // 备注

    @SerializedName("record")

    private String record;

    // 订单状态 0申请中 1成功 2失败

    @SerializedName("takeOutStatus")

    private Integer takeOutStatus;

    // 提现类型  0支付宝 1微信

    @SerializedName("takeOutType")

    private Integer takeOutType;

    // 类型:1增加 2 减少

    @SerializedName("type")

    private Integer type;

    // 用户名

    @SerializedName("userName")

    private String userName;

    /**
     * An Integer, so it is null when no value was given. Nothing in this class reads or changes it
     * beyond its getter and setter.
     */
    @SerializedName("version")

    private Integer version;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public Integer getConsumeType() {
        return consumeType;
    }

    public String getContactWay() {
        return contactWay;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDataUserId() {
        return dataUserId;
    }

    public Integer getDelFlag() {
        return delFlag;
    }

    public String getId() {
        return id;
    }

    public String getMemberPriceId() {
        return memberPriceId;
    }

    /**
     * Returns a boxed Double that can be null. String.valueOf(getMoney()) turns a null into the
     * text "null" rather than failing, while assigning it to a double unboxes it and throws
     * NullPointerException.
     */
    public Double getMoney() {
        return money;
    }

    public String getRecord() {
        return record;
    }

    public Integer getTakeOutStatus() {
        return takeOutStatus;
    }

    public Integer getTakeOutType() {
        return takeOutType;
    }

    /**
     * The direction code is boxed. Comparing it with == against an int literal unboxes it, which
     * throws NullPointerException when the value is null.
     */
    public Integer getType() {
        return type;
    }

    public String getUserName() {
        return userName;
    }

    public Integer getVersion() {
        return version;
    }

    public void setConsumeType(Integer consumeType) {
        this.consumeType = consumeType;
    }

    public void setContactWay(String contactWay) {
        this.contactWay = contactWay;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDataUserId(String dataUserId) {
        this.dataUserId = dataUserId;
    }

    public void setDelFlag(Integer delFlag) {
        this.delFlag = delFlag;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMemberPriceId(String memberPriceId) {
        this.memberPriceId = memberPriceId;
    }

    public void setMoney(Double money) {
        this.money = money;
    }

    public void setRecord(String record) {
        this.record = record;
    }

    public void setTakeOutStatus(Integer takeOutStatus) {
        this.takeOutStatus = takeOutStatus;
    }

    public void setTakeOutType(Integer takeOutType) {
        this.takeOutType = takeOutType;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
