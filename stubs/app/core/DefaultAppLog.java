// Stand-in for the analytics SDK (ByteDance AppLog) instance behind app/applog's copied facade: plain stand-in.
// It keeps what it is given and queues tracked events in memory; nothing is collected from the device or sent.
package app.core;

import android.accounts.Account;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.applog.oneid.IDBindCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import app.applog.ActionCallback;
import app.applog.AppConfig;
import app.applog.AppLogApi;
import app.applog.ConfigCallback;
import app.applog.EventCallback;
import app.applog.HeaderProvider;
import app.applog.JsonCallback;
import app.applog.ParamsProvider;
import app.applog.ProgressCallback;
import app.applog.RecordListener;
import app.applog.ResultCallback;
import app.applog.StatsListener;
import app.applog.builder.EventBuilder;
import app.applog.event.EventOutput;
import app.applog.event.EventRecorder;
import app.applog.sender.SendCallback;
import app.applog.stats.StatsRecorder;
import app.applog.visitor.VisitorData;

/**
 * Keeps almost every setting in one key-value map, read back through text, getAs and getOrDefault,
 * so those getters return only what was set earlier or null. View names go in a weak map and extra
 * parameters in a string map. Every track and send call, and trackActivity, goes through record.
 * record drops the event when tracking is disabled or the name is filtered; otherwise it stamps
 * the session id (made on first read) and stored user id. It appends the event to a synchronized
 * in-memory queue and passes it to any JSON callback. flush, clearCache and resetState empty the
 * queue, and getTrackJson returns its last event.
 */
public class DefaultAppLog implements AppLogApi {

    private final Map<String, Object> values = new HashMap<>();
    private final Map<String, String> params = new HashMap<>();
    private final Map<View, String> viewNames = new WeakHashMap<>();
    private final Set<Class<?>> ignoredClasses = new HashSet<>();
    private final Set<String> ignoredEvents = new HashSet<>();
    private final List<JSONObject> queue = new ArrayList<>();
    private final JSONObject header = new JSONObject();
    private Context context;
    private AppConfig config;
    private AppSettings settings;
    private ParamsProvider paramsProvider;
    private JsonCallback jsonCallback;
    private EventOutput eventOutput;
    private VisitorData visitorData;
    private boolean enabled = true;
    private boolean initialized;
    private boolean started;
    private boolean debug;
    private int maxRetry;
    private String sessionId;
    private int sessionNumber;

    private String text(String key) {
        Object value = values.get(key);
        return value == null ? null : value.toString();
    }

    private void record(String eventName, JSONObject properties) {
        if (!enabled || ignoredEvents.contains(eventName)) {
            return;
        }
        try {
            JSONObject event = new JSONObject().put("event", eventName).put("params", properties == null ? new JSONObject() : properties)
                    .put("session_id", getSessionId()).put("user_id", getUserID());
            synchronized (queue) {
                queue.add(event);
            }
            if (jsonCallback != null) {
                jsonCallback.onJson(event);
            }
        } catch (JSONException ignored) {
            // put() refuses only non-finite numbers, which none of these are
        }
    }

    private static JSONObject fromBundle(Bundle bundle, int maxLength) {
        JSONObject json = new JSONObject();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                if (maxLength > 0 && json.length() >= maxLength) {
                    break;
                }
                try {
                    json.put(key, bundle.get(key));
                } catch (JSONException ignored) {
                    // a non-finite number is left out
                }
            }
        }
        return json;
    }

    @Override public String getAbTestKey() { return text("abTestKey"); }
    @Override public void setAbTestKey(String key) { values.put("abTestKey", key); }
    @Override public void setAccount(Account account) { values.put("account", account); }
    @Override public String getAppId() { return text("appId"); }
    @Override public String getAppName() { return text("appName"); }
    @Override public void setAppName(String name) { values.put("appName", name); }
    @Override public String getAppIdentifier() { return context == null ? null : context.getPackageName(); }
    @Override public void setParamsProvider(ParamsProvider callback) { paramsProvider = callback; }
    @Override public ParamsProvider getParamsProvider() { return paramsProvider; }
    @Override public void setAppUrl(String url) { values.put("appUrl", url); }

    @Override
    public <T> T getAs(String key, T defValue, Class<T> clazz) {
        Object value = values.get(key);
        return clazz.isInstance(value) ? clazz.cast(value) : defValue;
    }

    @Override public void setApplicationContext(Context context) { this.context = context.getApplicationContext(); }
    @Override public JsonCallback getCallback() { return jsonCallback; }
    @Override public void setJsonCallback(JsonCallback jsonCallback) { this.jsonCallback = jsonCallback; }
    @Override public Context getContext() { return context; }
    @Override public void setContext(Context context) { this.context = context; }

    @Override
    public void setIgnoredClasses(Class<?>... classes) {
        ignoredClasses.clear();
        addIgnoredClasses(classes);
    }

    @Override
    public void setEventFilter(String[] list) {
        ignoredEvents.clear();
        ignoredEvents.addAll(Arrays.asList(list));
    }

    @Override public void addIgnoredClasses(Class<?>... classes) { ignoredClasses.addAll(Arrays.asList(classes)); }

    @Override
    public void addIgnoredEvents(List<String> events, boolean ignore) {
        if (ignore) {
            ignoredEvents.addAll(events);
        } else {
            ignoredEvents.removeAll(events);
        }
    }

    @Override public boolean isIgnored(Class<?> cls) { return ignoredClasses.contains(cls); }
    @Override public void addActionHandler(@Nullable ActionCallback handler) { values.put("actionHandler", handler); }
    @Override public void addAction(@Nullable ActionCallback action) { values.put("action", action); }

    @Override
    public void addHeaderInfo(JSONObject info) {
        for (java.util.Iterator<String> keys = info.keys(); keys.hasNext(); ) {
            String key = keys.next();
            try {
                header.put(key, info.get(key));
            } catch (JSONException ignored) {
                // a key with a null name is left out
            }
        }
    }

    @Override public void addEventCallback(EventCallback eventCallback) { values.put("eventCallback", eventCallback); }
    @Override public void setAdapter(ModuleAdapter adapter) { values.put("adapter", adapter); }
    @Override public EventOutput getEventOutput() { return eventOutput; }
    @Override public void setEventOutput(EventOutput output) { eventOutput = output; }
    @Override public void setEventListener(EventCallback listener) { values.put("eventCallback", listener); }
    @Override public void setSamplingEnabled(boolean value) { values.put("sampling", value); }
    @Override public void setStatsListener(StatsListener listener) { values.put("statsListener", listener); }
    @Override public void addStatsListener(StatsListener listener) { values.put("statsListener", listener); }
    @Override public AppSettings getSettings() { return settings; }
    @Override public void setSettings(AppSettings settings) { this.settings = settings; }
    @Override public void setDebugLog(boolean debug) { this.debug = debug; }
    @Override public boolean isDebugEnabled() { return debug; }
    @Override public boolean isDevMode() { return debug; }
    @Override public void setDebugMode(boolean debug) { this.debug = debug; }

    @Override
    public void setLocation(float latitude, float longitude, String country) {
        values.put("latitude", latitude);
        values.put("longitude", longitude);
        values.put("country", country);
    }

    @Override public String getDeviceId() { return text("deviceId"); }
    @Override public String getDeviceName() { return android.os.Build.MODEL; }
    @Override public String getLocale() { return Locale.getDefault().toString(); }
    @Override public void setExtraParams(Map<String, String> extraParams) { params.putAll(extraParams); }

    @Override
    public Map<String, String> getParamMap() {
        Map<String, String> all = new HashMap<>(params);
        if (paramsProvider != null && paramsProvider.getParams() != null) {
            all.putAll(paramsProvider.getParams());
        }
        return all;
    }

    @Override public void setChannel(String channel) { values.put("channel", channel); }
    @Override public void setDomain(String domain) { values.put("domain", domain); }
    @Override public AppConfig getConfig() { return config; }

    @Override
    public void initialize(@NonNull Context paramContext, @NonNull AppConfig paramAppConfig) {
        context = paramContext.getApplicationContext();
        config = paramAppConfig;
        initialized = true;
    }

    @Override public void start() { started = initialized; }

    @Override
    public void startWithActivity(@NonNull Context context, @NonNull AppConfig paramAppConfig, Activity activity) {
        initialize(context, paramAppConfig);
        start();
    }

    @Override public void setEnabled(boolean enable) { enabled = enable; }
    @Override public boolean isEnabled() { return enabled; }
    @Override public boolean isInitialized() { return initialized; }
    @Override public boolean isActive() { return started && enabled; }
    @Override public boolean isTrackingEnabled() { return enabled; }

    /** There is no server to send to: the queued events are dropped. */
    @Override
    public void flush() {
        synchronized (queue) {
            queue.clear();
        }
    }

    @Override public void setHeaders(HashMap<String, Object> headers) { addHeaderInfo(new JSONObject(headers)); }
    @Override public void setHeaderProvider(HeaderProvider headers) { values.put("headerProvider", headers); }
    @Override public void registerView(View target) { viewNames.put(target, target.getClass().getSimpleName()); }
    @Override public void setMaxRetry(int count) { maxRetry = count; }
    @Override public int getMaxRetry() { return maxRetry; }
    @Override public void bindActivity(Activity activity) { values.put("activity", activity.getClass().getName()); }
    @Override public void bindDialog(Dialog dialog, String title) { values.put("dialog", title); }
    @Override public void bindViewToName(View view, String title) { viewNames.put(view, title); }
    @Override public boolean isViewBound(View view) { return viewNames.containsKey(view); }
    @Override public boolean isSyncing() { return false; }
    @Override public boolean isRunning() { return started; }
    @Override public boolean isSampleEnabled() { return Boolean.TRUE.equals(values.get("sampling")); }
    @Override public void setCustomFlag(String key) { values.put("customFlag", key); }
    @Override public void removeCustomParam(String key) { params.remove(key); }
    @Override public void setVisitorCallback(VisitorData callback) { visitorData = callback; }
    @Override public VisitorData getVisitorData() { return visitorData; }
    @Override public void clearCache() { flush(); }
    @Override public NetworkClient getAbsSender() { return null; }
    @Override public void addListener(RecordListener listener) { values.put("recordListener", listener); }
    @Override public void addRecordListener(RecordListener listener) { values.put("recordListener", listener); }

    @Override
    public void removeEvent(@NonNull String paramString) {
        synchronized (queue) {
            queue.removeIf(event -> paramString.equals(event.optString("event")));
        }
    }

    @Override public EventBuilder getEventBuilder() { return new EventBuilder(); }
    @Override public void trackEvent(@NonNull String eventName, @Nullable JSONObject properties) { record(eventName, properties); }

    @Override
    public void trackEventWithBundle(@NonNull String eventName, @Nullable Bundle properties, int maxLength) {
        record(eventName, fromBundle(properties, maxLength));
    }

    @Override public void trackJson(@NonNull String eventName, @Nullable JSONObject properties) { record(eventName, properties); }
    @Override public void trackBundle(@NonNull String eventName, @Nullable Bundle properties) { record(eventName, fromBundle(properties, 0)); }
    @Override public void trackWithCount(@NonNull String eventName, @Nullable JSONObject properties, int maxLength) { record(eventName, properties); }
    @Override public void trackRaw(String eventName, JSONObject properties) { record(eventName, properties); }
    @Override public void clearSession() { sessionId = null; }

    @Override
    public void resetSession() {
        sessionId = java.util.UUID.randomUUID().toString();
        sessionNumber++;
    }

    @Override
    public void resetState() {
        clearSession();
        flush();
    }

    @Override public void setSourceName(String source) { values.put("source", source); }
    @Override public EventRecorder getEventSender(@NonNull String rawEvent) { return null; }
    @Override public void setLocalData(JSONObject localData) { values.put("localData", localData); }
    @Override public void setParams(JSONObject params) { values.put("params", params); }
    @Override public void setCustomData(JSONObject properties) { values.put("customData", properties); }
    @Override public void setConfigCallback(ConfigCallback paramsCallback) { values.put("configCallback", paramsCallback); }
    @Override public void setFlag(boolean flag, String name) { values.put("flag." + name, flag); }
    @Override public void setKeyValue(String key, String value) { values.put(key, value); }
    @Override public void setLongValue(Long value) { values.put("longValue", value); }
    @Override public void setTimeout(long timeout) { values.put("timeout", timeout); }

    @Override
    public String resolveDeviceId(Context context, String appId, boolean onlyCache, ResultCallback callback) {
        return getDeviceId();
    }

    @Override
    public void initWithParams(Context context, Map<String, String> params, boolean onlyCache, ResultCallback callback) {
        this.params.putAll(params);
        this.context = context.getApplicationContext();
    }

    @Override public void sendEvent(JSONObject data, SendCallback callback) { record(data.optString("event"), data); }
    @Override public void sendWithCallback(JSONObject data, SendCallback callback) { record(data.optString("event"), data); }

    @Override
    public JSONObject getTrackJson() {
        synchronized (queue) {
            return queue.isEmpty() ? null : queue.get(queue.size() - 1);
        }
    }

    @Override public void setEventKey(String eventName) { values.put("eventKey", eventName); }
    @Override public void setUserInfo(JSONObject params) { values.put("userInfo", params); }
    @Override public void handleUri(Uri uri) { values.put("uri", uri); }
    @Override public void saveJson(JSONObject object) { values.put("json", object); }

    @Override
    public void setUserIdPair(String userID, String userUniqueKey) {
        values.put("userId", userID);
        values.put("userUniqueKey", userUniqueKey);
    }

    @Override public void setUserUid(String uid) { values.put("userId", uid); }
    @Override public void trackActivity(Activity activity, JSONObject properties) { record(activity.getClass().getSimpleName(), properties); }
    @Override public void setUserTag(Object tag, String abstractTag) { values.put("userTag", abstractTag); }
    @Override public void setTagData(Object tag, JSONObject properties) { values.put("tagData", properties); }
    @Override public void setViewName(View view, String name) { viewNames.put(view, name); }
    @Override public String getVersionName() { return text("versionName"); }
    @Override public String getVersion() { return text("version"); }
    @Override public void setTag(String tag) { values.put("tag", tag); }
    @Override public void setViewId(View view, String id) { viewNames.put(view, id); }
    @Override public void setViewDefault(View view) { viewNames.remove(view); }
    @Override public void setViewData(View view, JSONObject properties) { values.put("viewData", properties); }
    @Override public void setViewExtras(View view, JSONObject properties) { values.put("viewExtras", properties); }
    @Override public void bindIdentity(Map<String, String> headers, IDBindCallback callback) { params.putAll(headers); }
    @Override public void initContext(Context context) { this.context = context.getApplicationContext(); }
    @Override public void requestPermission(Activity activity, int code) { values.put("permissionCode", code); }
    @Override public String getSessionKey() { return sessionId; }

    @Override
    public String getSessionId() {
        if (sessionId == null) {
            resetSession();
        }
        return sessionId;
    }

    @Override public String getUserID() { return text("userId"); }
    @Override public String getSessionNumber() { return String.valueOf(sessionNumber); }
    @Override public void setProgressCallback(int minDiff, ProgressCallback callback) { values.put("progressCallback", callback); }
    @Override @Nullable public JSONObject getExtras() { return header.length() == 0 ? null : header; }
    @Override public String getTrackerId() { return text("tag"); }
    @Override public StatsRecorder getStatsRecorder() { return null; }
    @Override public void putContextObject(String key, Object value) { values.put(key, value); }
    @Override public void setObjectContext(Object object) { values.put("objectContext", object); }

    @SuppressWarnings("unchecked")
    @Override
    @Nullable
    public <T> T getOrDefault(String key, T defValue) {
        Object value = values.get(key);
        return value == null ? defValue : (T) value;
    }

    @Override
    public JSONObject getViewInfo(View view) {
        try {
            return new JSONObject().put("name", viewNames.get(view)).put("class", view.getClass().getName());
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    @Override public DataCollector getDataCollector() { return null; }
}
