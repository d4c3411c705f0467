/*
 * Writes SDK log lines to rotating files in an app-specific directory and uploads a chosen file on
 * request. Callers on any thread hand entries to onLogMessage, which stamps the time and queues
 * the write on a single background handler thread. That thread opens a main file and a companion
 * info file as a pair, appends entries, starts a new pair at the size limit and prunes the oldest
 * pairs. The info file gets one JSON line of app and device details per new pair, plus any room
 * details saved later. init must run before the first write, because the queued write uses the
 * directory it sets; the open-file fields are only read and changed by tasks on the handler
 * thread.
 */
package com.qiniu.droid.rtc;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.qiniu.droid.rtc.report.LogReporter;
import com.qiniu.droid.rtc.util.DeviceUtils;
import com.qiniu.droid.rtc.util.FileUtils;
import com.qiniu.droid.rtc.util.HttpRequest;
import com.qiniu.droid.rtc.util.JsonUtils;
import com.qiniu.droid.rtc.util.Logger;

import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class QNFileLogHelper {
    private static final String LOG_DIR = "QNRTCLog";
    private static final String TAG = "QNFileLogHelper";
    /**
     * Fields are time, pid, level, tag, message and sub-tag, with the colon after the message: tag
     * "RTC", message "join", sub-tag "ok", level 3 and pid 100 give "TIME 100 3 RTC join: ok".
     */
    private static final String LOG_FORMAT = "%s %d %d %s %s: %s";
    /**
     * Marks companion info files; any name containing it is left out of listings and of the file
     * count used for pruning.
     */
    private static final String LOG_INFO_POSTFIX = "qnloginfo";
    private static final String NAME_CONNECTOR = "-";
    /**
     * 3 MiB, that is 3145728 bytes; it is checked before each write, so a file can end up one
     * entry longer than this.
     */
    private static final int LOG_FILE_MAX_SIZE = 3 * 1024 * 1024;
    private static final int LOG_MAX_NUM = 3;
    private static final String LOG_FILE_SUFFIX = ".log";
    private static final SimpleDateFormat LOG_FILE_DATE_FORMAT = new SimpleDateFormat("MM-dd-HH-mm-ss");
    /**
     * Shared by every caller thread, so onLogMessage formats with it only while holding its lock,
     * since SimpleDateFormat is not thread-safe.
     */
    private static final SimpleDateFormat LOG_TIME_FORMAT = new SimpleDateFormat("MM-dd HH:mm:ss.SSS");
    // Singleton instance
    private static QNFileLogHelper mInstance = null;

    /**
     * Guards init against repeat calls and is cleared by release.
     */
    private boolean mInit;
    private Context mContext;
    private Handler mLogHelperHandler;
    /**
     * Maximum number of main log files kept; info files are not counted.
     */
    private int mLogFileMaxCount = LOG_MAX_NUM;
    private int mPid;
    /**
     * Checked by onLogMessage before anything is queued, and by the logcat dump loop on each line.
     */
    private boolean mIsLogFileEnabled = true;
    /**
     * Put in front of new file names with a dash; null means names are the timestamp alone.
     */
    private String mUserPathPrefix;
    private String mLogDirPath;
    /**
     * Null means no file pair is open, so the next write opens a new pair.
     */
    private File mCurrentLogFile;
    private File mCurrentLogInfoFile;
    private FileOutputStream mCurrentOutputStream;
    private FileOutputStream mCurrentInfoOutputStream;
    private File mLogDirPathFile;

    /**
     * Starts a dedicated looper thread; posted tasks run on it one at a time in post order, which
     * serializes all file access.
     */
    private QNFileLogHelper() {
        HandlerThread handlerThread = new HandlerThread("logHelper");
        handlerThread.start();
        mLogHelperHandler = new Handler(handlerThread.getLooper());
    }

    /**
     * Creates the one instance lazily under the class lock, so concurrent first calls share a
     * single handler thread.
     */
    public static synchronized QNFileLogHelper getInstance() {
        if (mInstance == null) {
            mInstance = new QNFileLogHelper();
        }
        return mInstance;
    }

    /**
     * Keeps the application context rather than the caller's, and picks external app storage only
     * when it is mounted and available, else internal storage; the directory itself is created on
     * the first write.
     */
    public void init(Context context) {
        if (context == null) {
            Logger.e(TAG, "Error: context is null!");
            return;
        }

        if (mInit) {
            Logger.d(TAG, "Not allow repeat init!");
            return;
        }

        mContext = context.getApplicationContext();
        mPid = android.os.Process.myPid();

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                && mContext.getExternalFilesDir(null) != null) {
            mLogDirPath = mContext.getExternalFilesDir(null).getPath() + File.separator + LOG_DIR;
        } else {
            mLogDirPath = mContext.getFilesDir().getAbsolutePath() + File.separator + LOG_DIR;
        }

        Logger.i(TAG, "QNFileLogHelper init, log file directory: " + mLogDirPath);

        mLogDirPathFile = new File(mLogDirPath);

        mInit = true;
    }

    /**
     * Only clears the init flag so init can run again; open streams and the handler thread are
     * left as they are.
     */
    public void release() {
        mInit = false;
    }

    /**
     * No check on the value; it is read at the next rotation, when old files are pruned.
     */
    public void setLogFileMaxCount(int count) {
        mLogFileMaxCount = count;
    }

    /**
     * Enabling or disabling applies from the next onLogMessage call, while the new prefix only
     * affects files opened at the next rotation.
     */
    public void setLogFileEnabled(boolean isEnabled, String userPrefix) {
        mIsLogFileEnabled = isEnabled;
        mUserPathPrefix = userPrefix;
        Logger.i(TAG, "Log file is " + (mIsLogFileEnabled ? "enabled" : "disabled") + "; prefix " + mUserPathPrefix);
    }

    /**
     * A null or empty name is rejected on the caller thread without calling the callback;
     * otherwise the upload and the callback run later on the log thread, in order with pending
     * writes.
     */
    @WorkerThread
    public void reportLogFile(final String reportFileName, final LogReportCallback callback) {
        if (reportFileName == null || reportFileName.isEmpty()) {
            Logger.d(TAG, "Bad report path!");
            return;
        }

        mLogHelperHandler.post(() -> uploadLogFile(reportFileName, callback));
    }

    /**
     * Lists main log names oldest first by modification time, without info files; gives null when
     * the listing is null and an empty list when only info files exist.
     */
    public List<String> getLogFiles() {
        File[] files = FileUtils.listFiles(mLogDirPathFile);
        if (files != null) {
            List<String> fileNames = new ArrayList<>();
            List<File> list = Arrays.asList(files);
            Collections.sort(list, new FileComparator());

            for (File file : list) {
                if (!file.getName().contains(LOG_INFO_POSTFIX)) {
                    fileNames.add(file.getName());
                }
            }

            return fileNames;
        }

        return null;
    }

    @VisibleForTesting
    public String getLogDir() {
        return mLogDirPath;
    }

    /**
     * Takes the timestamp on the calling thread so it shows when the call was made, not when the
     * queued write runs.
     */
    public void onLogMessage(String tag, String message, String subTag, int level) {
        if (!mIsLogFileEnabled) {
            return;
        }

        String time;
        synchronized (LOG_TIME_FORMAT) {
            time = LOG_TIME_FORMAT.format(new Date());
        }

        mLogHelperHandler.post(() -> writeLogEntry(tag, message, subTag, level, time));
    }

    /**
     * The JSON is built now but appended to whichever info stream is current when the task runs;
     * if no pair has been opened yet, the line is dropped.
     */
    public void setRoomInfoAndSave(String userId, String roomName, String appId) {
        JSONObject jsonObject = new JSONObject();
        JsonUtils.put(jsonObject, "user_id", userId);
        JsonUtils.put(jsonObject, "room_name", roomName);
        JsonUtils.put(jsonObject, "app_id", appId);

        mLogHelperHandler.post(() -> saveOutputStream(mCurrentInfoOutputStream, jsonObject.toString()));
    }

    /**
     * Runs on the log thread; mkdir makes only the last directory level and relies on the app
     * storage directory already existing.
     */
    private void writeLogEntry(String tag, String message, String subTag, int level, String time) {
        if (!mLogDirPathFile.exists()) {
            if (!mLogDirPathFile.mkdir()) {
                Log.e("QRTCDroid", "QNFileLogHelper Can not create dir " + mLogDirPath);
                return;
            }
        }
        checkAndSaveFile(tag, message, subTag, level, time);
    }

    private void checkAndSaveFile(String tag, String message, String subTag, int level, String time) {
        // A new file pair is opened on the first write and whenever the current file reaches the
        // size limit. The old streams are closed first.
        if (mCurrentLogFile == null || mCurrentLogFile.length() >= LOG_FILE_MAX_SIZE) {
            releaseStream();
            // With prefix "u1" the pair is u1-STAMP.log and u1-STAMP-qnloginfo.log, STAMP being
            // the MM-dd-HH-mm-ss opening time; without a prefix it is STAMP.log and
            // STAMP-qnloginfo.log.
            String name;
            if (mUserPathPrefix != null) {
                name = mUserPathPrefix + NAME_CONNECTOR + LOG_FILE_DATE_FORMAT.format(new Date());
            } else {
                name = LOG_FILE_DATE_FORMAT.format(new Date());
            }

            mCurrentLogFile = new File(mLogDirPath, name + LOG_FILE_SUFFIX);
            mCurrentLogInfoFile = new File(mLogDirPath, name + NAME_CONNECTOR + LOG_INFO_POSTFIX + LOG_FILE_SUFFIX);
            Logger.i(TAG, "new log file path: " + mCurrentLogFile.getAbsolutePath());

            try {
                mCurrentOutputStream = new FileOutputStream(mCurrentLogFile);
                mCurrentInfoOutputStream = new FileOutputStream(mCurrentLogInfoFile);
            } catch (FileNotFoundException e) {
                Log.e("QRTCDroid", "QNFileLogHelper e: " + e.getMessage());
                return;
            }

            // Queues the app and device JSON as the first line of the new info file.
            saveCurrentBaseInfo();

            // check files count
            File[] files = mLogDirPathFile.listFiles();
            // The count includes the file just opened: with a limit of 3 and 5 main files, diff is
            // 2, so the two oldest by modification time are deleted along with their info files.
            List<File> list = new ArrayList<>();
            for (File file : files) {
                if (!file.getName().contains(LOG_INFO_POSTFIX)) {
                    list.add(file);
                }
            }
            if (list.size() > mLogFileMaxCount) {
                Collections.sort(list, new FileComparator());
                int diff = list.size() - mLogFileMaxCount;
                for (int i = 0; i < diff; i++) {
                    final String infoFileName = getInfoFileName(list.get(i).getName());
                    if (infoFileName != null) {
                        new File(mLogDirPath, getInfoFileName(list.get(i).getName())).delete();
                    }
                    list.get(i).delete();
                }
            }
        }

        // Only the sub-tag has its newlines removed; the message is written as given.
        String logEntry = String.format(LOG_FORMAT, time, mPid, level, tag, message, subTag.replace("\n", ""));
        saveOutputStream(mCurrentOutputStream, logEntry);
    }

    private void saveInfoObject(JSONObject jsonObject) {
        saveOutputStream(mCurrentInfoOutputStream, jsonObject.toString());
    }

    private void saveInfoJson(JSONObject jsonObject) {
        saveOutputStream(mCurrentInfoOutputStream, jsonObject.toString());
    }

    /**
     * Runs on the log thread; a request result of 0 counts as success, after which the log file
     * and its info file are deleted and the callback fires on this thread.
     */
    private void uploadLogFile(String reportFileName, LogReportCallback callback) {
        File file = new File(mLogDirPath, reportFileName);
        final String infoFileName = getInfoFileName(reportFileName);
        File subFile = (infoFileName == null) ? null : new File(mLogDirPath, getInfoFileName(reportFileName));
        // The info content is null when the name has no ".log" part, and is passed on to the
        // report builder as it is.
        String infoContent = (subFile == null) ? null : FileUtils.readFile(subFile, true);

        if (!file.exists()) {
            if (callback != null) {
                callback.onReportError(reportFileName, "File not exist");
            }
            return;
        }

        // A null result from the report builder is reported as invalid content, and nothing is
        // sent.
        String content = LogReporter.getInstance().buildReportContent(file, infoContent);
        if (content == null) {
            if (callback != null) {
                callback.onReportError(reportFileName, "content invalid");
            }
            return;
        }

        // Sends the content as gzip-compressed JSON to the reporter's URL; because this runs on
        // the log thread, queued log writes wait until execute returns.
        HttpRequest httpPoster = new HttpRequest("POST", LogReporter.getInstance().getReportUrl(), content);
        httpPoster.setContentType("application/json");
        httpPoster.setContentEncoding("gzip");
        httpPoster.setCompressEnabled(true);
        int code = httpPoster.execute();
        if (code == 0) {
            // Closing the current pair first nulls mCurrentLogFile, so the next entry opens a
            // fresh pair even when the reported file was the one in use.
            releaseStream();
            file.delete();
            if (subFile != null) {
                subFile.delete();
            }
            Logger.i(TAG, "After report, delete " + reportFileName);
            if (callback != null) {
                callback.onReportSuccess(reportFileName);
            }
        } else {
            if (callback != null) {
                callback.onReportError(reportFileName, httpPoster.getErrorMessage());
            }
        }
    }

    /**
     * Maps a main log name to its info name at the first ".log": "a.log" gives "a-qnloginfo.log",
     * and a name without ".log" gives null.
     */
    private String getInfoFileName(String reportFileName) {
        String infoFileName = null;
        if (reportFileName != null) {
            if (reportFileName.contains(LOG_FILE_SUFFIX)) {
                final int endIndex = reportFileName.indexOf(LOG_FILE_SUFFIX);
                String prefix = reportFileName.substring(0, endIndex);
                infoFileName = prefix + NAME_CONNECTOR + LOG_INFO_POSTFIX + LOG_FILE_SUFFIX;
            }
        }
        return infoFileName;
    }

    /**
     * Gathers app and device details into one JSON object; the write is queued on the log thread
     * and reads the info stream field when it runs.
     */
    private void saveCurrentBaseInfo() {
        JSONObject jsonObject = new JSONObject();
        JsonUtils.put(jsonObject, "bundle_id", DeviceUtils.getPackageName(mContext));
        JsonUtils.put(jsonObject, "app_version", DeviceUtils.getAppVersion(mContext));
        JsonUtils.put(jsonObject, "sdk_version", "4.0.1-a0c08f0f");
        JsonUtils.put(jsonObject, "device_model", DeviceUtils.getDeviceModel());
        JsonUtils.put(jsonObject, "os_platform", "Android");
        JsonUtils.put(jsonObject, "os_version", DeviceUtils.getOsVersion());

        mLogHelperHandler.post(() -> saveOutputStream(mCurrentInfoOutputStream, jsonObject.toString()));
    }

    /**
     * Closes both current streams and clears the file fields, which makes checkAndSaveFile open a
     * new pair on its next call; a close failure is only logged.
     */
    private void releaseStream() {
        try {
            if (mCurrentOutputStream != null) {
                mCurrentOutputStream.close();
            }
            if (mCurrentInfoOutputStream != null) {
                mCurrentInfoOutputStream.close();
            }
        } catch (IOException e) {
            Log.e("QRTCDroid", "QNFileLogHelper release: " + e.getMessage());
        }

        mCurrentLogFile = null;
        mCurrentLogInfoFile = null;
    }

    /**
     * Appends the text and a newline in the platform default charset; a null stream or text does
     * nothing, and write errors are only logged.
     */
    private void saveOutputStream(FileOutputStream os, String jsonString) {
        if (os != null && jsonString != null) {
            try {
                os.write((jsonString + "\n").getBytes());
            } catch (IOException e) {
                Log.e("QRTCDroid", "QNFileLogHelper e: " + e.getMessage());
            }
        }
    }

    /**
     * Both methods are called on the log thread with the requested file name.
     */
    public interface LogReportCallback {
        void onReportSuccess(String fileName);

        void onReportError(String fileName, String errorInfo);
    }

    /**
     * Orders files oldest first by last modification time; used to choose which files to delete
     * and to order listings.
     */
    public class FileComparator implements Comparator<File> {
        private FileComparator() {
        }

        @Override
        public int compare(File o1, File o2) {
            if (o1.lastModified() < o2.lastModified()) {
                return -1;
            } else {
                return 1;
            }
        }
    }

    /**
     * Copies process log lines from a logcat command into its own rotating files in the log
     * directory, with no prefix and no info files.
     */
    public class LogcatDumpThread extends Thread {

        private Process logcatProcess;
        private BufferedReader bufferedReader;
        private FileOutputStream fileOutputStream;
        private String cmd = "logcat -v time thread | grep \\\"(\" + mPID + \")\\\"\"";

        private LogcatDumpThread() {

        }

        @Override
        public void run() {
            try {
                logcatProcess = Runtime.getRuntime().exec(cmd);
                bufferedReader = new BufferedReader(new InputStreamReader(logcatProcess.getInputStream()));

                File outputFile = null;
                File dirFile = new File(mLogDirPath);
                if (!dirFile.exists()) {
                    dirFile.mkdir();
                }
                String line;
                // Reads until the process output ends or logging is disabled; disabling is only
                // noticed after the next line arrives.
                while ((line = bufferedReader.readLine()) != null && mIsLogFileEnabled) {
                    if (line.length() == 0) {
                        continue;
                    }

                    // Rotates at the same size limit, and names the new file by the timestamp
                    // alone.
                    if (outputFile == null || outputFile.length() >= LOG_FILE_MAX_SIZE) {
                        outputFile = new File(dirFile, LOG_FILE_DATE_FORMAT.format(new Date()) + LOG_FILE_SUFFIX);
                        Logger.i(TAG, "QNFileLogHelper init, log file path: " + outputFile.getAbsolutePath());
                        fileOutputStream = new FileOutputStream(outputFile);

                        // check files count
                        File[] files = dirFile.listFiles();
                        // The list is backed by the array, so sorting also reorders files and
                        // files[i] below are the oldest; unlike checkAndSaveFile, every file in
                        // the directory counts here, info files included.
                        List<File> list = Arrays.asList(files);
                        Collections.sort(list, new FileComparator());

                        if (files.length > mLogFileMaxCount) {
                            int diff = files.length - mLogFileMaxCount;
                            for (int i = 0; i < diff; i++) {
                                files[i].delete();
                            }
                        }
                    }

                    // write to file
                    if (line.contains(Integer.toString(mPid))) {
                        fileOutputStream.write((line + "\n").getBytes());
                    }
                }
            } catch (IOException e) {
                Logger.e(TAG, "Error on dumping log: " + e.getMessage());
            } finally {
                // Stops the logcat process and closes the reader and the current output stream,
                // whether the loop ended normally or on an I/O error.
                if (logcatProcess != null) {
                    logcatProcess.destroy();
                    logcatProcess = null;
                }
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                        bufferedReader = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                        fileOutputStream = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                Logger.i(TAG, "QNFileLogHelper stop.");
            }
        }
    }
}
