/*
 * Describes a request to pt/submitData with a gameId, level name, self-introduction, a list of
 * level pictures and one voice file; each setter stores its argument as given and returns this.
 */
package com.garlazo.kgc.http.api.user;

import com.hjq.http.config.IRequestApi;

import java.io.File;
import java.util.List;

/**
 *    desc   : 提交用户陪陪信息
 */
public class SubmitSparringApi implements IRequestApi {

    private String gameId;
    private String levelName;
    private List<File> levelPictures;
    private String selfIntroduction;
    private File voice;

    public SubmitSparringApi setGameId(String gameId) {
        this.gameId = gameId;
        return this;
    }

    public SubmitSparringApi setLevelName(String levelName) {
        this.levelName = levelName;
        return this;
    }

    /**
     * The caller's list is stored by reference, not copied, so changing that list after this call
     * changes what this object holds.
     */
    public SubmitSparringApi setLevelPictures(List<File> levelPictures) {
        this.levelPictures = levelPictures;
        return this;
    }

    public SubmitSparringApi setSelfIntroduction(String selfIntroduction) {
        this.selfIntroduction = selfIntroduction;
        return this;
    }

    public SubmitSparringApi setVoice(File voice) {
        this.voice = voice;
        return this;
    }

    @Override
    public String getApi() {
        return "pt/submitData";
    }
}
