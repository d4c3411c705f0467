package com.garlazo.kgc.manager;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.garlazo.kgc.http.response.user.LoginEntity;
import com.garlazo.kgc.http.response.user.UserEntity;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.tencent.mmkv.MMKV;

/**
 *    desc   : 登录用户管理
 *
 * The signed-in account is the LoginEntity the login answered with, kept as JSON in MMKV under
 * "custom_account" (signing out removes that key). Everything here reads it from there, so a
 * removal anywhere signs the user out at once.
 */
public final class UserManager {

    /** MMKV key of the signed-in account (LoginEntity as JSON) */
    private static final String KEY_ACCOUNT = "custom_account";
    /** MMKV key of the "update is forced" flag of the last version check */
    private static final String KEY_FORCE_UPDATE = "force_update";
    /** LoginEntity.userType of an account whose profile has not been filled in yet */
    private static final String USER_TYPE_NEW = "new";

    private static final UserManager INSTANCE = new UserManager();
    private static final Gson GSON = new Gson();

    /** The entity parsed from cachedJson, so that changes made to it can be saved */
    private static LoginEntity cachedEntity;
    private static String cachedJson;

    private UserManager() {}

    public static UserManager getInstance() {
        return INSTANCE;
    }

    /**
     * The signed-in account, or null when nobody is signed in. The same object is returned until
     * the stored account changes, so a caller may change it and then save(). (No @Nullable: the
     * Kotlin callers read it where an account is known to exist.)
     */
    public static synchronized LoginEntity getLoginEntity() {
        String json = MMKV.defaultMMKV().decodeString(KEY_ACCOUNT);
        if (TextUtils.isEmpty(json)) {
            cachedJson = null;
            cachedEntity = null;
            return null;
        }
        if (!json.equals(cachedJson)) {
            try {
                cachedEntity = GSON.fromJson(json, LoginEntity.class);
            } catch (JsonParseException e) {
                cachedEntity = null;
            }
            cachedJson = json;
        }
        return cachedEntity;
    }

    /**
     * Stores the account (login answer or an updated copy); null signs out.
     */
    public static synchronized void saveLoginEntity(@Nullable LoginEntity entity) {
        if (entity == null) {
            MMKV.defaultMMKV().removeValueForKey(KEY_ACCOUNT);
            cachedJson = null;
            cachedEntity = null;
            return;
        }
        String json = GSON.toJson(entity);
        MMKV.defaultMMKV().encode(KEY_ACCOUNT, json);
        cachedJson = json;
        cachedEntity = entity;
    }

    /**
     * Writes back the account object getLoginEntity() handed out, with the changes made to it.
     */
    public static synchronized void save() {
        LoginEntity entity = getLoginEntity();
        if (entity != null) {
            saveLoginEntity(entity);
        }
    }

    /**
     * Signs out: the stored account is removed.
     */
    public static void clear() {
        saveLoginEntity(null);
    }

    /**
     * The token the login answered with, "" when nobody is signed in.
     */
    public static String getToken() {
        LoginEntity entity = getLoginEntity();
        if (entity == null || entity.getToken() == null) {
            return "";
        }
        return entity.getToken();
    }

    public static boolean isLogin() {
        return !TextUtils.isEmpty(getToken());
    }

    /**
     * The signed-in user, or null.
     */
    @Nullable
    public static UserEntity getUser() {
        LoginEntity entity = getLoginEntity();
        return entity == null ? null : entity.getUser();
    }

    /**
     * The signed-in user's id (its userId, else its id), "" when nobody is signed in.
     */
    public static String getUserId() {
        UserEntity user = getUser();
        if (user == null) {
            return "";
        }
        if (!TextUtils.isEmpty(user.getUserId())) {
            return user.getUserId();
        }
        return user.getId() == null ? "" : user.getId();
    }

    /**
     * Whether the id is the signed-in user's.
     */
    public static boolean isCurrentUser(@Nullable String userId) {
        return !TextUtils.isEmpty(userId) && userId.equals(getUserId());
    }

    /**
     * The signed-in user's avatar address, "" when there is none.
     */
    public static String getUserAvatar() {
        UserEntity user = getUser();
        if (user == null || user.getAvatar() == null) {
            return "";
        }
        return user.getAvatar();
    }

    /**
     * Whether the signed-in account still has to fill in its profile (a new account).
     */
    public static boolean isRegisterNeeded() {
        LoginEntity entity = getLoginEntity();
        return entity != null && USER_TYPE_NEW.equals(entity.getUserType());
    }

    public static void setForceUpdate(boolean force) {
        MMKV.defaultMMKV().encode(KEY_FORCE_UPDATE, force);
    }

    public static boolean isForceUpdate() {
        return MMKV.defaultMMKV().decodeBool(KEY_FORCE_UPDATE);
    }
}
