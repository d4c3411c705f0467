package com.garlazo.kgc.other.im.modules.chat.base;

/** The JSON wrapper push channels carry around an OfflineMessageBean. */
public class OfflineMessageContainerBean {

    public OfflineMessageBean entity;
}
