/*
 * Follows an app update from start-up to install. A newer Android version row is seeded, and
 * MainActivity offers it by starting the version dialog. The update button starts the download
 * service, and the test then checks the saved package and the install intent.
 */
package com.rentator.zhende.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.rentator.zhende.AppTest;
import com.rentator.zhende.MainActivity;
import com.rentator.zhende.R;
import com.rentator.zhende.service.DownloadAPKService;
import com.rentator.zhende.util.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

public class VersionDialogActivityTest extends AppTest {

    @Test
    public void newerVersionIsOfferedAtStartAndItsPackageDownloadedFromTheBackend() throws Exception {
        JsonObject newer = new JsonObject();
        newer.addProperty("platform", "android");
        newer.addProperty("version", "1.2.0");
        newer.addProperty("remind_message", "新增租赁功能");
        newer.addProperty("act_id", "2");
        backend.state().add("app_versions", newer);
        // Set before MainActivity is built, as in the other tests here that start it.
        SpUtils.putBoolean(RuntimeEnvironment.getApplication(), "guide", "is_guide_show", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The offer is started after an asynchronous version check. peek does not consume the
        // intent, so the next call can still take it.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent offer = shadowOf(main).getNextStartedActivity();
        assertEquals(VersionDialogActivity.class.getName(), offer.getComponent().getClassName());

        VersionDialogActivity dialog = Robolectric.buildActivity(VersionDialogActivity.class, offer).setup().get();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("新增租赁功能"));
        dialog.findViewById(R.id.btn_update).performClick();
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // startCommand passes flags 0 and start id 1; the service then downloads and stops itself
        // when it is done, which the wait below detects.
        DownloadAPKService service = Robolectric.buildService(DownloadAPKService.class, download).create().startCommand(0, 1).get();
        waitFor(() -> shadowOf(service).isStoppedBySelf());

        // The download's destination path travels in the service intent's KEY_STOREURL extra.
        File apk = new File(download.getStringExtra("KEY_STOREURL"));
        // Comparing the file's full UTF-8 text shows the bytes came from the backend's package for
        // version 1.2.0.
        assertEquals("zhende android 1.2.0\n", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // After the download an activity is started with the APK MIME type, which is the install
        // request.
        assertEquals("application/vnd.android.package-archive", install.getType());
    }
}
