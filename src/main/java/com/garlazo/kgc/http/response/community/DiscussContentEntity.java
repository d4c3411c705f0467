/*
 * Holds one discussion entry as Gson reads it from JSON, with one nested reply and an optional
 * card payload, through plain getters and setters. Gson fills most string fields from the keys in
 * their annotations. The card goes into contentBean, one level of reply goes into reply, and the
 * label list is built as UserLabelEntity objects. No method checks or converts a value, so each
 * field stays null until the JSON or a setter supplies it. The reply type repeats most top-level
 * fields but declares its own card class, so the two card objects are not interchangeable.
 */
package com.garlazo.kgc.http.response.community;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response entity for one discussion post or reply. Fields marked with SerializedName take their JSON key
 * from the annotation string, so renaming a Java field does not change the wire name, but editing
 * the string does.
 */
public class DiscussContentEntity {
    /**
     * Carries no SerializedName key, unlike the fields around it, so its wire name is the field name itself;
     * it holds a nested reply with its own fields.
     */
    private ReplyBean reply;
    /**
     * Kept as the raw JSON string; nothing here parses it into a time, so any formatting or
     * ordering by time is left to the caller.
     */
    @SerializedName("createTime")
    private String createTime;
    @SerializedName("fromUser")
    private String fromUser;
    @SerializedName("fromUserAvatar")
    private String fromUserAvatar;
    @SerializedName("fromUserLvIcon")
    private String fromUserLvIcon;
    @SerializedName("discussId")
    private String discussId;// 讨论主贴id
    @SerializedName("fromUserName")
    private String fromUserName;
    /**
     * This issueStatus is a String, while LabelListEntity holds its issueStatus as an Integer, so
     * values from the two entities are of different types when compared.
     */
    @SerializedName("issueStatus")
    private String issueStatus;
    @SerializedName("type")
    private String type;
    @SerializedName("replyId")
    private String replyId;
    @SerializedName("id")
    private String id;
    @SerializedName("content")
    private String content;
    /**
     * Gson builds each element as a UserLabelEntity. The list is null, not empty, when the key is
     * missing or null, so code that iterates it needs a null check.
     */
    @SerializedName("userLabels")
    private List<UserLabelEntity> userLabels;
    /**
     * No SerializedName key here; this field is looked up under its own name when read, and a renamed field
     * stops receiving any incoming value.
     */
    private ContentBean contentBean;
    /**
     * Has no SerializedName key and is a boxed Integer, so it stays null until set; unboxing it without a
     * null check throws.
     */
    private Integer viewType;

    /**
     * Nothing in this class derives the view type from type or any other field; it holds only what
     * is set here or read in.
     */
    public void setViewType(Integer viewType) {
        this.viewType = viewType;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserLabels(List<UserLabelEntity> userLabels) {
        this.userLabels = userLabels;
    }

    public String getContent() {
        return content;
    }

    public ContentBean getContentBean() {
        return contentBean;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDiscussId() {
        return discussId;
    }

    public String getFromUser() {
        return fromUser;
    }

    public String getFromUserAvatar() {
        return fromUserAvatar;
    }

    public String getFromUserLvIcon() {
        return fromUserLvIcon;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public String getId() {
        return id;
    }

    public String getIssueStatus() {
        return issueStatus;
    }

    /**
     * Returns the nested reply as decoded, or null when the JSON carries no reply object.
     * ReplyBean has no reply field of its own, so nesting stops at one level.
     */
    public ReplyBean getReply() {
        return reply;
    }

    public String getReplyId() {
        return replyId;
    }

    public String getType() {
        return type;
    }

    /**
     * Returns the stored list reference itself, so adding to or removing from the returned list
     * changes this entity's labels.
     */
    public List<UserLabelEntity> getUserLabels() {
        return userLabels;
    }

    public Integer getViewType() {
        return viewType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentBean(ContentBean contentBean) {
        this.contentBean = contentBean;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDiscussId(String discussId) {
        this.discussId = discussId;
    }

    public void setFromUser(String fromUser) {
        this.fromUser = fromUser;
    }

    public void setFromUserAvatar(String fromUserAvatar) {
        this.fromUserAvatar = fromUserAvatar;
    }

    public void setFromUserLvIcon(String fromUserLvIcon) {
        this.fromUserLvIcon = fromUserLvIcon;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIssueStatus(String issueStatus) {
        this.issueStatus = issueStatus;
    }

    /**
     * Replaces the nested reply as a whole; passing null drops it, and getReply then returns null.
     */
    public void setReply(ReplyBean reply) {
        this.reply = reply;
    }

    /**
     * Card payload attached to a post. Its fields have no SerializedName keys, so JSON keys must equal the
     * field names exactly.
     */
    public static class ContentBean {
        /**
         * Card fields are all plain strings, including cardTypeId. No constants or checks limit
         * cardType to a set of allowed values.
         */
        private String cardType;
        private String cardTypeId;

        private String cover;

        /**
         * Labels are bare strings here, unlike the structured UserLabelEntity list on the
         * enclosing entity.
         */
        private List<String> labelList;
        private String title;

        public String getCardType() {
            return cardType;
        }

        public String getCardTypeId() {
            return cardTypeId;
        }

        public String getCover() {
            return cover;
        }

        public List<String> getLabelList() {
            return labelList;
        }

        public String getTitle() {
            return title;
        }

        public void setCardType(String cardType) {
            this.cardType = cardType;
        }

        public void setCardTypeId(String cardTypeId) {
            this.cardTypeId = cardTypeId;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setLabelList(List<String> labelList) {
            this.labelList = labelList;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }


    /**
     * Reply payload nested inside a discussion entry. It mirrors the outer entity's fields except
     * fromUserLvIcon, replyId and reply, so a reply carries no level icon and cannot hold a
     * further reply.
     */
    public static class ReplyBean {
        @SerializedName("createTime")
        private String createTime;
        @SerializedName("fromUser")
        private String fromUser;
        @SerializedName("fromUserAvatar")
        private String fromUserAvatar;
        @SerializedName("discussId")
        private String discussId;// 讨论主贴id
        @SerializedName("fromUserName")
        private String fromUserName;
        @SerializedName("issueStatus")
        private String issueStatus;
        @SerializedName("type")
        private String type;
        @SerializedName("id")
        private String id;
        @SerializedName("content")
        private String content;
        @SerializedName("userLabels")
        private List<UserLabelEntity> userLabels;
        /**
         * This ContentBean resolves to ReplyBean.ContentBean, declared below, because a member
         * type inside ReplyBean shadows the enclosing entity's ContentBean. A reply's card
         * therefore cannot be assigned to the outer contentBean without copying its fields. It has
         * no annotation, so its JSON key is its field name.
         */
        private ContentBean contentBean;
        /**
         * Boxed like the outer viewType, so it stays null until set and must be checked before
         * unboxing.
         */
        private Integer viewType;

        public String getContent() {
            return content;
        }

        /**
         * Returns ReplyBean.ContentBean. Code that handles both post and reply cards must treat
         * the two types separately even though their fields match.
         */
        public ContentBean getContentBean() {
            return contentBean;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getDiscussId() {
            return discussId;
        }

        public String getFromUser() {
            return fromUser;
        }

        public String getFromUserAvatar() {
            return fromUserAvatar;
        }

        public String getFromUserName() {
            return fromUserName;
        }

        public String getId() {
            return id;
        }

        public String getIssueStatus() {
            return issueStatus;
        }

        public String getType() {
            return type;
        }

        public List<UserLabelEntity> getUserLabels() {
            return userLabels;
        }

        public Integer getViewType() {
            return viewType;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setContentBean(ContentBean contentBean) {
            this.contentBean = contentBean;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setDiscussId(String discussId) {
            this.discussId = discussId;
        }

        public void setFromUser(String fromUser) {
            this.fromUser = fromUser;
        }

        public void setFromUserAvatar(String fromUserAvatar) {
            this.fromUserAvatar = fromUserAvatar;
        }

        public void setFromUserName(String fromUserName) {
            this.fromUserName = fromUserName;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIssueStatus(String issueStatus) {
            this.issueStatus = issueStatus;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUserLabels(List<UserLabelEntity> userLabels) {
            this.userLabels = userLabels;
        }

        public void setViewType(Integer viewType) {
            this.viewType = viewType;
        }

        /**
         * Copies the outer ContentBean field for field, with the same unannotated names, so the
         * same JSON card object decodes into either class. A field added to one class is not added
         * to the other.
         */
        public static class ContentBean {
            private String cardType;
            private String cardTypeId;

            private String cover;

            private List<String> labelList;
            private String title;

            public String getCardType() {
                return cardType;
            }

            public String getCardTypeId() {
                return cardTypeId;
            }

            public String getCover() {
                return cover;
            }

            public List<String> getLabelList() {
                return labelList;
            }

            public String getTitle() {
                return title;
            }

            public void setCardType(String cardType) {
                this.cardType = cardType;
            }

            public void setCardTypeId(String cardTypeId) {
                this.cardTypeId = cardTypeId;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public void setLabelList(List<String> labelList) {
                this.labelList = labelList;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }


    }
}
