/*
 * Robolectric tests of the camera preview screen, most of them reached the way a user gets there:
 * open the main screen, tap the All tab's first camera, and start the preview with the intent that
 * tap produced. They check the header and list the preview builds, switching cameras, full-screen
 * mode both ways, and the screenshot button with and without permission. They also cover closing
 * at once when no camera is given, a closed preview ignoring the event bus, and a camera model
 * surviving a parcel. AppHost opens and closes the activities.
 */
package com.hi.earthonline.livestreetview.liveworldwebcams.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.AppHost.launch;
import static stubserver.AppHost.next;
import static stubserver.AppHost.nextIntent;
import static stubserver.AppHost.waitFor;
import static stubserver.AppHost.waitForContent;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Environment;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.Surface;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hi.earthonline.livestreetview.liveworldwebcams.R;
import com.hi.earthonline.livestreetview.liveworldwebcams.adapters.TrafficCamsAdapter;
import com.hi.earthonline.livestreetview.liveworldwebcams.models.MyModel;
import com.hi.earthonline.livestreetview.liveworldwebcams.rxEvents.MediaPlayerEvent;
import com.hi.earthonline.livestreetview.liveworldwebcams.rxEvents.RXEventBusUtils;
import com.hi.earthonline.livestreetview.liveworldwebcams.utils.Constants;

import java.io.File;
import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppHost;
import stubserver.StubServer;

/**
 * Runs on a screen 800 dp tall, giving the list room to lay out the header and at least one camera
 * row, which openPreview waits for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class CameraPreviewActivityTest {
    /**
     * The camera that the All tab's tap put in the intent, set by openPreview. Tests compare the
     * preview's page and header against it.
     */
    private MyModel tapped;

    @Before
    public void setUp() throws IOException {
        // Runs before every test, so an IOException here fails the test before any activity opens.
        StubServer.shared();
    }

    @After
    public void tearDown() {
        AppHost.closeAll();
        // The flag is static and would otherwise carry over, so a full-screen test that fails
        // midway would start later tests in full screen.
        Constants.isFullScreen = false;
    }

    /** Opens the main screen and taps the All tab's first camera. */
    private ActivityController<CameraPreviewActivity> openPreview() {
        MainActivity main = (MainActivity) next(launch());
        waitForContent(main);
        // Tab 0 is All. The first child of its list is the top camera row, and that row's
        // empty_view takes the tap.
        RecyclerView all = main.adapter.getItem(0).getView().findViewById(R.id.recycler_view);
        all.getChildAt(0).findViewById(R.id.empty_view).performClick();
        // The tap must fire an intent naming the category file and carrying the chosen camera as a
        // parcelable. The test starts that intent itself.
        Intent intent = nextIntent(main);
        assertEquals("all", intent.getStringExtra("file"));
        tapped = intent.getParcelableExtra("itemCamera");
        // Starts the preview with the intent the row produced rather than one built by hand, so
        // the test also covers what the row puts in it.
        ActivityController<CameraPreviewActivity> controller = AppHost.open(CameraPreviewActivity.class, intent);
        RecyclerView list = controller.get().findViewById(R.id.recycler_view);
        // More than one item means the header plus at least one camera. More than one child means
        // both are laid out, which the header and row lookups need.
        waitFor(() -> list.getAdapter().getItemCount() > 1 && list.getChildCount() > 1, "the preview list");
        return controller;
    }

    /**
     * The preview's WebView is the first child of the myWeb frame. Its shadow records the last
     * data passed to loadDataWithBaseURL, so this returns the HTML of the camera now shown.
     */
    private static String page(CameraPreviewActivity preview) {
        WebView web = (WebView) ((FrameLayout) preview.findViewById(R.id.myWeb)).getChildAt(0);
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    /**
     * Adapter position 0 is the header with the camera's details and buttons. The lookup returns
     * null once the header scrolls off, so callers use it while the list is at the top.
     */
    private static View header(CameraPreviewActivity preview) {
        return ((RecyclerView) preview.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(0).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void tappingACameraPreviewsItAboveItsCategorysCameras() {
        CameraPreviewActivity preview = openPreview().get();
        RecyclerView list = preview.findViewById(R.id.recycler_view);
        // The header row plus the 22 camera rows the test expects for the tapped camera's
        // category.
        assertEquals(1 + 22, list.getAdapter().getItemCount());
        // The trailing space ends the match at the url's end, so a url that merely starts with the
        // tapped one would not pass.
        assertTrue(page(preview).contains("src=" + tapped.getVideo_url() + " "));
        View header = header(preview);
        // The header shows "city - name" as its title, "city, country" below it and the country
        // beside the flag. For example, city A, name B and country C give "A - B", "A, C" and "C".
        assertEquals(tapped.getCity() + " - " + tapped.getName(), text(header, R.id.city_location));
        assertEquals(tapped.getCity() + ", " + tapped.getCountry(), text(header, R.id.tv_city_country));
        assertEquals(tapped.getCountry(), text(header, R.id.tv_flag_country));
        // Row 1 is a camera row, known by its tv_label_origin view, not a second header.
        assertNotNull(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_label_origin));
    }

    @Test
    public void startedWithoutACameraThePreviewClosesAtOnce() {
        // start gets only the application, so the intent it fires carries no camera.
        CameraPreviewActivity.start(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Only create runs, so isFinishing being true shows that the activity gives up while being
        // created. destroy then releases it.
        ActivityController<CameraPreviewActivity> controller = Robolectric.buildActivity(CameraPreviewActivity.class, intent).create();
        assertTrue(controller.get().isFinishing());
        controller.destroy();
    }

    @Test
    public void aClosedPreviewsHeaderNoLongerFollowsTheBus() {
        // The header's loader is visible while the camera page is still loading.
        View loader = header(openPreview().get()).findViewById(R.id.progress_loader);
        assertEquals(View.VISIBLE, loader.getVisibility());
        // The bus delivers on the posting thread, so the event below is handled before the next
        // line. A page-loaded event sent after closing must leave the loader as it was, which
        // shows the closed preview no longer listens.
        AppHost.closeAll();
        RXEventBusUtils.getInstance().postEvent(new MediaPlayerEvent());
        assertEquals(View.VISIBLE, loader.getVisibility());
    }

    @Test
    public void selectingAnotherCameraSwitchesThePreviewAndTheHeader() {
        CameraPreviewActivity preview = openPreview().get();
        RecyclerView list = preview.findViewById(R.id.recycler_view);
        // Row 1 may hold the camera already shown. If its url matches, row 2 is taken, so the tap
        // changes camera. camItems is indexed like the adapter, so row n shows camItems.get(n).
        int row = ((TrafficCamsAdapter) list.getAdapter()).camItems.get(1).getVideo_url().equals(tapped.getVideo_url()) ? 2 : 1;
        MyModel selected = ((TrafficCamsAdapter) list.getAdapter()).camItems.get(row);
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.root_container).performClick();
        // The header holder can be missing while the list rebinds, so the wait checks for it
        // before reading the new title.
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null
                && text(header(preview), R.id.city_location).equals(selected.getCity() + " - " + selected.getName()), "the new header");
        assertTrue(page(preview).contains("src=" + selected.getVideo_url() + " "));
    }

    @Test
    public void fullScreenTurnsToLandscapeWithoutBarsAndBackOrExitReturns() {
        ActivityController<CameraPreviewActivity> controller = openPreview();
        CameraPreviewActivity preview = controller.get();
        // The full-screen button must turn the activity to landscape and hide the action bar.
        header(preview).findViewById(R.id.layout_full_screen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, preview.getRequestedOrientation());
        assertFalse(preview.getSupportActionBar().isShowing());
        // Back in full screen leaves full screen instead of closing: portrait again, the bar shown
        // and the activity not finishing.
        preview.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, preview.getRequestedOrientation());
        assertTrue(preview.getSupportActionBar().isShowing());
        assertFalse(preview.isFinishing());

        header(preview).findViewById(R.id.layout_full_screen).performClick();
        // Then a real rotation: landscape qualifiers and a display turned 90 degrees. recreate
        // returns the new instance, whose exitFull button must restore portrait and clear the
        // static flag.
        RuntimeEnvironment.setQualifiers("+land");
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        CameraPreviewActivity landscape = controller.recreate().get();
        landscape.findViewById(R.id.exitFull).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, landscape.getRequestedOrientation());
        assertFalse(Constants.isFullScreen);
    }

    private static File[] shots() {
        // PNG files in the LiveCam folder of external storage. listFiles returns null while the
        // folder does not exist, which counts as no shots.
        File[] files = new File(Environment.getExternalStorageDirectory(), "LiveCam").listFiles((dir, name) -> name.endsWith(".png"));
        return files == null ? new File[0] : files;
    }

    @Test
    public void theLocationButtonSavesAScreenshotOnlyWithStoragePermission() {
        CameraPreviewActivity preview = openPreview().get();
        // Without the storage permission the location button must save nothing.
        header(preview).findViewById(R.id.layout_location).performClick();
        assertEquals(0, shots().length);

        // After the permission is granted, the main looper is idled so that whatever the first tap
        // queued runs before the second tap.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        header(preview).findViewById(R.id.layout_location).performClick();
        // Exactly one non-empty PNG, and the toast names its full path.
        assertEquals(1, shots().length);
        assertTrue(shots()[0].length() > 0);
        assertEquals("Screenshot Saved in " + shots()[0].getPath(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCameraSurvivesTheParcelWithEveryFieldInPlace() {
        // Six distinct words, so a field written or read in the wrong order shows up as two
        // swapped words in the joined string.
        MyModel model = new MyModel("video", "image", "name", "city", "flag", "country");
        Parcel parcel = Parcel.obtain();
        model.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        MyModel copy = MyModel.CREATOR.createFromParcel(parcel);
        assertEquals("video image name city flag country", String.join(" ", copy.getVideo_url(), copy.getImage_url(),
                copy.getName(), copy.getCity(), copy.getFlag_url(), copy.getCountry()));
        // equals and hashCode must cover every field. A copy is equal with the same hash, a model
        // differing only in country is not equal, and neither null nor a String ever equals a
        // model.
        assertEquals(model, copy);
        assertEquals(model.hashCode(), copy.hashCode());
        assertNotEquals(model, new MyModel("video", "image", "name", "city", "flag", "other"));
        assertNotEquals(model, null);
        assertNotEquals(model, "video");
    }
}
