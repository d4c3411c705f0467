package com.garlazo.kgc.other.im.modules.chat.base;

/** What an IM message carries for offline push (as JSON): the kind of chat it belongs to (1 one-to-one, 2 group). */
public class OfflineMessageBean {

    public int chatType = 1;
}
