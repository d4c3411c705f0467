/*
 * Exposes one process-wide AppLogApi through static methods. A static initializer builds it once
 * from createApi when the class loads, and nearly every method forwards its arguments unchanged
 * and returns the api's result. The two start paths, initialize and startWithActivity, share the
 * volatile initialized flag under a lock on AppLog.class, so only the first call to either one
 * reaches the api's start method. Each of them also fills in a default stats table name on the
 * given config before handing it over. setGlobalFlag is the exception: it skips the api and writes
 * GlobalConfig.flag directly.
 */
package app.applog;

import android.accounts.Account;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.applog.oneid.IDBindCallback;

import androidx.annotation.Nullable;

import app.core.AppSettings;
import app.core.DefaultAppLog;
import app.core.GlobalConfig;
import app.core.StringUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppLog {

  /**
   * Final and assigned once in the static initializer, so every static method here talks to the
   * same object and it cannot be swapped; separate named instances are looked up through
   * InstanceFactory instead.
   */
  public static final AppLogApi api;
  /**
   * Set to true only inside the two synchronized start methods and never reset in this class. It
   * is volatile so code reading this public field outside the lock still sees the write. It is not
   * what isInitialized() reports.
   */
  public static volatile boolean initialized;

  static {
    // Runs when AppLog is first touched, so even a plain getter constructs the DefaultAppLog
    // first; an exception from that constructor would leave the whole class unusable.
    api = createApi();
  }

  /**
   * Builds a new DefaultAppLog on every call; only the result of the static initializer's call
   * becomes api, so later results are separate objects that none of these static methods use.
   */
  public static AppLogApi createApi() {
    return new DefaultAppLog();
  }

  /**
   * Matches the interface's AnyThread annotation, so callers may use it off the main thread; a
   * null action is passed on as is.
   */
  @androidx.annotation.AnyThread
  public static void addAction(@Nullable ActionCallback action) {
    api.addAction(action);
  }

  public static void addActionHandler(@Nullable ActionCallback handler) {
    api.addActionHandler(handler);
  }

  public static void addEventCallback(EventCallback callback) {
    api.addEventCallback(callback);
  }

  public static void addHeaderInfo(JSONObject header) {
    api.addHeaderInfo(header);
  }

  /**
   * Varargs: a call with no classes passes an empty array to the api; setIgnoredClasses behaves
   * the same way.
   */
  public static void addIgnoredClasses(Class<?>... classes) {
    api.addIgnoredClasses(classes);
  }

  public static void addIgnoredEvents(List<String> events, boolean ignore) {
    api.addIgnoredEvents(events, ignore);
  }

  /**
   * addListener and addRecordListener take the same RecordListener type but forward to differently
   * named api methods.
   */
  public static void addListener(RecordListener callback) {
    api.addListener(callback);
  }

  public static void addRecordListener(RecordListener listener) {
    api.addRecordListener(listener);
  }

  public static void addStatsListener(StatsListener listener) {
    api.addStatsListener(listener);
  }

  public static void bindActivity(Activity activity) {
    api.bindActivity(activity);
  }

  public static void bindDialog(Dialog dialog, String page) {
    api.bindDialog(dialog, page);
  }

  /**
   * The userIds map goes to the interface parameter named headers; both arguments are passed on
   * unchanged.
   */
  public static void bindIdentity(Map<String, String> userIds,
      IDBindCallback callback) {
    api.bindIdentity(userIds, callback);
  }

  public static void bindViewToName(View view, String name) {
    api.bindViewToName(view, name);
  }

  public static void clearCache() {
    api.clearCache();
  }

  public static void clearSession() {
    api.clearSession();
  }

  public static void flush() {
    api.flush();
  }

  public static String getAppId() {
    return api.getAppId();
  }

  public static String getAppIdentifier() {
    return api.getAppIdentifier();
  }

  public static ParamsProvider getParamsProvider() {
    return api.getParamsProvider();
  }

  public static String getAppName() {
    return api.getAppName();
  }

  /**
   * Returns the same object as the api field. It is the only way to reach members of AppLogApi
   * that have no static counterpart here, such as getAbTestKey, setEventFilter, setAdapter,
   * getEventOutput, setMaxRetry, getMaxRetry, isSyncing, getVisitorData, getAbsSender, initContext
   * and getDataCollector.
   */
  public static AppLogApi getApi() {
    return api;
  }

  /**
   * Maps to api.getContext(), the interface's only context getter, although both setContext and
   * setApplicationContext exist.
   */
  public static Context getAppContext() {
    return api.getContext();
  }

  public static <T> T getAs(String key,
      T defaultValue, Class<T> cls) {
    return api.getAs(key, defaultValue, cls);
  }

  public static JsonCallback getCallback() {
    return api.getCallback();
  }

  public static AppConfig getConfig() {
    return api.getConfig();
  }

  @Deprecated
  public static String getDeviceName() {
    return api.getDeviceName();
  }

  public static String getDeviceId() {
    return api.getDeviceId();
  }

  public static app.applog.builder.EventBuilder getEventBuilder() {
    return api.getEventBuilder();
  }

  /**
   * The event name is annotated NonNull; the recorder returned is whatever the api hands back for
   * that name.
   */
  public static app.applog.event.EventRecorder getEventSender(
      @androidx.annotation.NonNull String event) {
    return api.getEventSender(event);
  }

  @Nullable
  public static JSONObject getExtras() {
    return api.getExtras();
  }

  public static String getLocale() {
    return api.getLocale();
  }

  /**
   * Marked Nullable, so callers must be ready for null even when they pass a non-null default.
   */
  @Nullable
  public static <T> T getOrDefault(String key, T defaultValue) {
    return api.getOrDefault(key, defaultValue);
  }

  public static Map<String, String> getParamMap() {
    return api.getParamMap();
  }

  public static String getSessionId() {
    return api.getSessionId();
  }

  public static String getSessionKey() {
    return api.getSessionKey();
  }

  public static String getSessionNumber() {
    return api.getSessionNumber();
  }

  public static app.applog.stats.StatsRecorder getStatsRecorder() {
    return api.getStatsRecorder();
  }

  public static AppSettings getSettings() {
    return api.getSettings();
  }

  public static JSONObject getTrackJson() {
    return api.getTrackJson();
  }

  public static String getTrackerId() {
    return api.getTrackerId();
  }

  public static String getUserID() {
    return api.getUserID();
  }

  public static JSONObject getViewInfo(View view) {
    return api.getViewInfo(view);
  }

  public static String getVersion() {
    return api.getVersion();
  }

  public static String getVersionName() {
    return api.getVersionName();
  }

  /**
   * Rethrows the five checked exceptions declared by AppLogApi.handleUri without catching any, so
   * every caller must handle or declare them.
   */
  public static void handleUri(Uri uri)
      throws IllegalAccessException, InstantiationException,
      NoSuchMethodException,
      InvocationTargetException, JSONException {
    api.handleUri(uri);
  }

  public static void initialize(@androidx.annotation.NonNull Context app,
      @androidx.annotation.NonNull AppConfig config) {
    // Locking on the class object makes the read and the write of initialized one atomic step, so
    // two threads racing here cannot both get through; startWithActivity uses the same lock and
    // flag.
    synchronized (AppLog.class) {
      // When warnIfTrue returns true for the flag, the method returns early, and neither the api
      // nor the config is touched.
      if (StringUtils.warnIfTrue(initialized,
          "Default AppLog is initialized, please create another instance by `AppLog" +
              ".newInstance()`")) {
        return;
      }
      // Set before api.initialize runs. A later call is therefore refused even if that
      // initialization throws, and so is a re-entrant call from the same thread, which the lock
      // does not block.
      initialized = true;
      // TextUtils.isEmpty treats null and an empty string alike, so both get the default name. The
      // caller's own config object is changed, and the change lands before the api reads it.
      if (TextUtils.isEmpty(config.getStatsTableName())) {
        config.setStatsTableName("applog_stats");
      }
      api.initialize(app, config);
    }
  }

  @Deprecated
  public static boolean isDebugEnabled() {
    return api.isDebugEnabled();
  }

  public static boolean isDevMode() {
    return api.isDevMode();
  }

  public static boolean isEnabled() {
    return api.isEnabled();
  }

  public static boolean isIgnored(Class<?> cls) {
    return api.isIgnored(cls);
  }

  /**
   * Asks the api for its own state instead of reading the static initialized field set by
   * initialize and startWithActivity.
   */
  public static boolean isInitialized() {
    return api.isInitialized();
  }

  public static boolean isRunning() {
    return api.isRunning();
  }

  public static boolean isActive() {
    return api.isActive();
  }

  public static boolean isSampleEnabled() {
    return api.isSampleEnabled();
  }

  public static boolean isTrackingEnabled() {
    return api.isTrackingEnabled();
  }

  public static boolean isViewBound(View view) {
    return api.isViewBound(view);
  }

  public static void putContextObject(String key, Object value) {
    api.putContextObject(key, value);
  }

  public static void registerView(View view) {
    api.registerView(view);
  }

  public static void removeCustomParam(String key) {
    api.removeCustomParam(key);
  }

  public static void removeEvent(
      @androidx.annotation.NonNull String event) {
    api.removeEvent(event);
  }

  public static void requestPermission(Activity activity, int code) {
    api.requestPermission(activity, code);
  }

  public static void resetSession() {
    api.resetSession();
  }

  public static void resetState() {
    api.resetState();
  }

  public static void saveJson(JSONObject json) {
    api.saveJson(json);
  }

  /**
   * sendEvent and sendWithCallback have the same signature but forward to differently named api
   * methods.
   */
  public static void sendEvent(JSONObject event, app.applog.sender.SendCallback callback) {
    api.sendEvent(event, callback);
  }

  public static void sendWithCallback(JSONObject event,
      app.applog.sender.SendCallback callback) {
    api.sendWithCallback(event, callback);
  }

  public static void setAbTestKey(String key) {
    api.setAbTestKey(key);
  }

  public static void setAccount(Account account) {
    api.setAccount(account);
  }

  public static void setAppName(String name) {
    api.setAppName(name);
  }

  public static void setAppUrl(String url) {
    api.setAppUrl(url);
  }

  public static void setChannel(String channel) {
    api.setChannel(channel);
  }

  public static void setConfigCallback(ConfigCallback callback) {
    api.setConfigCallback(callback);
  }

  public static void setContext(Context context) {
    api.setContext(context);
  }

  public static void setApplicationContext(Context app) {
    api.setApplicationContext(app);
  }

  public static void setCustomData(JSONObject data) {
    api.setCustomData(data);
  }

  public static void setCustomFlag(String key) {
    api.setCustomFlag(key);
  }

  public static void setDebugLog(boolean enable) {
    api.setDebugLog(enable);
  }

  @Deprecated
  public static void setDebugMode(boolean debugMode) {
    api.setDebugMode(debugMode);
  }

  public static void setDomain(String domain) {
    api.setDomain(domain);
  }

  public static void setEnabled(boolean enable) {
    api.setEnabled(enable);
  }

  public static void setEventKey(String key) {
    api.setEventKey(key);
  }

  public static void setEventListener(EventCallback callback) {
    api.setEventListener(callback);
  }

  public static void setEventOutput(app.applog.event.EventOutput output) {
    api.setEventOutput(output);
  }

  public static void setExtraParams(Map<String, String> params) {
    api.setExtraParams(params);
  }

  public static void setFlag(boolean flagSet, String name) {
    api.setFlag(flagSet, name);
  }

  /**
   * The only setter that bypasses api. It writes the shared GlobalConfig.flag directly, so it
   * needs no initialization and works on that static field rather than on api.
   */
  public static void setGlobalFlag(boolean flag) {
    GlobalConfig.flag = flag;
  }

  public static void setHeaderProvider(HeaderProvider callback) {
    api.setHeaderProvider(callback);
  }

  /**
   * Takes a HashMap rather than any Map, to match the interface signature.
   */
  public static void setHeaders(HashMap<String, Object> headers) {
    api.setHeaders(headers);
  }

  public static void setIgnoredClasses(Class<?>... classes) {
    api.setIgnoredClasses(classes);
  }

  public static void setJsonCallback(JsonCallback callback) {
    api.setJsonCallback(callback);
  }

  public static void setKeyValue(String key, String value) {
    api.setKeyValue(key, value);
  }

  public static void setLocalData(JSONObject localData) {
    api.setLocalData(localData);
  }

  /**
   * The city argument lands in the interface parameter named country.
   */
  public static void setLocation(float lat, float lng, String city) {
    api.setLocation(lat, lng, city);
  }

  public static void setLongValue(Long value) {
    api.setLongValue(value);
  }

  public static void setObjectContext(Object context) {
    api.setObjectContext(context);
  }

  public static void setParams(JSONObject params) {
    api.setParams(params);
  }

  public static void setParamsProvider(ParamsProvider provider) {
    api.setParamsProvider(provider);
  }

  /**
   * laterTime reaches the interface as minDiff, with no range check here.
   */
  public static void setProgressCallback(int laterTime,
      ProgressCallback callback) {
    api.setProgressCallback(laterTime, callback);
  }

  public static void setSamplingEnabled(boolean enable) {
    api.setSamplingEnabled(enable);
  }

  public static void setSettings(AppSettings settings) {
    api.setSettings(settings);
  }

  public static void setSourceName(String sourceName) {
    api.setSourceName(sourceName);
  }

  public static void setStatsListener(StatsListener listener) {
    api.setStatsListener(listener);
  }

  public static void setTag(String prefix) {
    api.setTag(prefix);
  }

  public static void setTagData(Object tag, JSONObject data) {
    api.setTagData(tag, data);
  }

  public static void setTimeout(long timeout) {
    api.setTimeout(timeout);
  }

  public static void setUserIdPair(String uid, String userKey) {
    api.setUserIdPair(uid, userKey);
  }

  public static void setUserInfo(JSONObject userInfo) {
    api.setUserInfo(userInfo);
  }

  public static void setUserTag(Object tag, String userInfo) {
    api.setUserTag(tag, userInfo);
  }

  public static void setUserUid(String uid) {
    api.setUserUid(uid);
  }

  public static void setViewDefault(View view) {
    api.setViewDefault(view);
  }

  public static void setViewExtras(View view,
      JSONObject extras) {
    api.setViewExtras(view, extras);
  }

  public static void setViewData(View viewId, JSONObject pageInfo) {
    api.setViewData(viewId, pageInfo);
  }

  public static void setViewId(View viewId, String pageId) {
    api.setViewId(viewId, pageId);
  }

  public static void setViewName(View view, String viewName) {
    api.setViewName(view, viewName);
  }

  public static void setVisitorCallback(app.applog.visitor.VisitorData visitorCallback) {
    api.setVisitorCallback(visitorCallback);
  }

  public static void start() {
    api.start();
  }

  public static void startWithActivity(@androidx.annotation.NonNull Context app,
      @androidx.annotation.NonNull AppConfig config, Activity activity) {
    // Same lock and flag as initialize, so whichever of the two runs first wins, and a later call
    // to either returns early.
    synchronized (AppLog.class) {
      if (StringUtils.warnIfTrue(initialized, "Default AppLog is initialized, please create another " +
          "instance by `new AppLogInstance()`")) {
        return;
      }
      initialized = true;
      if (TextUtils.isEmpty(config.getStatsTableName())) {
        config.setStatsTableName("applog_stats");
      }
      // Unlike app and config, activity carries no NonNull annotation and is passed on as is.
      api.startWithActivity(app, config, activity);
    }
  }

  public static void trackActivity(Activity activity,
      JSONObject data) {
    api.trackActivity(activity, data);
  }

  public static void trackBundle(
      @androidx.annotation.NonNull String event, @Nullable Bundle bundle) {
    api.trackBundle(event, bundle);
  }

  public static void trackEvent(
      @androidx.annotation.NonNull String event, @Nullable JSONObject params) {
    api.trackEvent(event, params);
  }

  /**
   * count reaches the interface as maxLength; trackWithCount passes maxNum the same way.
   */
  public static void trackEventWithBundle(
      @androidx.annotation.NonNull String event, @Nullable Bundle params, int count) {
    api.trackEventWithBundle(event, params, count);
  }

  public static void trackJson(@androidx.annotation.NonNull String event,
      @Nullable JSONObject params) {
    api.trackJson(event, params);
  }

  public static void trackRaw(String event, JSONObject params) {
    api.trackRaw(event, params);
  }

  public static void trackWithCount(@androidx.annotation.NonNull String event,
      @Nullable JSONObject params, int maxNum) {
    api.trackWithCount(event, params, maxNum);
  }

  /**
   * onInit reaches the interface as onlyCache.
   */
  public static void initWithParams(Context context,
      Map<String, String> params, boolean onInit, ResultCallback callback) {
    api.initWithParams(context, params, onInit, callback);
  }

  /**
   * init reaches the interface as onlyCache. The returned string is the api's return value, and
   * the callback is passed along as well.
   */
  public static String resolveDeviceId(Context context, String appId,
      boolean init, ResultCallback callback) {
    return api.resolveDeviceId(context, appId, init, callback);
  }
}
