/*
 * Groups one WalletBean with a list of WalletTakeOutsBean records. Both nested beans store only
 * strings, money included, behind plain getters and setters. The outer getters return the stored
 * bean and list themselves. Some WalletBean fields fix their JSON key with @SerializedName, but
 * dataUserId and money carry none, and neither does any field of WalletTakeOutsBean.
 */
package com.garlazo.kgc.http.response.wallet;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MyWalletEntity {

    /**
     * Null until setWallet runs or the field is filled, so getWallet().getMoney() needs a null
     * check on getWallet() first.
     */
    private WalletBean wallet;
    /**
     * Stored by reference. A null list and an empty list are kept as distinct values, and the
     * getter returns whichever was set.
     */
    private List<WalletTakeOutsBean> walletTakeOuts;

    public WalletBean getWallet() {
        return wallet;
    }

    public List<WalletTakeOutsBean> getWalletTakeOuts() {
        return walletTakeOuts;
    }

    public void setWallet(WalletBean wallet) {
        this.wallet = wallet;
    }

    public void setWalletTakeOuts(List<WalletTakeOutsBean> walletTakeOuts) {
        this.walletTakeOuts = walletTakeOuts;
    }

    public static class WalletBean {

        @SerializedName("id")
        private String id;
        private String dataUserId;
        /**
         * A String, so callers parse the amount themselves. For example, new
         * BigDecimal(getMoney()) works for text like 12.50 but throws on null or non-numeric text.
         */
        private String money;
        @SerializedName("version")
        private String version;
        @SerializedName("createTime")
        private String createTime;
        /**
         * Kept as a String here, while BalanceDetailEntity keeps its delFlag as an Integer, so the
         * same flag needs a different comparison in each class.
         */
        @SerializedName("delFlag")
        private String delFlag;
        @SerializedName("createUser")
        private String createUser;

        public String getCreateTime() {
            return createTime;
        }

        public String getCreateUser() {
            return createUser;
        }

        public String getDataUserId() {
            return dataUserId;
        }

        public String getDelFlag() {
            return delFlag;
        }

        public String getId() {
            return id;
        }

        public String getMoney() {
            return money;
        }

        public String getVersion() {
            return version;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setCreateUser(String createUser) {
            this.createUser = createUser;
        }

        public void setDataUserId(String dataUserId) {
            this.dataUserId = dataUserId;
        }

        public void setDelFlag(String delFlag) {
            this.delFlag = delFlag;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }

    public static class WalletTakeOutsBean {

        private String id;
        private String money;
        /**
         * Plain text with no allowed set checked. It is null when absent.
         */
        private String issueStatus;
        private String version;
        /**
         * Only this bean has updateTime, and only WalletBean has dataUserId and createUser, so the
         * two nested types do not share a shape.
         */
        private String updateTime;
        private String createTime;
        private String delFlag;

        public String getCreateTime() {
            return createTime;
        }

        public String getDelFlag() {
            return delFlag;
        }

        public String getId() {
            return id;
        }

        public String getIssueStatus() {
            return issueStatus;
        }

        public String getMoney() {
            return money;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public String getVersion() {
            return version;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setDelFlag(String delFlag) {
            this.delFlag = delFlag;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIssueStatus(String issueStatus) {
            this.issueStatus = issueStatus;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }
}
