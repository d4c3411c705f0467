package com.garlazo.kgc.bean;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * 投稿可选的话题与标签.
 *
 * Written from its callers: the share screens read the hot topics as topicList or hotTalkList and
 * the tags as tagList or talkList; the second names are accessors on the same fields.
 */
public class AiTalkData {

    @SerializedName(value = "topicList", alternate = {"hotTalkList"})
    private List<TalkData> topicList;

    @SerializedName(value = "tagList", alternate = {"talkList"})
    private List<TalkData> tagList;

    public List<TalkData> getTopicList() {
        return topicList;
    }

    public List<TalkData> getHotTalkList() {
        return topicList;
    }

    public List<TalkData> getTagList() {
        return tagList;
    }

    public List<TalkData> getTalkList() {
        return tagList;
    }
}
