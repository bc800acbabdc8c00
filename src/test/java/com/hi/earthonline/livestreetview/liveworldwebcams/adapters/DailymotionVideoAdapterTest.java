/*
 * Exercises DailymotionVideoAdapter on a plain Robolectric activity. It binds one row, fires the
 * JavaScript callback that hides the row's progress, and checks paging once a list lays out its
 * last row. The adapter is given a separate loadMore view, which it shows while it raises its row
 * limit and hides afterwards.
 */
package com.hi.earthonline.livestreetview.liveworldwebcams.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.hi.earthonline.livestreetview.liveworldwebcams.models.MyModel;
import com.hi.earthonline.livestreetview.liveworldwebcams.webmanager.WebInterfaceImplementer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DailymotionVideoAdapterTest {

    @Test
    public void aRowLoadsItsCameraPageHidesItsProgressOnTheCallbackAndTheLimitGrowsAtTheLastRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout loadMore = new RelativeLayout(activity);
        DailymotionVideoAdapter adapter = new DailymotionVideoAdapter(activity, loadMore);
        List<MyModel> cameras = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            cameras.add(new MyModel("http://cams.example/" + i + ".jpg", "thumb", "Cam" + i, "City" + i, "http://flags.example/x.png", "Land"));
        }
        adapter.setData(cameras);
        // Twelve cameras are set but only 10 are counted, so the adapter starts with a limit of 10
        // rows.
        assertEquals(10, adapter.getItemCount());

        DailymotionVideoAdapter.CamsViewHolder row = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(row, 0);
        // The row title joins the city and the camera name with a hyphen.
        assertEquals("City0-Cam0", row.tvCamName.getText().toString());
        // The camera URL is embedded in HTML that is loaded into the row's WebView.
        assertTrue(shadowOf(row.webView).getLastLoadData().data.contains("src=http://cams.example/0.jpg "));
        assertEquals(View.VISIBLE, row.progressBarContainer.getVisibility());
        ((WebInterfaceImplementer) shadowOf(row.webView).getJavascriptInterface("Android")).dismissProgress(0);
        assertEquals(View.GONE, row.progressBarContainer.getVisibility());

        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        // An exact height of 100,000px lets every row lay out, so the last row is reached and the
        // limit increase starts.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100_000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 100_000);
        assertEquals(View.VISIBLE, loadMore.getVisibility());
        // The increase is posted to the main looper, so loadMore stays visible until idle. After
        // that the count reaches all 12 cameras and loadMore hides.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(12, adapter.getItemCount());
        assertEquals(View.GONE, loadMore.getVisibility());
    }
}
