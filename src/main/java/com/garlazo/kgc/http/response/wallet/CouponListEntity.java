/*
 * Holds one coupon as shown in a list: its title, icon, discount condition, usage limits, status
 * and several time windows. Almost every value is a String, codes included, so a status check
 * compares text with equals rather than ints. The exceptions are usedAmount, a primitive double
 * that reads 0.0 when never set, and usedType, a boxed Integer that reads null. No field carries
 * @SerializedName, so a reader that maps JSON by field name needs keys spelled exactly like the
 * fields, userdResourceId and userdResourceName included.
 */
package com.garlazo.kgc.http.response.wallet;

public class CouponListEntity {
    // 金额type
    private String amountType;
    // 限制类型描述：满100可用
    private String disabledMes;
    // 有效结束时间
    private String endTime;
    // 过期时间
    private String expiryDate;
    // 满减条件
    private String fullDiscount;
    // 图标
    private String icon;
    // 优惠券id
    private String id;
    // 发布状态：0下架  1上架
    private String issueStatus;
    // 优惠券类型type
    private String quota;
    // 有效开始时间
    private String startTime;
    // 优惠券状态 0失效 1领取未使用 2已使用
    private String status;
    // 领取数量
    private String takeCount;
    // 标题
    private String title;
    // 限制范围
    private String type;
    // 使用标志
    private String useFlag;
    // 已使用额度或件数
    private double usedAmount;
    // 已使用数量
    private String usedCount;
    // 1有使用限制 2无使用限制
    private Integer usedType;
    // 资源id
    private String userdResourceId;
    // 课程或商品
    private String userdResourceName;
    // 有效天数
    private String validDays;
    // 有效结束时间
    private String validEndTime;
    // 有效开始时间
    private String validStartTime;
    // 有效期类型
    private String validType;

    /**
     * endTime, expiryDate, startTime, validStartTime and validEndTime are separate strings.
     * Setting one neither updates nor checks any other, so a window whose end precedes its start
     * is stored as given.
     */
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setFullDiscount(String fullDiscount) {
        this.fullDiscount = fullDiscount;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIssueStatus(String issueStatus) {
        this.issueStatus = issueStatus;
    }

    public void setQuota(String quota) {
        this.quota = quota;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTakeCount(String takeCount) {
        this.takeCount = takeCount;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUseFlag(String useFlag) {
        this.useFlag = useFlag;
    }

    /**
     * Takes a primitive double, so null cannot be passed. A caller holding a boxed Double must
     * check it first, or the unboxing throws NullPointerException.
     */
    public void setUsedAmount(double usedAmount) {
        this.usedAmount = usedAmount;
    }

    public void setUsedCount(String usedCount) {
        this.usedCount = usedCount;
    }

    /**
     * Accepts null, which clears the value. Compare getUsedType() with equals, or check it for
     * null before unboxing.
     */
    public void setUsedType(Integer usedType) {
        this.usedType = usedType;
    }

    public void setUserdResourceId(String userdResourceId) {
        this.userdResourceId = userdResourceId;
    }

    public void setUserdResourceName(String userdResourceName) {
        this.userdResourceName = userdResourceName;
    }

    public void setValidDays(String validDays) {
        this.validDays = validDays;
    }

    public void setValidEndTime(String validEndTime) {
        this.validEndTime = validEndTime;
    }

    public void setValidStartTime(String validStartTime) {
        this.validStartTime = validStartTime;
    }

    public void setValidType(String validType) {
        this.validType = validType;
    }

    public String getAmountType() {
        return amountType;
    }

    public String getDisabledMes() {
        return disabledMes;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getFullDiscount() {
        return fullDiscount;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getIssueStatus() {
        return issueStatus;
    }

    public String getQuota() {
        return quota;
    }

    public String getStartTime() {
        return startTime;
    }

    /**
     * Returned as text. Integer.parseInt on it throws NumberFormatException when the value is null
     * or contains non-digit characters.
     */
    public String getStatus() {
        return status;
    }

    public String getTakeCount() {
        return takeCount;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUseFlag() {
        return useFlag;
    }

    /**
     * Returns 0.0 both when nothing was used and when the value was never set.
     */
    public double getUsedAmount() {
        return usedAmount;
    }

    public String getUsedCount() {
        return usedCount;
    }

    public Integer getUsedType() {
        return usedType;
    }

    public String getUserdResourceId() {
        return userdResourceId;
    }

    public String getUserdResourceName() {
        return userdResourceName;
    }

    /**
     * The day count is kept as text, with no conversion or range check here.
     */
    public String getValidDays() {
        return validDays;
    }

    public String getValidEndTime() {
        return validEndTime;
    }

    public String getValidStartTime() {
        return validStartTime;
    }

    public String getValidType() {
        return validType;
    }

    public void setAmountType(String amountType) {
        this.amountType = amountType;
    }

    public void setDisabledMes(String disabledMes) {
        this.disabledMes = disabledMes;
    }
}
