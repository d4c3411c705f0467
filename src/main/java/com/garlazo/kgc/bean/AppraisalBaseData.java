package com.garlazo.kgc.bean;

/**
 * 测评对象的一项基本信息 (the grid under AppraisalCommonInfoActivity's head, baseList of
 * {@link CommonInfoDataAll}).
 *
 * Written from its callers: none reads a member yet (the grid's adapter, AiCommonInfoAdapter, is
 * missing), so it carries none.
 */
public class AppraisalBaseData {
}
