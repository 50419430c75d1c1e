package com.brarizo.mobile.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 应用信息：本应用版本和已安装的应用列表。
 */
public final class AppInfoUtils {

    /** This app's version name, or "" when it cannot be read. */
    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The user-installed apps, sorted by package name so the same set always gives the same
     * array, at most limit of them (limit 0 or less: all). Each entry has pkg, name, ver and
     * itime (first install time in milliseconds).
     */
    public static JSONArray toInstalledAppInfoJSON(Context context, int limit) {
        JSONArray apps = new JSONArray();
        if (context == null) {
            return apps;
        }
        try {
            PackageManager pm = context.getPackageManager();
            List<PackageInfo> packages = new ArrayList<PackageInfo>(pm.getInstalledPackages(0));
            Collections.sort(packages, new Comparator<PackageInfo>() {
                @Override
                public int compare(PackageInfo a, PackageInfo b) {
                    return a.packageName.compareTo(b.packageName);
                }
            });
            for (PackageInfo info : packages) {
                if (limit > 0 && apps.length() >= limit) {
                    break;
                }
                ApplicationInfo ai = info.applicationInfo;
                if (ai != null && (ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    continue;
                }
                JSONObject app = new JSONObject();
                app.put("pkg", info.packageName);
                CharSequence label = ai == null ? null : pm.getApplicationLabel(ai);
                app.put("name", label == null ? info.packageName : label.toString());
                app.put("ver", info.versionName == null ? "" : info.versionName);
                app.put("itime", info.firstInstallTime);
                apps.put(app);
            }
        } catch (Exception e) {
            Logger.logException(e, "%s catch error", e.toString());
        }
        return apps;
    }
}
