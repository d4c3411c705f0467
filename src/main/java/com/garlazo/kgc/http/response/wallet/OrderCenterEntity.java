/*
 * Holds one order: codes for type, joining, payment status and payment method, plus the price,
 * names, ids and a nested SparringUserOrderEntity in ptOrder. It mixes primitive and boxed fields.
 * A value never set reads as 0 for jointType and orderType and 0.0 for payPrice, but as null for
 * payStatus and payType. The setters and getters only assign and return, without checks.
 */
package com.garlazo.kgc.http.response.wallet;

public class OrderCenterEntity {
    // 联系方式
    private String contactWay;
    // 拼课Id(va_course_joint.id)
    private String courseJointId;
    // 创建时间
    private String createTime;
    // 数据用户Id(用户id,商家id,或老师id)
    private String dataUserId;
    // 主键
    private String id;
    // 参团类型 1否 2是
    private int jointType;
    // 订单号(时间戳+6位code)
    private String orderCode;
    // 订单名称(课程名称)
    private String orderName;
    // 订单类型 1普通订单 2陪练订单
    private int orderType;
    // 支付价格
    private double payPrice;
    // 订单状态 0已取消 1待支付 2已支付 3已完成.5退款中 6已退款
    private Integer payStatus;
    // 支付类型 1支付宝 2微信 3赠送 4金币 0未支付
    private Integer payType;
    // 陪练订单
    private SparringUserOrderEntity ptOrder;
    // 老师课程表Id
    private String teacherCourseId;
    // 用户昵称
    private String userName;

    public void setPayType(Integer payType) {
        this.payType = payType;
    }

    public void setPtOrder(SparringUserOrderEntity ptOrder) {
        this.ptOrder = ptOrder;
    }

    public void setTeacherCourseId(String teacherCourseId) {
        this.teacherCourseId = teacherCourseId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getContactWay() {
        return contactWay;
    }

    public String getCourseJointId() {
        return courseJointId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDataUserId() {
        return dataUserId;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns 0 when the value was never set, which cannot be told apart from a 0 that was given.
     */
    public int getJointType() {
        return jointType;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public String getOrderName() {
        return orderName;
    }

    public int getOrderType() {
        return orderType;
    }

    /**
     * A primitive double, so a missing price reads 0.0, the same as a price of zero.
     */
    public double getPayPrice() {
        return payPrice;
    }

    /**
     * May be null. A switch statement on it unboxes the value and throws NullPointerException when
     * it is null, so check it first.
     */
    public Integer getPayStatus() {
        return payStatus;
    }

    public Integer getPayType() {
        return payType;
    }

    /**
     * Returns the nested entity itself, or null when none was set.
     */
    public SparringUserOrderEntity getPtOrder() {
        return ptOrder;
    }

    public String getTeacherCourseId() {
        return teacherCourseId;
    }

    public String getUserName() {
        return userName;
    }

    public void setContactWay(String contactWay) {
        this.contactWay = contactWay;
    }

    public void setCourseJointId(String courseJointId) {
        this.courseJointId = courseJointId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDataUserId(String dataUserId) {
        this.dataUserId = dataUserId;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * No range check is done, so any int is stored.
     */
    public void setJointType(int jointType) {
        this.jointType = jointType;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setPayPrice(double payPrice) {
        this.payPrice = payPrice;
    }

    public void setPayStatus(Integer payStatus) {
        this.payStatus = payStatus;
    }
}
