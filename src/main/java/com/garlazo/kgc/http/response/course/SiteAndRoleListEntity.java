/*
 * Holds two lists, roles and sites, whose element classes RoleListBean and SiteListBean are static
 * nested beans with the same id, name, status and version fields, except that only SiteListBean
 * keeps createTime. Each nested class declares only an all-arguments constructor, so neither has a
 * no-argument constructor, and new instances must be built with every value supplied at once. The
 * outer object stores the list references as given, so both getters return null until their
 * setters run.
 */
package com.garlazo.kgc.http.response.course;

import java.util.List;

public class SiteAndRoleListEntity {

    /**
     * The getters return these references unchanged, so changes made through a returned list show
     * up in this object.
     */
    private List<RoleListBean> roleList;
    private List<SiteListBean> siteList;

    public List<RoleListBean> getRoleList() { return roleList;}

    public List<SiteListBean> getSiteList() { return siteList;}

    public void setRoleList(List<RoleListBean> roleList) { this.roleList = roleList;}

    public void setSiteList(List<SiteListBean> siteList) { this.siteList = siteList;}

    /**
     * Role entry with six fields and no createTime; otherwise it is laid out like SiteListBean.
     */
    public static class RoleListBean {

        private String id;
        private String updateTime;
        private int version;
        private int delFlag;
        private String name;
        private int issueStatus;

        /**
         * Declaring this constructor removes the implicit no-argument one. A call such as new
         * RoleListBean("r1", "t", 0, 0, "A", 1) fills all six fields in one step, and each setter
         * can still replace a single field afterwards.
         */
        public RoleListBean(String id, String updateTime, int version, int delFlag, String name,
                            int issueStatus) {
            this.id = id;
            this.updateTime = updateTime;
            this.version = version;
            this.delFlag = delFlag;
            this.name = name;
            this.issueStatus = issueStatus;
        }

        public int getDelFlag() { return delFlag;}

        public String getId() { return id;}

        public int getIssueStatus() { return issueStatus;}

        public String getName() { return name;}

        public String getUpdateTime() { return updateTime;}

        public int getVersion() { return version;}

        public void setDelFlag(int delFlag) { this.delFlag = delFlag;}

        public void setId(String id) { this.id = id;}

        public void setIssueStatus(int issueStatus) { this.issueStatus = issueStatus;}

        public void setName(String name) { this.name = name;}

        public void setUpdateTime(String updateTime) { this.updateTime = updateTime;}

        public void setVersion(int version) { this.version = version;}
    }

    public static class SiteListBean {

        private String id;
        private String createTime;
        private String updateTime;
        private int version;
        private int delFlag;
        private String name;
        private int issueStatus;

        /**
         * Takes seven arguments in the order id, createTime, updateTime, version, delFlag, name,
         * issueStatus. createTime and updateTime are adjacent Strings, so swapping them still
         * compiles and silently stores each value in the other field.
         */
        public SiteListBean(String id, String createTime, String updateTime, int version,
                            int delFlag, String name, int issueStatus) {
            this.id = id;
            this.createTime = createTime;
            this.updateTime = updateTime;
            this.version = version;
            this.delFlag = delFlag;
            this.name = name;
            this.issueStatus = issueStatus;
        }

        public String getCreateTime() { return createTime;}

        public int getDelFlag() { return delFlag;}

        public String getId() { return id;}

        public int getIssueStatus() { return issueStatus;}

        public String getName() { return name;}

        public String getUpdateTime() { return updateTime;}

        public int getVersion() { return version;}

        public void setCreateTime(String createTime) { this.createTime = createTime;}

        public void setDelFlag(int delFlag) { this.delFlag = delFlag;}

        public void setId(String id) { this.id = id;}

        public void setIssueStatus(int issueStatus) { this.issueStatus = issueStatus;}

        public void setName(String name) { this.name = name;}

        public void setUpdateTime(String updateTime) { this.updateTime = updateTime;}

        public void setVersion(int version) { this.version = version;}
    }
}
