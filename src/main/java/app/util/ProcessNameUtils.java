/*
 * Finds the current process name and keeps it in a static field. API 28 and later ask Application;
 * older releases read the first line of /proc/<pid>/cmdline, caching the pid as well.
 */
package app.util;

import android.app.Application;
import android.os.Build;
import android.os.StrictMode;

import checks.Requirements;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/** Provides access to the present process name. */
public final class ProcessNameUtils {

  public static String processName;

  public static String getProcessName() {
    if (processName != null) {
      return processName;
    }
    if (Build.VERSION.SDK_INT >= 28) {
      processName = Application.getProcessName();
    } else {
      int pid = cachedPid;
      if (pid == 0) {
        pid = android.os.Process.myPid();
        cachedPid = pid;
      }
      String name = null;
      if (pid > 0) {
        BufferedReader br = null;
        try {
          // The capacity matches the path: six characters for /proc/, eight for /cmdline, plus the
          // pid digits, so pid 1234 gives 18.
          int sz = String.valueOf(pid).length() + 14;
          StringBuilder sb = new StringBuilder(sz).append("/proc/").append(pid).append("/cmdline");
          String path = sb.toString();
          // Disk reads are allowed only while the file opens, and the previous policy is restored
          // even if opening fails.
          StrictMode.ThreadPolicy prev = StrictMode.allowThreadDiskReads();
          try {
            br = new BufferedReader(new FileReader(path));
          } finally {
            StrictMode.setThreadPolicy(prev);
          }
          String line = br.readLine();
          Requirements.checkNotNull(line);
          name = line.trim();
        } catch (IOException e) {
          // No-op
        } finally {
          StreamUtils.closeQuietly(br);
        }
      }
      processName = name;
    }
    return processName;
  }

  public static int cachedPid;

  public static Boolean cachedFlag;

}
