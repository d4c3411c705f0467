/*
 * Models a three-level expandable list for a multi-type RecyclerView adapter: a top entry with id,
 * logo and name, groups beneath it, and leaf items beneath each group. Each class returns a fixed
 * item type (0, 1 or 2) that selects the row kind. The two expandable classes return levels 0 and
 * 1, which mark nesting depth. Child rows live in the sub-item list kept by
 * AbstractExpandableItem, and nothing here copies DiscussGroupEntity.secondLevel into that list,
 * so children must be added there before a row can show them. Gson reads the top-entry and leaf
 * fields through their annotations.
 */
package com.garlazo.kgc.http.response.community;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * The type parameter limits the sub-items of a top entry to DiscussGroupEntity. This class has no
 * JSON field for its groups; they exist only as base-class sub-items.
 */
public class ExpandableEntity extends AbstractExpandableItem<ExpandableEntity.DiscussGroupEntity> implements MultiItemEntity {
    @com.google.gson.annotations.SerializedName("id")
    private String id;
    @com.google.gson.annotations.SerializedName("logo")
    private String logo;
    @com.google.gson.annotations.SerializedName("name")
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

    @Override
    public int getLevel() {
        // Level 0 marks the outermost row. The group returns 1, so the level grows by one with
        // each step of depth.
        return 0;
    }

    @Override
    public int getItemType() {
        // Type 0 identifies top rows; it must stay distinct from the 1 and 2 returned by the
        // nested classes, or rows at different depths would look alike to the adapter.
        return 0;
    }

    /**
     * Middle level, item type 1. Its fields have no MultiItemEntity keys, so JSON keys must match the field
     * names.
     */
    public static class DiscussGroupEntity extends AbstractExpandableItem<DiscussGroupEntity.SecondLevelBean> implements MultiItemEntity {
        private String id;
        /**
         * Gson fills this from JSON under its field name, but it is a separate list from the
         * base-class sub-items. A group whose JSON lists three entries still has no children until
         * they are added as sub-items.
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
        public int getLevel() {
            // Level 1 places the group directly below the top entry's level 0.
            return 1;
        }

        @Override
        public int getItemType() {
            // Type 1 identifies group rows, distinct from the top row's 0 and the leaf's 2.
            return 1;
        }

        /**
         * Leaf row: it implements only MultiItemEntity, not the expandable base, so it has no
         * level or children and cannot be expanded.
         */
        public static class SecondLevelBean implements MultiItemEntity {
            @com.google.gson.annotations.SerializedName("bannedSend")
            private String bannedSend;
            @com.google.gson.annotations.SerializedName("bgIcon")
            private String bgIcon;
            @com.google.gson.annotations.SerializedName("cmnLabelId")
            private String cmnLabelId;
            @com.google.gson.annotations.SerializedName("cmnLabelName")
            private String cmnLabelName;
            @com.google.gson.annotations.SerializedName("createTime")
            private String createTime;
            /**
             * hot, sort and bannedSend are strings, so numeric use needs parsing by the caller;
             * for example, sorting by sort as text puts "10" before "9".
             */
            @com.google.gson.annotations.SerializedName("hot")
            private String hot;
            @com.google.gson.annotations.SerializedName("id")
            private String id;
            @com.google.gson.annotations.SerializedName("issueStatus")
            private String issueStatus;
            @com.google.gson.annotations.SerializedName("notice")
            private String notice;
            @com.google.gson.annotations.SerializedName("pid")
            private String pid;
            @com.google.gson.annotations.SerializedName("pidName")
            private String pidName;
            /**
             * The wildcard element type gives Gson no element class to target, so each entry
             * decodes as a generic value such as a map, list, string or double. It is unrelated to
             * the typed secondLevel list on the enclosing group.
             */
            @com.google.gson.annotations.SerializedName("secondLevel")
            private List<?> secondLevel;
            @com.google.gson.annotations.SerializedName("sort")
            private String sort;
            @com.google.gson.annotations.SerializedName("title")
            private String title;
            @com.google.gson.annotations.SerializedName("titleType")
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
                // Type 2 identifies leaf rows. There is no getLevel here because the class is not
                // expandable.
                return 2;
            }
        }
    }
}
