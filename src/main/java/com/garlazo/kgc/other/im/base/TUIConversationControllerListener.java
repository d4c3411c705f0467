package com.garlazo.kgc.other.im.base;

/** Lets the app give the conversation list the text of its own messages. */
public interface TUIConversationControllerListener {

    /** The text to show for the item, or null when this controller does not handle it. */
    CharSequence getDisplayString(IBaseInfo conversation);
}
