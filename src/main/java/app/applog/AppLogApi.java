/*
 * Declares the full contract behind the AppLog facade; the DefaultAppLog from AppLog.createApi and
 * the instances from InstanceRegistry are both used through this type. It covers setup and start,
 * listener and callback registration, view and page binding, session and user identity, and event
 * tracking from JSONObject or Bundle. Some members have no static AppLog counterpart, among them
 * getMaxRetry, isSyncing, getDataCollector and initContext. They are reached through
 * AppLog.getApi() or a looked-up instance.
 */
package app.applog;

import android.accounts.Account;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.bytedance.applog.oneid.IDBindCallback;

import androidx.annotation.Nullable;

import app.core.AppSettings;
import app.core.DataCollector;
import app.core.ModuleAdapter;
import app.core.NetworkClient;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public interface AppLogApi {

  String getAbTestKey();

  void setAbTestKey(String key);

  void setAccount(Account account);

  String getAppId();

  String getAppName();

  void setAppName(String name);

  String getAppIdentifier();

  void setParamsProvider(ParamsProvider callback);

  ParamsProvider getParamsProvider();

  void setAppUrl(String url);

  <T> T getAs(String key, T defValue, Class<T> clazz);

  void setApplicationContext(Context context);

  JsonCallback getCallback();

  void setJsonCallback(JsonCallback jsonCallback);

  Context getContext();

  void setContext(Context context);

  void setIgnoredClasses(Class<?>... classes);

  /**
   * Takes a plain String array, unlike the varargs class setters, and has no AppLog counterpart.
   */
  void setEventFilter(String[] list);

  void addIgnoredClasses(Class<?>... classes);

  void addIgnoredEvents(List<String> events, boolean ignore);

  boolean isIgnored(Class<?> cls);

  void addActionHandler(@Nullable ActionCallback handler);

  /**
   * The AnyThread annotation obliges implementations to accept calls from any thread, so state
   * this touches must tolerate concurrent registration.
   */
  @androidx.annotation.AnyThread
  void addAction(@Nullable ActionCallback action);

  void addHeaderInfo(JSONObject header);

  void addEventCallback(EventCallback eventCallback);

  void setAdapter(ModuleAdapter adapter);

  app.applog.event.EventOutput getEventOutput();

  void setEventOutput(app.applog.event.EventOutput output);

  void setEventListener(EventCallback listener);

  void setSamplingEnabled(boolean value);

  void setStatsListener(StatsListener listener);

  void addStatsListener(StatsListener listener);

  AppSettings getSettings();

  void setSettings(AppSettings settings);

  void setDebugLog(boolean debug);

  /**
   * Deprecated, like setDebugMode and getDeviceName, yet AppLog still forwards all three.
   */
  @Deprecated
  boolean isDebugEnabled();

  boolean isDevMode();

  @Deprecated
  void setDebugMode(boolean debug);

  void setLocation(float latitude, float longitude, String country);

  String getDeviceId();

  @Deprecated
  String getDeviceName();

  String getLocale();

  void setExtraParams(Map<String, String> extraParams);

  Map<String, String> getParamMap();

  void setChannel(String channel);

  void setDomain(String domain);

  AppConfig getConfig();

  /**
   * When reached through AppLog, this runs only after the facade's lock and flag check and after
   * it has filled an empty stats table name with its default; startWithActivity gets the same
   * treatment.
   */
  void initialize(@androidx.annotation.NonNull Context context, @androidx.annotation.NonNull AppConfig config);

  void start();

  void startWithActivity(@androidx.annotation.NonNull Context context, @androidx.annotation.NonNull AppConfig config, Activity activity);

  void setEnabled(boolean enable);

  boolean isEnabled();

  /**
   * Backs AppLog.isInitialized and is kept apart from AppLog's static initialized field.
   */
  boolean isInitialized();

  boolean isActive();

  boolean isTrackingEnabled();

  void flush();

  void setHeaders(HashMap<String, Object> headers);

  void setHeaderProvider(HeaderProvider headers);

  void registerView(View target);

  /**
   * Retry count setter and getter; neither has a static AppLog counterpart.
   */
  void setMaxRetry(int count);

  int getMaxRetry();

  void bindActivity(Activity activity);

  void bindDialog(Dialog dialog, String title);

  void bindViewToName(View view, String title);

  boolean isViewBound(View view);

  boolean isSyncing();

  boolean isRunning();

  boolean isSampleEnabled();

  void setCustomFlag(String key);

  void removeCustomParam(String key);

  void setVisitorCallback(app.applog.visitor.VisitorData callback);

  app.applog.visitor.VisitorData getVisitorData();

  void clearCache();

  NetworkClient getAbsSender();

  void addListener(RecordListener listener);

  void addRecordListener(RecordListener listener);

  void removeEvent(@androidx.annotation.NonNull String event);

  app.applog.builder.EventBuilder getEventBuilder();

  void trackEvent(@androidx.annotation.NonNull String eventName, @Nullable JSONObject properties);

  /**
   * maxLength receives the count argument from AppLog.trackEventWithBundle; trackWithCount
   * receives maxNum the same way.
   */
  void trackEventWithBundle(@androidx.annotation.NonNull String eventName, @Nullable Bundle properties,
      int maxLength);

  void trackJson(@androidx.annotation.NonNull String eventName, @Nullable JSONObject properties);

  void trackBundle(@androidx.annotation.NonNull String eventName, @Nullable Bundle properties);

  void trackWithCount(@androidx.annotation.NonNull String eventName, @Nullable JSONObject properties,
      int maxLength);

  void trackRaw(String eventName, JSONObject properties);

  void clearSession();

  void resetSession();

  void resetState();

  void setSourceName(String source);

  app.applog.event.EventRecorder getEventSender(@androidx.annotation.NonNull String rawEvent);

  void setLocalData(JSONObject localData);

  void setParams(JSONObject params);

  void setCustomData(JSONObject properties);

  void setConfigCallback(ConfigCallback paramsCallback);

  void setFlag(boolean flag, String name);

  void setKeyValue(String key, String value);

  void setLongValue(Long value);

  void setTimeout(long timeout);

  /**
   * onlyCache receives AppLog's init flag here and its onInit flag in initWithParams.
   */
  String resolveDeviceId(Context context, String appId, boolean onlyCache,
      ResultCallback callback);

  void initWithParams(Context context, Map<String, String> params,
      boolean onlyCache, ResultCallback callback);

  void sendEvent(JSONObject data, app.applog.sender.SendCallback callback);

  void sendWithCallback(JSONObject data, app.applog.sender.SendCallback callback);

  JSONObject getTrackJson();

  void setEventKey(String eventName);

  void setUserInfo(JSONObject params);

  /**
   * Each of these checked exceptions propagates through AppLog.handleUri to the caller.
   */
  void handleUri(Uri uri)
      throws IllegalAccessException, InstantiationException, NoSuchMethodException,
      InvocationTargetException, JSONException;

  void saveJson(JSONObject object);

  void setUserIdPair(String userID, String userUniqueKey);

  void setUserUid(String uid);

  void trackActivity(Activity activity, JSONObject properties);

  void setUserTag(Object tag, String abstractTag);

  void setTagData(Object tag, JSONObject properties);

  void setViewName(View view, String name);

  String getVersionName();

  String getVersion();

  void setTag(String tag);

  void setViewId(View view, String id);

  void setViewDefault(View view);

  void setViewData(View view, JSONObject properties);

  void setViewExtras(View view, JSONObject properties);

  /**
   * The headers parameter receives the userIds map passed to AppLog.bindIdentity.
   */
  void bindIdentity(Map<String, String> headers, IDBindCallback callback);

  void initContext(Context context);

  void requestPermission(Activity activity, int code);

  String getSessionKey();

  String getSessionId();

  String getUserID();

  String getSessionNumber();

  void setProgressCallback(int minDiff, ProgressCallback callback);

  /**
   * Nullable: callers must handle a null result, as they must for getOrDefault.
   */
  @Nullable
  JSONObject getExtras();

  String getTrackerId();

  app.applog.stats.StatsRecorder getStatsRecorder();

  void putContextObject(String key, Object value);

  void setObjectContext(Object object);

  @Nullable
  <T> T getOrDefault(String key, T defValue);

  JSONObject getViewInfo(View view);

  DataCollector getDataCollector();
}
