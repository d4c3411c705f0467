package com.garlazo.kgc.other.im.modules.chat.layout.message.holder;

import com.garlazo.kgc.other.im.modules.message.MessageInfo;

/** Draws a custom message into its item. */
public interface IOnCustomMessageDrawListener {

    void onDraw(ICustomMessageViewGroup parent, MessageInfo info, int position);
}
