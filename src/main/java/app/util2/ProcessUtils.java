/*
 * Answers questions about the app's processes: which process is running this code, whether a named
 * process is alive, and whether an activity class is on top of the task stack. The current process
 * name is found once through ActivityManager and cached in a static field shared by all callers.
 * isCurrentProcess instead reads the name from the /proc filesystem on every call.
 */
package app.util2;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public class ProcessUtils {

    /**
     * Filled lazily by getCurrentProcessName and never cleared afterwards, so an empty string from
     * a failed lookup is kept as well.
     */
    private static String cachedProcessName;

    private static String getCurrentProcessName(Context context) {
        // Double-checked locking: the outer check skips the lock once a name is cached, and the
        // inner check stops two threads that both passed the outer one from looking the name up
        // twice.
        if (cachedProcessName == null) {
            synchronized (ProcessUtils.class) {
                if (cachedProcessName == null) {
                    int pid = Process.myPid();
                    cachedProcessName = findProcessNameByPid(context, pid);
                }
            }
        }
        return cachedProcessName;
    }

    /**
     * Scans the running processes for the given pid and returns an empty string, not null, when
     * the service or a match is missing.
     */
    private static String findProcessNameByPid(Context context, int pid) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) return "";
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = manager.getRunningAppProcesses();
        if (runningAppProcesses != null) {
            Iterator<ActivityManager.RunningAppProcessInfo> iterator = runningAppProcesses.iterator();
            while (iterator.hasNext()) {
                ActivityManager.RunningAppProcessInfo processInfo = iterator.next();
                if (processInfo.pid == pid) return processInfo.processName;
            }
        }
        return "";
    }

    private static String readProcessNameFromProc() {
        String line;
        File file;
        BufferedReader reader = null;
        try {
            // /proc/<pid>/cmdline holds this process's command line, and its first line, trimmed,
            // is taken as the process name.
            file = new File("/proc/" + Process.myPid() + "/cmdline");
            reader = new BufferedReader(new FileReader(file));
            line = reader.readLine().trim();
        } catch (IOException e) {
            // An unreadable file yields null, which isCurrentProcess treats as not matching.
            return null;
        } finally {
            try {
                if (reader != null) reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return line;
    }

    public static boolean isCurrentProcess(Context context) {
        // Compares the process name declared in the application info against the name read from
        // /proc for the running process.
        String currentProcessName = context.getApplicationInfo().processName;
        String procName = readProcessNameFromProc();
        return TextUtils.equals(currentProcessName, procName);
    }


    public static boolean isProcessRunning(Context context, String processName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) return false;
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
        for (int i = 0; i < runningProcesses.size(); i++) {
            // Matches by exact process name and stops at the first match.
            if (runningProcesses.get(i).processName.equals(processName)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isMainProcess(Context context) {
        String pkg = context.getPackageName();
        String processName = getCurrentProcessName(context);
        // The main process runs under the package name, so any other name means a secondary
        // process, including the empty string from a failed lookup.
        return processName.equals(pkg);
    }

    public static boolean isTopActivityClass(Context context, String cls) {

        if (context == null || TextUtils.isEmpty(cls)) return false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) return false;
        // Only the single most recent task is requested, so only its top activity is checked.
        List<ActivityManager.RunningTaskInfo> runningTaskInfoList = activityManager.getRunningTasks(1);
        for (ActivityManager.RunningTaskInfo rti : runningTaskInfoList) {
            ComponentName topActivity = rti.topActivity;
            // Substring match on the short class name, so cls "Main" also matches ".MainActivity".
            if (topActivity.getShortClassName().contains(cls)) {
                return true;
            }
        }
        return false;
    }


}
