/*
 * Drives the app from launch through the splash screen under Robolectric, against a shared stub
 * server that serves remote config and camera lists. Each test launches through AppHost and polls
 * with waitFor. It then reads the outcome from the private "camFolder" directory, from TinyDB,
 * from toasts or from dialogs. Tests that stage a later launch call laterLaunch before launch,
 * because the splash reads the stored version, the first_launch flag and the cached files when it
 * starts. tearDown closes every hosted activity and puts the remote version back to 2, so a
 * changed value does not carry into the next test.
 */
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
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.hi.earthonline.livestreetview.liveworldwebcams.rxEvents.BeachFileParsingEvent;
import com.hi.earthonline.livestreetview.liveworldwebcams.rxEvents.CityFileParsingEvent;
import com.hi.earthonline.livestreetview.liveworldwebcams.rxEvents.RXEventBusUtils;
import com.hi.earthonline.livestreetview.liveworldwebcams.utils.ReadJsonFromFile;
import com.hi.earthonline.livestreetview.liveworldwebcams.utils.TinyDB;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppHost;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * These names are the file names in camFolder and, with ".txt" added, the names of the bundled
     * assets.
     */
    private static final String[] CATEGORIES = {"all", "beach", "city", "highway", "nature", "street"};
    private StubServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws IOException {
        // The server comes from a shared accessor rather than being built per test, which is why
        // tearDown restores the remote value that tests change.
        server = StubServer.shared();
    }

    @After
    public void tearDown() {
        AppHost.closeAll();
        // Puts back 2, the version the first-launch test expects to be stored, after laterLaunch
        // may have set it to 3.
        server.setRemoteValue("latest_cams_api_version", 2);
    }

    /**
     * Returns null instead of throwing when a category file is not written yet, so waitFor can
     * poll until all six exist.
     */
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
        // Caching finishes after launch returns, so this polls until every category file exists.
        // The lambda cannot throw checked exceptions, so an IOException is rethrown as
        // AssertionError.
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
            // The cached file keeps its array under "items:" while the asset uses "items", so the
            // counts are compared across the two keys. For example, an asset with 3 items must
            // give a cached "items:" array of length 3.
            assertEquals(category, bundled, new JSONObject(cached(category)).getJSONArray("items:").length());
        }
        // After a first launch the stored version equals the server's value of 2, and the
        // first_launch flag is cleared.
        assertEquals(2, TinyDB.getInstance(context).getInt("latest_cams_api_version"));
        assertFalse(TinyDB.getInstance(context).getBooleanLaunch("first_launch"));
    }

    private byte[] readAsset(String name) throws IOException {
        try (java.io.InputStream in = context.getAssets().open(name)) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies the asset through a 4096-byte buffer and stops once read returns 0 or -1.
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toByteArray();
        }
    }

    /**
     * Stages a non-first launch: first_launch is false, the given version is stored, each category
     * is cached as an empty "items:" array, and the server reports remoteVersion. Comparing the
     * two versions decides whether the splash downloads.
     */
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
                // The staged empty lists have no "url_mjpeg", so this passes only after every
                // category has been replaced with downloaded data.
                for (String category : CATEGORIES) if (!cached(category).contains("url_mjpeg")) return false;
                return true;
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }, "the downloaded lists");
        assertTrue(cached("beach").contains("Bay Promenade"));
        // The "all" list must combine cameras from more than one category.
        assertTrue(cached("all").contains("Bay Promenade") && cached("all").contains("River Walk"));
    }

    @Test
    public void anEqualRemoteVersionKeepsTheCachedLists() throws IOException {
        laterLaunch(2, 2);
        // next waits for MainActivity, so the files are checked only after the splash has made its
        // version check, which must leave them as staged.
        next(launch());
        for (String category : CATEGORIES) assertEquals("{\"items:\":[]}", cached(category));
    }

    @Test
    public void oneReaderPostsEachBundledListUnderItsOwnEvent() {
        List<Object> events = new ArrayList<>();
        // Subscribes before reading so that neither event is missed, and keeps only events whose
        // class name ends in "FileParsingEvent".
        Disposable listening = RXEventBusUtils.getInstance().getSubject()
                .filter(event -> event.getClass().getSimpleName().endsWith("FileParsingEvent")).subscribe(events::add);
        ReadJsonFromFile reader = new ReadJsonFromFile(Robolectric.buildActivity(Activity.class).setup().get());
        reader.readJsonFileAsyn("beach.txt");
        reader.readJsonFileAsyn("city.txt");
        waitFor(() -> events.size() == 2, "both lists");
        listening.dispose();
        // Events must arrive in call order, beach before city, each as its own event class.
        assertTrue(events.get(0) instanceof BeachFileParsingEvent);
        assertTrue(events.get(1) instanceof CityFileParsingEvent);
    }

    @Test
    public void aFailedRemoteConfigFetchStillMovesOnToTheMainScreen() {
        // With this property cleared the Remote Config fetch fails. The splash must still reach
        // MainActivity and show its error toast.
        System.clearProperty(FirebaseRemoteConfig.URL_KEY);
        Activity splash = launch();
        assertTrue(next(splash) instanceof MainActivity);
        assertEquals("Someting went wrong please try again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutNetworkTheSettingsDialogShowsYesOpensSettingsAndTheNetworkBackMovesOn() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // No active network makes the splash show its settings dialog. The original NetworkInfo is
        // kept so it can be restored later.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Activity splash = launch();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing(), "the dialog");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No Internet Connection", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the click's work run before the started activity is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(splash).getNextStartedActivity().getAction());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Restoring the network and then broadcasting the connectivity change is what lets the
        // splash move on to MainActivity.
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(next(splash) instanceof MainActivity);
    }
}
