package lib.app.core.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.garlazo.kgc.app.AppApplication;
import com.qiniu.android.common.Zone;

/**
 * App-wide settings read by the start path and the request layer.
 *
 * The server host is a setting: {@link #setHostUrl(String)} or the system property
 * {@code kgc.host} (tests and the start command point it at the local backend stand-in).
 */
public final class AppConfig {

    /** System property that names the server host, e.g. http://127.0.0.1:8080/ */
    public static final String HOST_PROPERTY = "kgc.host";
    private static final String DEFAULT_HOST = "http://127.0.0.1:8080/";
    private static final String UNIT_TYPE = "1";
    private static final String DEFAULT_CHANNEL = "official";

    private static volatile String hostUrl;
    private static volatile boolean debug = true;

    private AppConfig() {}

    public static void setHostUrl(String url) {
        hostUrl = url;
    }

    public static String getHostUrl() {
        String host = hostUrl;
        if (host == null || host.isEmpty()) {
            host = System.getProperty(HOST_PROPERTY, DEFAULT_HOST);
        }
        return host.endsWith("/") ? host : host + "/";
    }

    public static String getBaseUrl() {
        return getHostUrl();
    }

    /** System property that names the socket server, e.g. ws://127.0.0.1:8080/ */
    public static final String SOCKET_PROPERTY = "kgc.socket";
    private static volatile String socketUrl;

    public static void setSocketUrl(String url) {
        socketUrl = url;
    }

    /** The realtime socket's base URL: the setting, else the host's with ws(s) for http(s). */
    public static String getSocketUrl() {
        String url = socketUrl;
        if (url == null || url.isEmpty()) {
            url = System.getProperty(SOCKET_PROPERTY, "");
        }
        if (url.isEmpty()) {
            url = getHostUrl().replaceFirst("^http", "ws");
        }
        return url.endsWith("/") ? url : url + "/";
    }

    /** System property that names the upload host (the Qiniu SDK's), e.g. http://127.0.0.1:8080/ */
    public static final String UPLOAD_PROPERTY = "kgc.upload";
    private static volatile String uploadUrl;

    public static void setUploadUrl(String url) {
        uploadUrl = url;
    }

    /** The upload host setting without its trailing slash, or null when unset. */
    private static String getUploadUrl() {
        String url = uploadUrl;
        if (url == null || url.isEmpty()) {
            url = System.getProperty(UPLOAD_PROPERTY, "");
        }
        if (url.isEmpty()) {
            return null;
        }
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    /**
     * The upload SDK's zone for the upload host setting, or null when it is unset (the SDK then
     * asks its own servers for the host). The setting is a URL and is used as it is, whatever
     * the upload configuration's useHttps says; an uploader built earlier follows later changes
     * of the setting.
     */
    public static Zone getUploadZone() {
        final String host = getUploadUrl();
        if (host == null) {
            return null;
        }
        // the SDK's upload logs go to its maker's servers, not to the upload host
        com.qiniu.android.collect.Config.isUpload = false;
        return new Zone() {
            @Override
            public String upHost(String token, boolean useHttps, String frozenDomain) {
                String now = getUploadUrl();
                return now != null ? now : host;
            }

            @Override
            public void frozenDomain(String upHostUrl) {
            }

            @Override
            public void preQuery(String token, QueryHandler complete) {
                complete.onSuccess();
            }

            @Override
            public boolean preQuery(String token) {
                return true;
            }
        };
    }

    public static void setDebug(boolean value) {
        debug = value;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static String getUnitType() {
        return UNIT_TYPE;
    }

    /** The channel from the manifest meta-data "CHANNEL", else the default one. */
    public static String getChannelCode(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null && meta.get("CHANNEL") != null) {
                return String.valueOf(meta.get("CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return DEFAULT_CHANNEL;
    }

    private static PackageInfo packageInfo() {
        Context context = AppApplication.getAppContext();
        if (context == null) return null;
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The version name of the installed package. */
    public static String getVersion() {
        PackageInfo info = packageInfo();
        return info != null && info.versionName != null ? info.versionName : "1.0";
    }

    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        return info != null ? info.versionCode : 1;
    }
}
