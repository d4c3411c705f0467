package com.garlazo.kgc.bean;

/**
 * 我的关注: one followed user of MyAttentionActivity's list.
 *
 * Written from its callers: none reads a member yet (the list's adapter, AttentionAdapter, is
 * missing), so it carries none.
 */
public class AttentionData {
}
