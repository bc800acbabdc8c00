/*
 * Calls utility classes directly on one Robolectric activity: DialogFactory's dialogs,
 * GeocodingLocation's Handler reply, DateUtils' 12-hour format and AdsManager's banner handling
 * around the ads token. Dialog tests click a button and then idle the main looper, so click
 * handlers run before the assertions. Work that replies later, such as geocoding, is polled with
 * AppHost.waitFor.
 */
package com.hi.earthonline.livestreetview.liveworldwebcams.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.AppHost.waitFor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.android.gms.ads.AdView;

import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The library classes that nothing in the app calls yet. */
@RunWith(RobolectricTestRunner.class)
public class UnusedUtilsTest {
    /**
     * JUnit builds a new test instance for each test, so each test gets a fresh activity and
     * finishing it in one test does not affect the others.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void dialogFactoryShowsItsDialogsWithTheNegativeButtonOnlyWhenItHasAListener() {
        DialogInterface.OnClickListener ok = (dialog, which) -> { };
        // Given a listener, the negative button is shown; the overload whose second listener is
        // null hides it.
        AlertDialog both = DialogFactory.showDialog(activity, "Delete?", "Yes", "No", ok);
        assertTrue(both.isShowing());
        assertEquals(View.VISIBLE, both.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        AlertDialog single = DialogFactory.showDialog(activity, "Saved", "OK", "No", ok, null);
        assertEquals(View.GONE, single.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        // createProgressDialog returns its dialog without showing it.
        assertFalse(DialogFactory.createProgressDialog(activity, "Wait").isShowing());
    }

    @Test
    public void dialogFactoryHandsTheTypedTextToTheOkListenerAndItsExitDialogShowsAndFinishes() {
        String[] typed = new String[1];
        DialogFactory.showEditTextDialog(activity, "Name", "Your name",
                (dialog, which) -> typed[0] = ((EditText) ((Dialog) dialog).findViewById(android.R.id.edit)).getText().toString());
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(android.R.id.edit)).setText("Home");
        ((android.support.v7.app.AlertDialog) edit).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Home", typed[0]);

        DialogFactory.showExitDialog(activity);
        android.support.v7.app.AlertDialog exit = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        // The exit dialog's positive button finishes the activity once the looper runs.
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void geocodingAnswersOnceThroughTheHandlerEvenWhenNothingIsFound() {
        Bundle[] answer = new Bundle[1];
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(android.os.Message message) {
                answer[0] = message.getData();
            }
        };
        // An address that cannot be resolved still sends a message, whose Bundle holds the failure
        // texts under "lati" and "longi".
        GeocodingLocation.getAddressFromLocation("Nowhere at all", activity, handler);
        waitFor(() -> answer[0] != null, "the geocoding answer");
        assertEquals(" Unable to get Latitude ", answer[0].getString("lati"));
        assertEquals("Unable to get longitutde", answer[0].getString("longi"));
    }

    @Test
    public void dateUtilsFormatsOnATwelveHourClock() {
        TimeZone zone = TimeZone.getDefault();
        // Fixing the default zone to UTC makes the result independent of the machine, and finally
        // restores the old zone for later tests.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            // (15 * 60 + 5) * 60,000 = 54,300,000 ms after the epoch, which is 15:05 UTC and
            // prints as "3:05 PM".
            assertEquals("3:05 PM", DateUtils.getTimeFromMilis((15 * 60 + 5) * 60_000L));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void adsManagerShowsItsBannerUnlessTheAdsTokenIsSet() {
        AdsManager.AdsCallback callback = new AdsManager.AdsCallback() {
            public void adLoaded() { }

            public void addClosed() { }

            public void showAds() { }
        };
        AdView banner = new AdView(activity);
        banner.setVisibility(View.GONE);
        AdsManager ads = new AdsManager(activity);
        ads.initBannerAds(banner, callback);
        ads.initInterestial(callback);
        // Without the token, initBannerAds makes the hidden banner visible. No interstitial has
        // loaded, so isAdLoaded is false and showInterstitial leaves the click type as NONE.
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertFalse(ads.isAdLoaded());
        ads.showInterstitial();
        assertEquals(AdsManager.ClickType.NONE, AdsManager.getClickType());

        // Once SP_KEY_ADS_TOKE is true in TinyDB, a new AdsManager leaves its banner hidden.
        TinyDB.getInstance(activity).putBoolean(Constants.SP_KEY_ADS_TOKE, true);
        AdView hidden = new AdView(activity);
        hidden.setVisibility(View.GONE);
        new AdsManager(activity).initBannerAds(hidden, callback);
        assertEquals(View.GONE, hidden.getVisibility());
    }
}
