package com.garlazo.kgc.bean;

/**
 * 重要事件: one event of an appraised item (CommonEventFragment's list).
 *
 * Written from its callers: none reads a member yet (the list's adapter, AiCommonEventAdapter, is
 * missing), so it carries none.
 */
public class CommonEventData {
}
