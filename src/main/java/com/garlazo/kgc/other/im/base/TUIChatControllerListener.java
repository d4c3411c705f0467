package com.garlazo.kgc.other.im.base;

import android.view.ViewGroup;

import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.List;

/** Lets the app turn its own IM messages into chat items and draw them. */
public interface TUIChatControllerListener {

    /** The item for the message, or null when this controller does not handle it. */
    IBaseInfo createInfoFromMessage(V2TIMMessage message);

    /** A holder for the view type, or null when this controller does not handle it. */
    IBaseViewHolder createViewHolder(ViewGroup parent, int viewType);

    /** Extra input actions, or null. */
    List<IBaseAction> getActions();

    /** Binds the item; false when this controller does not handle it. */
    boolean bindViewHolder(IBaseViewHolder holder, IBaseInfo info, int position);
}
