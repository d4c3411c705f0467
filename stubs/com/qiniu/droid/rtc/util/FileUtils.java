// Stand-in for the Qiniu RTC SDK's com.qiniu.droid.rtc.util.FileUtils: lists a folder and reads a text file.
package com.qiniu.droid.rtc.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class FileUtils {
    /** The folder's files, or null when it is no folder. */
    public static File[] listFiles(File dir) {
        return dir == null ? null : dir.listFiles();
    }

    /** The file's text, lines joined with '\n' when keepLineBreaks, else run together; null when unreadable. */
    public static String readFile(File file, boolean keepLineBreaks) {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                if (keepLineBreaks) {
                    sb.append('\n');
                }
            }
        } catch (IOException e) {
            return null;
        }
        return sb.toString();
    }
}
