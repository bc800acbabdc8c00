/*
 * Opens WeatherActivity the way a user does and checks what it shows, with the stub server
 * answering weather requests; other tests call its helpers directly. openWeather launches the app
 * and waits for MainActivity. It then opens CameraPreviewActivity with a camera extra and file
 * "street", and clicks the weather layout in the first row of the preview list. The camera's city
 * decides which place the request names, so each test picks a city for the stub to recognise or
 * not.
 */
package com.hi.earthonline.livestreetview.liveworldwebcams.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.AppHost.launch;
import static stubserver.AppHost.next;
import static stubserver.AppHost.waitFor;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.hi.earthonline.livestreetview.liveworldwebcams.R;
import com.hi.earthonline.livestreetview.liveworldwebcams.models.MyModel;
import com.hi.earthonline.livestreetview.liveworldwebcams.utils.Repositries;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppHost;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class WeatherActivityTest {

    @Before
    public void setUp() throws IOException {
        // Makes sure the stub server is running; these tests need no handle on it.
        StubServer.shared();
    }

    @After
    public void tearDown() {
        AppHost.closeAll();
    }

    /** Opens the preview of a street camera, as its tab does, and taps the weather button. */
    private WeatherActivity openWeather(String city) {
        // Waits until MainActivity has replaced the splash, so the preview opens over the main
        // screen.
        next(launch());
        MyModel camera = new MyModel("http://cams.example/street/5.jpg", "http://thumbs.example/street/5.jpg",
                "Eiffel Square", city, "http://flags.example/fr.png", "France");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraPreviewActivity.class)
                .putExtra("itemCamera", camera).putExtra("file", "street");
        CameraPreviewActivity preview = AppHost.open(CameraPreviewActivity.class, intent).get();
        RecyclerView list = preview.findViewById(R.id.recycler_view);
        // The preview header is adapter position 0 and exists only after layout, so the test polls
        // for it before clicking its weather layout.
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null, "the preview header");
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout_weather).performClick();
        // next returns the activity that the click started, which must be WeatherActivity.
        return (WeatherActivity) next(preview);
    }

    private static String text(WeatherActivity weather, int id) {
        return ((TextView) weather.findViewById(id)).getText().toString();
    }

    @Test
    public void theWeatherOfTheMappedPlaceShowsWithItsConditionsArt() {
        WeatherActivity weather = openWeather("Parris");
        // "--" is the laid-out placeholder, so polling until it changes waits for the weather
        // reply to be shown.
        waitFor(() -> !text(weather, R.id.tv_weather_condition).equals("--"), "the weather");
        assertEquals("Parris", text(weather, R.id.tv_city_name));
        assertEquals("Clear sky", text(weather, R.id.tv_weather_condition));
        assertEquals("18°C", text(weather, R.id.buttonTempersture));
        assertEquals("15°C", text(weather, R.id.minTemTv));
        assertEquals("21°C", text(weather, R.id.maxTemTv));
        assertEquals("52%", text(weather, R.id.humidityTv));
        assertEquals("3.6 m/s", text(weather, R.id.windTv));
        assertEquals("1016.0 hPa", text(weather, R.id.pressureTv));
        // Sunrise and sunset follow device time, so only the 12-hour shape is checked, for example
        // "6:42 AM".
        assertTrue(text(weather, R.id.sunRiseTv).matches("\\d{1,2}:\\d\\d [AP]M"));
        assertTrue(text(weather, R.id.sunSetTv).matches("\\d{1,2}:\\d\\d [AP]M"));
        int art = shadowOf(((ImageView) weather.findViewById(R.id.imageView5)).getDrawable()).getCreatedFromResId();
        // Both clear-sky icons are accepted, because the day or night choice is made against the
        // clock when the test runs.
        assertTrue(art == R.drawable.icon_clear_sky_day || art == R.drawable.icon_clear_sky_night);
    }

    @Test
    public void anUnknownPlaceLeavesTheScreenAsLaidOut() {
        WeatherActivity weather = openWeather("Atlantis");
        // With an unknown place no view changes, so the test waits one second for the reply and
        // then checks that nothing moved.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end, "the server's answer");
        assertEquals("Atlantis", text(weather, R.id.tv_city_name));
        assertEquals("--", text(weather, R.id.tv_weather_condition));
        assertEquals("--", text(weather, R.id.buttonTempersture));
        // A failed lookup must not close the screen.
        assertFalse(weather.isFinishing());
    }

    @Test
    public void theInfoIconsExplainTheTimesAndTheArrowGoesBack() {
        WeatherActivity weather = openWeather("Parris");
        weather.findViewById(R.id.iv_rise_info).performClick();
        assertEquals("Sun rise time is according to device time", ShadowToast.getTextOfLatestToast());
        weather.findViewById(R.id.iv_set_info).performClick();
        assertEquals("Sun set time is according to device time", ShadowToast.getTextOfLatestToast());
        weather.findViewById(R.id.iv_back_arrow).performClick();
        assertTrue(weather.isFinishing());
    }

    @Test
    public void daytimeRunsFromSevenUpToSixInTheEvening() {
        // Opened with an empty Intent, since only the time comparisons are exercised.
        WeatherActivity weather = AppHost.open(WeatherActivity.class, new Intent()).get();
        // CompareTimeMorning returns "1" before 7:00 AM, "3" at exactly 7:00 AM and "2" after it.
        // CompareTimeNight returns "1" before 6 PM and "2" after. Text that is not a time gives
        // "4".
        assertEquals("1", weather.CompareTimeMorning("6:59 AM"));
        assertEquals("3", weather.CompareTimeMorning("7:00 AM"));
        assertEquals("2", weather.CompareTimeMorning("7:01 AM"));
        assertEquals("1", weather.CompareTimeNight("5:59 PM"));
        assertEquals("2", weather.CompareTimeNight("6:01 PM"));
        assertEquals("4", weather.CompareTimeMorning("noon"));
    }

    @Test
    public void eachConditionIdPicksItsArtAndUnmappedIdsNone() {
        // Each lookup maps a condition id to a drawable, and -1 means no art for that id, as with
        // 505 by day or 700 by night.
        assertEquals(R.drawable.icon_thunderstorm_day, WeatherActivity.getWeatherIconDay(211));
        assertEquals(R.drawable.icon_snow_day, WeatherActivity.getWeatherIconDay(511));
        assertEquals(R.drawable.icon_mist_day, WeatherActivity.getWeatherIconNight(781));
        assertEquals(R.drawable.icon_few_clouds_night, WeatherActivity.getWeatherIconNight(804));
        assertEquals(R.drawable.ic_thunder_day, WeatherActivity.getIconResourceForWeatherConditionDay(300));
        assertEquals(R.drawable.icon_clear_sky_night, WeatherActivity.getIconResourceForWeatherConditionNight(800));
        assertEquals(-1, WeatherActivity.getWeatherIconDay(505));
        assertEquals(-1, WeatherActivity.getIconResourceForWeatherConditionNight(700));
    }

    private static String placeOf(String city, String name, String country) {
        MyModel camera = new MyModel("video", "image", name, city, "flag", country);
        // Builds the weather request for a camera and returns its relative path with a URL-encoded
        // place, as the "%C3%BC" and "+%2C+" forms show.
        return new Repositries(RuntimeEnvironment.getApplication()).getApiReqObj(camera).getUrlForApiRequestCity();
    }

    @Test
    public void cameraPlacesMapToTheWeatherApisPlaceNames() {
        // "Parris" and an unknown city in France both give Paris, and an unknown Swiss city gives
        // Zürich. An empty city is resolved from the camera name, so an A89 camera gives Bordeaux.
        // Geneva is sent with its country, and Oslo passes through unchanged.
        assertTrue(placeOf("Parris", "Cam", "France").startsWith("weather?q=Paris&"));
        assertTrue(placeOf("Random", "Cam", "France").startsWith("weather?q=Paris&"));
        assertTrue(placeOf("Random", "Cam", "Switzerland").startsWith("weather?q=Z%C3%BCrich&"));
        assertTrue(placeOf("", "A89 motorway", "France").startsWith("weather?q=Bordeaux&"));
        assertTrue(placeOf("Geneva", "Cam", "Switzerland").startsWith("weather?q=geneva+%2C+switzerland&"));
        assertTrue(placeOf("Oslo", "Cam", "Norway").startsWith("weather?q=Oslo&"));
    }
}
