/*
 * Static helpers used across the agent for timestamps, random identifiers, process names, stack
 * traces, permission checks and empty-string tests. Most methods catch their own exceptions and
 * return a fallback (null, false or a simpler value) instead of throwing.
 */
package com.brarizo.mobile.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;
import java.util.UUID;

public final class CommonUtils {
    @SuppressLint("DefaultLocale")
    public static String getTimestamp() {
        try {
            return String.format("%.3f", (double) System.currentTimeMillis() / 1000.0);
        } catch (Exception e) {
        }

        return String.valueOf((double) System.currentTimeMillis() / 1000.0);
    }

    /**
     * A random UUID joined with the current millis is hashed by AgentKeys.digest; if that yields
     * nothing, a fresh UUID with its dashes removed is used instead.
     */
    public static String generateUuid() {
        UUID uuid = UUID.randomUUID();
        long timestamp = System.currentTimeMillis();

        String uuidStr = null;
        try {
            if (uuid != null) {
                if (uuid.toString() != null) {
                    uuidStr = uuid.toString() + String.valueOf(timestamp);
                    uuidStr = AgentKeys.digest(uuidStr);
                }
            }
        } catch (Exception e) {
            uuidStr = null;
        }

        if (isEmpty(uuidStr)) {
            uuid = UUID.randomUUID();
            try {
                if (uuid != null && uuid.toString() != null) {
                    uuidStr = uuid.toString().replace("-", "");
                } else {
                    uuidStr = AgentKeys.digest(String.valueOf(System.currentTimeMillis()));
                }
            } catch (Exception e) {
            }
        }

        return uuidStr;
    }

    /**
     * Scans running app processes for the given pid; returns null when none matches, when the list
     * is null, or when any call throws, for example on a null context.
     */
    public static String getProcessName(Context context, int pid) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List l = am.getRunningAppProcesses();

            if (l != null) {
                for (Object o : l) {
                    ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) o;

                    if (info.pid == pid) {
                        return info.processName;
                    }
                }
            }
        } catch (Exception e) {
        }

        return null;
    }

    public static String stackTraceToString(Throwable t) {
        if (t == null)
            return null;

        StringWriter sw = null;
        PrintWriter pw = null;

        try {
            sw = new StringWriter();
            pw = new PrintWriter(sw);

            t.printStackTrace(pw);

            // The cause's trace is printed again after the full trace of t.
            Throwable inner = t.getCause();

            if (inner != null) {
                inner.printStackTrace(pw);
            }

            return sw.toString();
        } catch (Exception e) {

        }
        finally {
            try {
                sw.close();
            } catch (Exception e) {
            }

            pw.close();
        }

        return null;
    }

    /**
     * Returns false for a null context or when the check throws, not only when the permission is
     * denied.
     */
    public static boolean hasPermission(Context context, String permission) {
        try {
            if (context != null) {
                PackageManager pm = context.getPackageManager();
                return pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
            }
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Only null and "" count as empty; whitespace does not.
     */
    public static boolean isEmpty(final String value) {
        return (value == null || "".equals(value));
    }
}
