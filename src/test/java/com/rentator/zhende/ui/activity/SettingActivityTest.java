/*
 * Checks the settings screen in two tests. The first clears the image cache through its confirm
 * dialog, then places a hotline call that waits for the call permission. The second follows the
 * about screens down to the version page the backend serves. Dialog buttons are found and clicked
 * by their text with click.
 */
package com.rentator.zhende.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.rentator.zhende.AppTest;
import com.rentator.zhende.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.URL;
import java.util.Scanner;

public class SettingActivityTest extends AppTest {

    @Test
    public void clearsTheCacheAndCallsTheHotlineOnceCallingIsAllowed() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // A file is planted in the image disk cache folder so that its removal can be seen once
        // the clear is confirmed.
        File cached = new File(new File(settings.getCacheDir(), "image_manager_disk_cache"), "a.0");
        cached.getParentFile().mkdirs();
        cached.createNewFile();
        settings.findViewById(R.id.rl_cleanCache).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认清除");
        assertFalse(cached.exists());

        settings.findViewById(R.id.rl_ziXun).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "呼叫");
        // The call click only asks for CALL_PHONE. The test grants it to the app and delivers the
        // grant by hand with request code 101, after which the screen must start an ACTION_CALL
        // intent for the hotline number.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(settings).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(settings.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        settings.onRequestPermissionsResult(101, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4001234567", call.getDataString());
    }

    @Test
    public void aboutOpensTheVersionPageThatTheBackendServes() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.rl_aboutReal).performClick();
        AboutRealActivity about = Robolectric.buildActivity(AboutRealActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        about.findViewById(R.id.rl_version_introduce).performClick();
        VersionIntroduceActivity page = Robolectric.buildActivity(VersionIntroduceActivity.class,
                shadowOf(about).getNextStartedActivity()).setup().get();
        String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        // The page URL must point at the local backend's port. The body is then fetched over HTTP
        // and read whole, since the \A delimiter makes the entire stream one token.
        assertTrue(url, url.startsWith("http://127.0.0.1:" + backend.getPort() + "/"));
        try (Scanner body = new Scanner(new URL(url).openStream(), "UTF-8")) {
            assertTrue(body.useDelimiter("\\A").next().contains("版本介绍"));
        }
    }

    /**
     * Searches depth-first in child order and clicks the first TextView whose whole text equals
     * text. It returns true only when that click was handled.
     */
    private static boolean click(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
