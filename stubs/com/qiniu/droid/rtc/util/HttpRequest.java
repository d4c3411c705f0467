// Stand-in for the Qiniu RTC SDK's com.qiniu.droid.rtc.util.HttpRequest: one HTTP request through
// HttpURLConnection; execute() answers 0 on a 2xx reply, else the HTTP code or -1 (getErrorMessage says why).
package com.qiniu.droid.rtc.util;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

public class HttpRequest {
    private final String method;
    private final String url;
    private final String body;
    private String contentType;
    private String contentEncoding;
    private boolean compress;
    private String errorMessage;

    public HttpRequest(String method, String url, String body) {
        this.method = method;
        this.url = url;
        this.body = body;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setContentEncoding(String contentEncoding) {
        this.contentEncoding = contentEncoding;
    }

    public void setCompressEnabled(boolean compress) {
        this.compress = compress;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public int execute() {
        if (url == null) {
            errorMessage = "no server address";
            return -1;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(method);
            if (contentType != null) {
                conn.setRequestProperty("Content-Type", contentType);
            }
            if (body != null) {
                if (compress && contentEncoding != null) {
                    conn.setRequestProperty("Content-Encoding", contentEncoding);
                }
                conn.setDoOutput(true);
                try (OutputStream out = compress ? new GZIPOutputStream(conn.getOutputStream()) : conn.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = conn.getResponseCode();
            if (code / 100 == 2) {
                return 0;
            }
            errorMessage = "HTTP " + code + " " + conn.getResponseMessage();
            return code;
        } catch (IOException e) {
            errorMessage = e.toString();
            return -1;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
