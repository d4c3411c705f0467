// Stand-in for the Qiniu RTC SDK's com.qiniu.droid.rtc.report.LogReporter: plain stand-in (the SDK's log
// collection server can't be had): builds the report body from a log file; no report address is set, so
// QNFileLogHelper's upload answers its callback with an error.
package com.qiniu.droid.rtc.report;

import com.qiniu.droid.rtc.util.FileUtils;
import com.qiniu.droid.rtc.util.JsonUtils;

import java.io.File;

import org.json.JSONObject;

public class LogReporter {
    private static final LogReporter INSTANCE = new LogReporter();

    public static LogReporter getInstance() {
        return INSTANCE;
    }

    public String getReportUrl() {
        return null;
    }

    /** {"info": the info file's text, "log": the log's text}, or null when the log can't be read. */
    public String buildReportContent(File logFile, String infoContent) {
        String log = FileUtils.readFile(logFile, true);
        if (log == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        JsonUtils.put(json, "info", infoContent);
        JsonUtils.put(json, "log", log);
        return json.toString();
    }
}
