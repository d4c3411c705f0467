package com.garlazo.kgc.bean;

/**
 * 投稿的 AI 来源: which scene and model a shared answer came from; sent as JSON,
 * e.g. gson.toJson(listOf(AiType(sceneId, type))).
 *
 * Written from its caller (ShareCommunityActivity); sceneId -1 is a plain chat, -2 a drawing.
 */
public class AiType {

    public long sceneId;

    public int type;

    public AiType(long sceneId, int type) {
        this.sceneId = sceneId;
        this.type = type;
    }
}
