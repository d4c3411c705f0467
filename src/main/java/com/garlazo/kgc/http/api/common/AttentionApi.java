/*
 * Builds a request to add a focus on an anchor from anchorId, userId and flag. Each setter returns
 * this, so a caller can fill all three in one chained expression before handing the object to the
 * HTTP client.
 */
package com.garlazo.kgc.http.api.common;

import com.hjq.http.config.IRequestApi;

public class AttentionApi implements IRequestApi
{
    /**
     * Plain int, so an unset flag is 0 and never null.
     */
    private int flag;
    private String anchorId;
    private String userId;

    public AttentionApi setAnchorId(String anchorId)
    {
        this.anchorId = anchorId;
        return this;
    }

    public AttentionApi setFlag(int flag)
    {
        this.flag = flag;
        return this;
    }

    public AttentionApi setUserId(String userId)
    {
        this.userId = userId;
        return this;
    }


    @Override
    public String getApi() {
        return "liveBroadcast/addFocusAnchor";
    }
}
