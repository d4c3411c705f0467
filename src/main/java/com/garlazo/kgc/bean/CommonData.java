package com.garlazo.kgc.bean;

import java.util.List;

/**
 * 公共配置: the user ids of the customer-service and KOL accounts, kept in ContentRepository under
 * "all_common_data".
 *
 * Written from its caller (MyAskAnswerActivity). Not to be confused with the event
 * {@link BaseEventMap.CommonData}.
 */
public class CommonData {

    public List<String> callUserId;

    public List<String> kolUserId;
}
