package com.garlazo.kgc.http.response.community;

import g.g.a.c.a.h.a;
import g.g.a.c.a.h.c_2;

import java.util.List;

/**
 * Top level of a three-level expandable list: this group holds DiscussGroupEntity children, which
 * hold SecondLevelBean leaves. The int returned by getItemType (0, 1, 2) marks the depth of each
 * level.
 */
public class ExpandableEntity extends a<ExpandableEntity.DiscussGroupEntity> implements c_2 {
    @g.k.c.z.c_2("id")
    private String id;
    @g.k.c.z.c_2("logo")
    private String logo;
    @g.k.c.z.c_2("name")
    private String name;

    public String getId() {
        return id;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the same value as getItemType at every level of this list; changing one without the
     * other makes the two disagree.
     */
    @Override
    public int b() {
        return 0;
    }

    /**
     * Item type 0 marks the top level; 1 and 2 are used by the deeper levels, so the three values
     * must stay distinct.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    /**
     * Middle level, item type 1. Its fields have no c_2 keys, so JSON keys must match the field
     * names.
     */
    public static class DiscussGroupEntity extends a<DiscussGroupEntity.SecondLevelBean> implements c_2 {
        private String id;
        /**
         * The leaves are held in this field; it is null until set or read from a response.
         */
        private List<SecondLevelBean> secondLevel;
        private String title;
        private String titleType;

        public String getId() {
            return id;
        }

        public List<SecondLevelBean> getSecondLevel() {
            return secondLevel;
        }

        public String getTitle() {
            return title;
        }

        public String getTitleType() {
            return titleType;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setSecondLevel(List<SecondLevelBean> secondLevel) {
            this.secondLevel = secondLevel;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleType(String titleType) {
            this.titleType = titleType;
        }

        @Override
        public int b() {
            return 1;
        }

        @Override
        public int getItemType() {
            return 1;
        }

        /**
         * Leaf level, item type 2; it extends nothing, so it has no children of its own to expand.
         */
        public static class SecondLevelBean implements c_2 {
            @g.k.c.z.c_2("bannedSend")
            private String bannedSend;
            @g.k.c.z.c_2("bgIcon")
            private String bgIcon;
            @g.k.c.z.c_2("cmnLabelId")
            private String cmnLabelId;
            @g.k.c.z.c_2("cmnLabelName")
            private String cmnLabelName;
            @g.k.c.z.c_2("createTime")
            private String createTime;
            @g.k.c.z.c_2("hot")
            private String hot;
            @g.k.c.z.c_2("id")
            private String id;
            @g.k.c.z.c_2("issueStatus")
            private String issueStatus;
            @g.k.c.z.c_2("notice")
            private String notice;
            @g.k.c.z.c_2("pid")
            private String pid;
            @g.k.c.z.c_2("pidName")
            private String pidName;
            /**
             * Untyped list; elements come back as whatever the JSON reader builds for unknown
             * types, so callers must cast them.
             */
            @g.k.c.z.c_2("secondLevel")
            private List<?> secondLevel;
            @g.k.c.z.c_2("sort")
            private String sort;
            @g.k.c.z.c_2("title")
            private String title;
            @g.k.c.z.c_2("titleType")
            private String titleType;

            public String getBannedSend() {
                return bannedSend;
            }

            public String getBgIcon() {
                return bgIcon;
            }

            public String getCmnLabelId() {
                return cmnLabelId;
            }

            public String getCmnLabelName() {
                return cmnLabelName;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getHot() {
                return hot;
            }

            public String getId() {
                return id;
            }

            public String getIssueStatus() {
                return issueStatus;
            }

            public String getNotice() {
                return notice;
            }

            public String getPid() {
                return pid;
            }

            public String getPidName() {
                return pidName;
            }

            public List<?> getSecondLevel() {
                return secondLevel;
            }

            public String getSort() {
                return sort;
            }

            public String getTitle() {
                return title;
            }

            public String getTitleType() {
                return titleType;
            }

            public void setBannedSend(String bannedSend) {
                this.bannedSend = bannedSend;
            }

            public void setBgIcon(String bgIcon) {
                this.bgIcon = bgIcon;
            }

            public void setCmnLabelId(String cmnLabelId) {
                this.cmnLabelId = cmnLabelId;
            }

            public void setCmnLabelName(String cmnLabelName) {
                this.cmnLabelName = cmnLabelName;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setHot(String hot) {
                this.hot = hot;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setIssueStatus(String issueStatus) {
                this.issueStatus = issueStatus;
            }

            public void setNotice(String notice) {
                this.notice = notice;
            }

            public void setPid(String pid) {
                this.pid = pid;
            }

            public void setPidName(String pidName) {
                this.pidName = pidName;
            }

            public void setSecondLevel(List<?> secondLevel) {
                this.secondLevel = secondLevel;
            }

            public void setSort(String sort) {
                this.sort = sort;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setTitleType(String titleType) {
                this.titleType = titleType;
            }

            @Override
            public int getItemType() {
                return 2;
            }
        }
    }
}
