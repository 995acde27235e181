package com.selravia.photo.phone.dialer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.selravia.photo.phone.dialer.activities.HomeActivity;
import com.selravia.photo.phone.dialer.activities.MainStartActivity;
import com.selravia.photo.phone.dialer.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    @Test
    public void splashRunsTheConfigFlowAndOpensTheStartScreen() throws Exception {
        File data = Files.createTempDirectory("data").toFile();
        new File(data, "db").mkdirs();
        Files.writeString(new File(data, "db/V3.json").toPath(), "{\"dShowStart\": true, \"bDevEmail\": \"dev@test\","
                + "\"backgroundCategories\": [{\"id\": 1, \"title\": \"Nature\"}],"
                + "\"effects\": [{\"name\": \"sparkle\"}], \"ringCategories\": [{\"catID\": 5, \"catName\": \"Classic\"}]}");
        Files.writeString(new File(data, "location.json").toPath(), "{\"countryCode\": \"NZ\", \"region\": \"AUK\", \"city\": \"Auckland\"}");
        try (StubServer server = new StubServer(data)) {
            server.pointAppAtThis();
            ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
            Intent next = null;
            for (int i = 0; i < 100 && next == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(splash.get()).getNextStartedActivity();
            }
            assertEquals(MainStartActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("NZ", AdsManager_prefs("my_country"));
            assertEquals(2, AppData.companion.getCategories().size());
        }
    }

    private static String AdsManager_prefs(String key) {
        return com.selravia.photo.phone.dialer.helpers.AdsManager.PrefsHelper.getString2(org.robolectric.RuntimeEnvironment.getApplication(), key, "");
    }
}
