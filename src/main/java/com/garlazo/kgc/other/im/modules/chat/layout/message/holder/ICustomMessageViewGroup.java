package com.garlazo.kgc.other.im.modules.chat.layout.message.holder;

import android.view.View;

/** An item of the chat list that takes the app's own views for a custom message. */
public interface ICustomMessageViewGroup {

    /** Shows the view in place of the whole item (no avatar or bubble). */
    void addMessageItemView(View view);

    /** Shows the view inside the item's bubble. */
    void addMessageContentView(View view);
}
