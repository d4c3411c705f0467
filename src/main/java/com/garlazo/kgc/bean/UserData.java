package com.garlazo.kgc.bean;

import java.util.ArrayList;

/**
 * 用户资料标签: a user's schools, identities, hobbies and labels, shown as plain tags.
 *
 * Written from its callers (UserDataFragment, UserDataCallback).
 */
public class UserData {

    public ArrayList<String> schools;

    public ArrayList<String> identities;

    public ArrayList<String> hobbies;

    public ArrayList<String> labels;
}
