package com.hi.earthonline.livestreetview.liveworldwebcams.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.AppHost.launch;
import static stubserver.AppHost.next;
import static stubserver.AppHost.texts;
import static stubserver.AppHost.waitFor;
import static stubserver.AppHost.waitForContent;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;

import com.hi.earthonline.livestreetview.liveworldwebcams.utils.TinyDB;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.AppHost;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private static final String[] CATEGORIES = {"all", "beach", "city", "highway", "nature", "street"};
    private StubServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws IOException {
        server = StubServer.shared();
    }

    @After
    public void tearDown() {
        AppHost.closeAll();
        server.setRemoteValue("latest_cams_api_version", 2);
    }

    private String cached(String category) throws IOException {
        File file = new File(context.getDir("camFolder", Context.MODE_PRIVATE), category);
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
    }

    @Test
    public void startShowsSplashThenMainWithTheAllTabListingCameras() {
        Activity splash = launch();
        assertTrue(splash instanceof SplashActivity);
        Activity main = next(splash);
        assertTrue(main instanceof MainActivity);
        waitForContent(main);
        assertTrue(texts(main.getWindow().getDecorView()).contains("ALL"));
    }

    @Test
    public void firstLaunchCachesTheSixBundledListsAndStoresTheRemoteVersion() throws Exception {
        launch();
        waitFor(() -> {
            try {
                for (String category : CATEGORIES) if (cached(category) == null) return false;
                return true;
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }, "the cached lists");
        for (String category : CATEGORIES) {
            String asset = new String(readAsset(category + ".txt"), StandardCharsets.UTF_8);
            int bundled = new JSONObject(asset).getJSONArray("items").length();
            assertEquals(category, bundled, new JSONObject(cached(category)).getJSONArray("items:").length());
        }
        assertEquals(2, TinyDB.getInstance(context).getInt("latest_cams_api_version"));
        assertFalse(TinyDB.getInstance(context).getBooleanLaunch("first_launch"));
    }

    private byte[] readAsset(String name) throws IOException {
        try (java.io.InputStream in = context.getAssets().open(name)) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toByteArray();
        }
    }

    private void laterLaunch(int storedVersion, int remoteVersion) throws IOException {
        TinyDB.getInstance(context).putBooleanLaunch("first_launch", false);
        TinyDB.getInstance(context).putInt("latest_cams_api_version", storedVersion);
        for (String category : CATEGORIES) {
            Files.write(new File(context.getDir("camFolder", Context.MODE_PRIVATE), category).toPath(), "{\"items:\":[]}".getBytes());
        }
        server.setRemoteValue("latest_cams_api_version", remoteVersion);
    }

    @Test
    public void aNewerRemoteVersionDownloadsEveryCategoryFromTheCamerasApi() throws IOException {
        laterLaunch(2, 3);
        launch();
        waitFor(() -> {
            try {
                for (String category : CATEGORIES) if (!cached(category).contains("url_mjpeg")) return false;
                return true;
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }, "the downloaded lists");
        assertTrue(cached("beach").contains("Bay Promenade"));
        assertTrue(cached("all").contains("Bay Promenade") && cached("all").contains("River Walk"));
    }

    @Test
    public void anEqualRemoteVersionKeepsTheCachedLists() throws IOException {
        laterLaunch(2, 2);
        next(launch());
        for (String category : CATEGORIES) assertEquals("{\"items:\":[]}", cached(category));
    }

    @Test
    public void withoutNetworkTheSettingsDialogShowsAndYesOpensSettings() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Activity splash = launch();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing(), "the dialog");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No Internet Connection", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(splash).getNextStartedActivity().getAction());
    }
}
