/*
 * Wraps a list of purchasable entries decoded by Gson: the outer object holds only the price list,
 * and each PriceBean carries one entry's id, name, day count, two price strings and status fields.
 * Gson builds the list by reading each element of the JSON array into a PriceBean, and the caller
 * then walks it through getPrice. Nothing is computed or checked, and a missing key leaves its
 * field null.
 */
package com.garlazo.kgc.http.response.wallet;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VipPriceEntity {
    
    private List<PriceBean> price;
    
    public List<PriceBean> getPrice() {
        return price;
    }
    
    public void setPrice(List<PriceBean> price) {
        this.price = price;
    }
    
    /**
     * Declared static so Gson can create it without an enclosing VipPriceEntity; Gson cannot build
     * a non-static inner class this way.
     */
    public static class PriceBean {
        
        @SerializedName(value = "createTime")
        private String createTime;
        @SerializedName(value = "createUser")
        private String createUser;
        /**
         * days is a boxed Integer and is null when the key is missing; unboxing it into an int
         * would throw NullPointerException.
         */
        @SerializedName(value = "days")
        private Integer days;
        @SerializedName(value = "delFlag")
        private Integer delFlag;
        @SerializedName(value = "id")
        private String id;
        @SerializedName(value = "issueStatus")
        private Integer issueStatus;
        @SerializedName(value = "name")
        private String name;
        /**
         * Both prices are strings as sent, not numbers: comparing or subtracting them needs
         * parsing, for example new BigDecimal("30.00") minus new BigDecimal("25.00") gives 5.00,
         * and a blank or non-numeric string throws when parsed.
         */
        @SerializedName(value = "originalPrice")
        private String originalPrice;
        @SerializedName(value = "preferentialPrice")
        private String preferentialPrice;
        @SerializedName(value = "updateTime")
        private String updateTime;
        @SerializedName(value = "updateUser")
        private String updateUser;
        @SerializedName(value = "version")
        private Integer version;
        
        public String getCreateTime() {
            return createTime;
        }
        
        public String getCreateUser() {
            return createUser;
        }
        
        public Integer getDays() {
            return days;
        }
        
        public Integer getDelFlag() {
            return delFlag;
        }
        
        public String getId() {
            return id;
        }
        
        public Integer getIssueStatus() {
            return issueStatus;
        }
        
        public String getName() {
            return name;
        }
        
        public String getOriginalPrice() {
            return originalPrice;
        }
        
        public String getPreferentialPrice() {
            return preferentialPrice;
        }
        
        public String getUpdateTime() {
            return updateTime;
        }
        
        public String getUpdateUser() {
            return updateUser;
        }
        
        public Integer getVersion() {
            return version;
        }
        
        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
        
        public void setCreateUser(String createUser) {
            this.createUser = createUser;
        }
        
        public void setDays(Integer days) {
            this.days = days;
        }
        
        public void setDelFlag(Integer delFlag) {
            this.delFlag = delFlag;
        }
        
        public void setId(String id) {
            this.id = id;
        }
        
        public void setIssueStatus(Integer issueStatus) {
            this.issueStatus = issueStatus;
        }
        
        public void setName(String name) {
            this.name = name;
        }
        
        public void setOriginalPrice(String originalPrice) {
            this.originalPrice = originalPrice;
        }
        
        public void setPreferentialPrice(String preferentialPrice) {
            this.preferentialPrice = preferentialPrice;
        }
        
        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }
        
        public void setUpdateUser(String updateUser) {
            this.updateUser = updateUser;
        }
        
        public void setVersion(Integer version) {
            this.version = version;
        }
    }
}
