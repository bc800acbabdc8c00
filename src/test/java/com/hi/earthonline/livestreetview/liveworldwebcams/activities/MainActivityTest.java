/*
 * Robolectric tests of the main screen. They cover the splash progress and its hand-off to the
 * content, the six category tabs and their five-at-a-time lists, and a destroyed screen leaving
 * the event bus. They also cover the no-connection layout, back with the exit dialog, the menu's
 * share, rate and policy actions, the remove-ads purchase answer and where ads go. Each tab's
 * expected rows come straight from the bundled category files in the assets.
 */
package com.hi.earthonline.livestreetview.liveworldwebcams.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.AppHost.launch;
import static stubserver.AppHost.next;
import static stubserver.AppHost.nextIntent;
import static stubserver.AppHost.waitFor;
import static stubserver.AppHost.waitForContent;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.hi.earthonline.livestreetview.liveworldwebcams.R;
import com.hi.earthonline.livestreetview.liveworldwebcams.fragments.CameraFragmentCity;
import com.hi.earthonline.livestreetview.liveworldwebcams.fragments.CameraFragmentHighway;
import com.hi.earthonline.livestreetview.liveworldwebcams.fragments.CameraFragmentNature;
import com.hi.earthonline.livestreetview.liveworldwebcams.fragments.CameraFragmentStreet;
import com.hi.earthonline.livestreetview.liveworldwebcams.rxEvents.DataFetchedEvent;
import com.hi.earthonline.livestreetview.liveworldwebcams.rxEvents.RXEventBusUtils;
import com.hi.earthonline.livestreetview.liveworldwebcams.utils.Constants;
import com.hi.earthonline.livestreetview.liveworldwebcams.utils.TinyDB;

import java.io.IOException;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppHost;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The Robolectric application, used for assets, system services and preferences.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws IOException {
        StubServer.shared();
    }

    @After
    public void tearDown() {
        AppHost.closeAll();
    }

    /**
     * Launches the app, takes the activity it leads to as the main screen, and waits until
     * waitForContent finds its content shown.
     */
    private MainActivity openMain() {
        MainActivity main = (MainActivity) next(launch());
        waitForContent(main);
        return main;
    }

    /**
     * The list inside the fragment at that tab. The fragment must already have a view, or getView
     * returns null and the lookup fails.
     */
    private static RecyclerView list(MainActivity main, int tab) {
        return main.adapter.getItem(tab).getView().findViewById(R.id.recycler_view);
    }

    /** "City-Name" of every bundled camera of the category. */
    @SuppressWarnings("unchecked")
    private Set<String> rowsOf(String category) throws IOException {
        // Parses the asset file into plain maps, as Gson does for Map.class, and keys each camera
        // by the "city-name" text a row shows. For example, city Rome and name Forum give
        // "Rome-Forum".
        Map<String, java.util.List<Map<String, Object>>> json =
                new Gson().fromJson(new InputStreamReader(context.getAssets().open(category + ".txt")), Map.class);
        // A set, so two cameras with the same city and name count once.
        Set<String> rows = new HashSet<>();
        for (Map<String, Object> item : json.get("items")) rows.add(item.get("city") + "-" + item.get("name"));
        return rows;
    }

    /** The name of every row the list shows down to its end; a last row loads the next five. */
    private static List<String> allRows(RecyclerView list) {
        // The loader bar beside the list, shown while the next five cameras are fetched. A row is
        // read only once the loader is hidden.
        View loader = ((View) list.getParent()).findViewById(R.id.loader_progress_bar_layout);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, "a filled list");
        List<String> names = new ArrayList<>();
        // getItemCount is read again on each pass, so rows appended while scrolling are visited
        // too. The loop ends only when the last row brings no more.
        for (int row = 0; row < list.getAdapter().getItemCount(); row++) {
            int position = row;
            // Scrolling binds the row. Reaching the last loaded row fetches the next page, and
            // waiting for the loader to hide keeps the count current before the next pass.
            list.scrollToPosition(row);
            waitFor(() -> list.findViewHolderForAdapterPosition(position) != null && loader.getVisibility() == View.GONE, "row " + row);
            TextView name = list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tv_cam_name);
            names.add(name.getText().toString());
        }
        return names;
    }

    @Test
    public void theLoadingBarHoldsAt70UntilTheAllListIsReadThenCompletes() {
        // Only create runs at first. After three seconds of main-looper time the bar must stand at
        // 70 and the toolbar stay hidden.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, nextIntent(launch())).create();
        MainActivity main = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(70, main.loadingProgress.getProgress());
        assertEquals(View.GONE, main.toolbar.getVisibility());
        // Starting and showing the activity lets the All list be read, which takes the bar to 100
        // and swaps the loading layout for the content.
        controller.start().resume().visible();
        waitForContent(main);
        assertEquals(100, main.loadingProgress.getProgress());
        assertEquals(View.GONE, main.layoutProgress.getVisibility());
        assertEquals(View.VISIBLE, main.layoutMainContent.getVisibility());
    }

    @Test
    public void aClosedMainScreenNoLongerFollowsTheBus() {
        // Built without an intent, only created, then idled, so the bar settles before it is read.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        MainActivity main = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        int progress = main.loadingProgress.getProgress();
        // After destroy, a DataFetchedEvent, handled at once on this thread by the bus, must leave
        // the bar where it was.
        controller.destroy();
        RXEventBusUtils.getInstance().postEvent(new DataFetchedEvent());
        assertEquals(progress, main.loadingProgress.getProgress());
    }

    @Test
    public void eachIconSelectsItsTabWhichListsItsOwnCamerasFiveAtATime() throws IOException {
        MainActivity main = openMain();
        // The icons in tab order. The sixth, City, is image_7, not image_6.
        int[] icons = {R.id.image_1, R.id.image_2, R.id.image_3, R.id.image_4, R.id.image_5, R.id.image_7};
        String[] titles = {"ALL", "NATURE", "STREET VIEW", "HIGHWAY", "BEACH", "CITY"};
        String[] files = {"all", "nature", "street", "highway", "beach", "city"};
        // Goes from City back to All. Each icon must select its tab and set the title, and each
        // list must hold its first page with a top row from that tab's own file.
        for (int tab = icons.length - 1; tab >= 0; tab--) {
            main.findViewById(icons[tab]).performClick();
            assertEquals(tab, main.mViewPager.getCurrentItem());
            assertEquals(titles[tab], main.tv_selected_tab.getText().toString());
            Set<String> rows = rowsOf(files[tab]);
            RecyclerView list = list(main, tab);
            // The first page is five cameras, or the whole file if it is shorter: a file of three
            // shows three.
            waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == Math.min(5, rows.size())
                    && list.getChildCount() > 0, "the rows of " + files[tab]);
            TextView name = list.getChildAt(0).findViewById(R.id.tv_cam_name);
            assertTrue(files[tab] + ": " + name.getText(), rows.contains(name.getText().toString()));
            // The row's second line must start with the same city and a comma, so "Rome-Forum"
            // goes with "Rome, ...".
            String city = name.getText().toString().split("-")[0];
            assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.tv_cam_country_city)).getText().toString().startsWith(city + ","));
        }
        RecyclerView all = list(main, 0);
        // Holds the start and size of the last inserted range, so the test can check that the next
        // page is appended after the first five rather than the list being reloaded.
        int[] inserted = new int[2];
        all.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted[0] = start;
                inserted[1] = count;
            }
        });
        // Row 4 is the fifth and last row loaded. Reaching it fetches five more, inserted at
        // position 5, for ten in all.
        all.scrollToPosition(4);
        waitFor(() -> all.getAdapter().getItemCount() == 10, "the next five cameras");
        assertArrayEquals(new int[]{5, 5}, inserted);

        // Highway, first made off screen, lost its view on the way; shown again, it and All list each camera once.
        for (int tab : new int[]{3, 0}) {
            main.findViewById(icons[tab]).performClick();
            // The names shown must match the file both as a set and by count: no camera missing
            // and none shown twice.
            List<String> shown = allRows(list(main, tab));
            Set<String> rows = rowsOf(files[tab]);
            assertEquals(files[tab], rows.size(), shown.size());
            assertEquals(files[tab], rows, new HashSet<>(shown));
        }
    }

    @Test
    public void eachTabsFactoryMakesThatTabsFragment() {
        // Each category fragment's newInstance takes that tab's index and returns that fragment's
        // own class.
        assertTrue(CameraFragmentNature.newInstance(1) instanceof CameraFragmentNature);
        assertTrue(CameraFragmentStreet.newInstance(2) instanceof CameraFragmentStreet);
        assertTrue(CameraFragmentHighway.newInstance(3) instanceof CameraFragmentHighway);
        assertTrue(CameraFragmentCity.newInstance(5) instanceof CameraFragmentCity);
    }

    @Test
    public void losingTheNetworkSwapsInTheNoConnectionLayoutAndRegainingItBringsTheContentBack() {
        MainActivity main = openMain();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the same network can be restored afterwards.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network, the connectivity broadcast, handled when the looper idles, must
        // swap in the no-connection layout.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.layoutConnection.getVisibility());
        assertEquals(View.GONE, main.layoutMainContent.getVisibility());
        // Try again while still offline shows the sorry text.
        main.findViewById(R.id.try_again).performClick();
        assertEquals(View.VISIBLE, main.tvSorry.getVisibility());
        // Restoring the network and broadcasting again brings the content back and hides the
        // no-connection layout.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.layoutMainContent.getVisibility());
        assertEquals(View.GONE, main.layoutConnection.getVisibility());
    }

    @Test
    public void backReturnsToAllThenAsksBeforeExiting() {
        MainActivity main = openMain();
        // Back from another tab first returns to All instead of leaving.
        main.findViewById(R.id.image_3).performClick();
        main.onBackPressed();
        assertEquals(0, main.mViewPager.getCurrentItem());
        // Back on All opens the exit dialog. No closes it and keeps the activity running.
        main.onBackPressed();
        assertTrue(main.dialog.isShowing());
        main.dialog.findViewById(R.id.no_txt).performClick();
        assertFalse(main.dialog.isShowing());
        assertFalse(main.isFinishing());
        // Idling runs whatever the third back queued before Yes is tapped, and Yes must finish the
        // activity.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        main.dialog.findViewById(R.id.yes_txt).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void theMenuSharesRatesAndOpensThePrivacyPolicy() {
        MainActivity main = openMain();
        // The store page that the share text must end with and that rate must open, built from
        // this app's package name.
        String store = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
        shadowOf(main).clickMenuItem(R.id.action_share);
        // Share goes through a chooser, whose inner intent carries the text.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(store));
        shadowOf(main).clickMenuItem(R.id.action_rate_us);
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(store, rate.getDataString());
        // The policy screen must load a page ending in privacy-policy.html, with its spinner
        // shown.
        shadowOf(main).clickMenuItem(R.id.action_policy);
        PrivacyPolicyActivity policy = (PrivacyPolicyActivity) next(main);
        WebView page = policy.findViewById(R.id.webview);
        View spinner = policy.findViewById(R.id.policy_pro_bar);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("privacy-policy.html"));
        assertEquals(View.VISIBLE, spinner.getVisibility());
        // Calls the page client's onPageFinished by hand, since the Robolectric WebView loads
        // nothing. That call must hide the spinner.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        assertEquals(View.GONE, spinner.getVisibility());
    }

    /**
     * Takes the toolbar's first ImageButton child as its navigation button.
     */
    private static ImageButton navigationButton(ViewGroup toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) return (ImageButton) toolbar.getChildAt(i);
        }
        throw new AssertionError("no navigation button");
    }

    @Test
    public void removeAdsStartsThePurchaseFlowWhichAnswersUnpaid() {
        MainActivity main = openMain();
        // The navigation button starts the remove-ads purchase. It comes back unpaid, so a toast
        // says so and the remove-ads flag stays false.
        navigationButton(main.toolbar).performClick();
        assertEquals("Purchase not completed", ShadowToast.getTextOfLatestToast());
        assertFalse(TinyDB.getInstance(main).getBoolean(Constants.SP_KEY_REMOVE_ADDS));
    }

    /**
     * The ad container inside the row at that position. The row must be laid out, or the holder
     * lookup returns null.
     */
    private static ViewGroup rectAd(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ad_view);
    }

    @Test
    public void aRectBannerGoesIntoEveryThirdRowAndNoAdBreaksTheScreen() {
        MainActivity main = openMain();
        RecyclerView all = list(main, 0);
        // Row 0 holds an AdView and row 1 an empty, hidden container.
        assertTrue(rectAd(all, 0).getChildAt(0) instanceof AdView);
        assertEquals(View.GONE, rectAd(all, 1).getVisibility());
        assertEquals(0, rectAd(all, 1).getChildCount());
        // Row 3 holds a banner too, so banners fall on each third row counting from 0: rows 0, 3,
        // 6 and so on.
        all.scrollToPosition(3);
        waitFor(() -> all.findViewHolderForAdapterPosition(3) != null, "row 3");
        assertTrue(rectAd(all, 3).getChildAt(0) instanceof AdView);
        // The activity's own banner stays hidden.
        assertEquals(View.GONE, main.adView.getVisibility());
    }

    @Test
    public void withThePremiumFlagNoAdViewIsLoaded() {
        // The flag is written before the screen opens. With it set, row 0's ad container must stay
        // empty.
        TinyDB.getInstance(context).putBoolean(Constants.SP_KEY_REMOVE_ADDS, true);
        MainActivity main = openMain();
        assertEquals(0, rectAd(list(main, 0), 0).getChildCount());
    }
}
