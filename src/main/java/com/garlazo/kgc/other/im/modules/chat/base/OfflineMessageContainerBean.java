/*
 * Wraps the offline push bean under its single field, entity.
 */
package com.garlazo.kgc.other.im.modules.chat.base;

/**
 * 离线推送扩展字段的外层: {"entity": {...}}.
 */
public class OfflineMessageContainerBean {

    public OfflineMessageBean entity;
}
