/*
 * Shows the current weather for the camera location passed in the launching intent. onCreate reads
 * the "cameraItem" parcelable, shows its city, subscribes to the shared RX event bus and asks
 * Repositries for a live forecast. When a WeatherApiResponseEvent arrives, inflateUi fills the
 * text views and picks day or night icon and background art. It chooses by comparing the
 * observation's UTC clock time with 7:00 and 18:00, then maps the condition id through the four
 * static tables. The bus subscription lives in a field and is disposed in onDestroy.
 */
package com.hi.earthonline.livestreetview.liveworldwebcams.activities;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.google.android.gms.ads.AdView;
import com.hi.earthonline.livestreetview.liveworldwebcams.Application;
import com.hi.earthonline.livestreetview.liveworldwebcams.R;
import com.hi.earthonline.livestreetview.liveworldwebcams.models.MyModel;
import com.hi.earthonline.livestreetview.liveworldwebcams.models.weatherModel.ExampleWeather;
import com.hi.earthonline.livestreetview.liveworldwebcams.models.weatherModel.Main;
import com.hi.earthonline.livestreetview.liveworldwebcams.models.weatherModel.Sys;
import com.hi.earthonline.livestreetview.liveworldwebcams.models.weatherModel.Wind;
import com.hi.earthonline.livestreetview.liveworldwebcams.rxEvents.RXEventBusUtils;
import com.hi.earthonline.livestreetview.liveworldwebcams.rxEvents.WeatherApiResponseEvent;
import com.hi.earthonline.livestreetview.liveworldwebcams.utils.AdmobUtils;
import com.hi.earthonline.livestreetview.liveworldwebcams.utils.Repositries;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class WeatherActivity extends AppCompatActivity {

    TextView tvDateTime, minTemTv, maxTemTv, humidityTv, pressureTv, tvWindSpeed, cityName, tvWeatherCondition;
    TextView sunRiseTv, sunSetTv, mainTemperature;
    String cName;
    ImageView imageViewHeader, ivBack;
    RelativeLayout weatherBackground, temp;
    /**
     * Holds the most recent weather response handed to inflateUi; it stays null until the first
     * event arrives.
     */
    ExampleWeather exampleWeatherobj;
    ImageView ivWeatherCondition, ivSunRiseInfo, ivSunSetInfo;
    /**
     * Created only when a cameraItem is present, so on an early return in onCreate this stays null
     * and no request is made.
     */
    Repositries repositries;

    /**
     * Subscription to the shared event bus; it stays null if onCreate returns before
     * initRxEventBus, hence the null check in onDestroy.
     */
    Disposable disposable;

    /**
     * Created in initViews and used by initAds, so initViews must run first or initAds hits a null
     * reference.
     */
    AdmobUtils admobUtils;

    /**
     * Looks up every view by id, so it must run after setContentView; it also wires the back arrow
     * and the two info icons.
     */
    public void initViews() {

        minTemTv = findViewById(R.id.minTemTv);
        maxTemTv = findViewById(R.id.maxTemTv);
        humidityTv = findViewById(R.id.humidityTv);
        tvWindSpeed = findViewById(R.id.windTv);
        pressureTv = findViewById(R.id.pressureTv);
        sunRiseTv = findViewById(R.id.sunRiseTv);
        sunSetTv = findViewById(R.id.sunSetTv);
        ivSunRiseInfo = findViewById(R.id.iv_rise_info);
        ivSunSetInfo = findViewById(R.id.iv_set_info);
        mainTemperature = findViewById(R.id.buttonTempersture);
        cityName = findViewById(R.id.tv_city_name);
        // A TextView set to marquee ellipsizing only scrolls while selected, which is why both the
        // city and date views are selected here.
        cityName.setSelected(true);
        tvWeatherCondition = findViewById(R.id.tv_weather_condition);
        tvDateTime = findViewById(R.id.tv_date_stamp);
        tvDateTime.setSelected(true);
        ivWeatherCondition = findViewById(R.id.imageView5);
        weatherBackground = findViewById(R.id.layout_weather_background);
        temp = findViewById(R.id.card_view_min_temp);
        ivBack = findViewById(R.id.iv_back_arrow);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ivSunRiseInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hint toast is placed over the tapped icon instead of at the default toast
                // position.
                displayToastAboveButton(ivSunRiseInfo, "Sun rise time is according to device time");
            }
        });
        ivSunSetInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayToastAboveButton(ivSunSetInfo, "Sun set time is according to device time");
            }
        });

        admobUtils = new AdmobUtils(this);
    }


    /**
     * Positions a long toast near the given view by offsetting a CENTER-gravity toast from the
     * screen centre to the view's centre. The vertical offset is then pulled up by the height of
     * the view's parent.
     */
    private void displayToastAboveButton(View view, String str) {
        int[] xyOffsets = {0, 0};
        Rect drawingRect = new Rect();

        View v = ((View) view.getParent());
        // The parent's height, not the view's own height, is taken off the y offset.
        int buttonHeightToDeductFromYOffset = v.getHeight();

        // When the view has no visible rectangle on screen, both offsets stay 0 and the toast
        // shows at the centre.
        if (view.getGlobalVisibleRect(drawingRect)) {

            final View root = view.getRootView();
            // Half of the root view's bottom and right edges serves as the screen centre, the
            // point Gravity.CENTER offsets are measured from.
            int yCenterOfScreen = root.getBottom() / 2;
            int xCenterOfScreen = root.getRight() / 2;

            final int buttonXCenter = (drawingRect.right - drawingRect.left) / 2 + drawingRect.left;
            final int buttonYCenter = (drawingRect.bottom - drawingRect.top) / 2 + drawingRect.top;

            // Example: root bottom 1920 gives a centre of 960; a view centred at y 300 with a 100
            // px parent gives -(960 - 300) - 100 = -760, moving the toast up.
            if (buttonYCenter <= yCenterOfScreen) {
                xyOffsets[1] = -(yCenterOfScreen - buttonYCenter) - buttonHeightToDeductFromYOffset;
            } else {
                xyOffsets[1] = buttonYCenter - yCenterOfScreen - buttonHeightToDeductFromYOffset;
            }

            // Both branches produce buttonXCenter - xCenterOfScreen, negative left of centre and
            // positive right of it; for example 200 - 540 = -340.
            if (buttonXCenter < xCenterOfScreen) {
                xyOffsets[0] = -(xCenterOfScreen - buttonXCenter);
            }

            if (buttonXCenter >= xCenterOfScreen) {
                xyOffsets[0] = buttonXCenter - xCenterOfScreen;
            }
        }

        Toast toast = Toast.makeText(this, str, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, xyOffsets[0], xyOffsets[1]);
        toast.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The default font must be configured before setContentView inflates the layout, so the
        // wrapper set up in attachBaseContext can apply it.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/SFProDisplayRegular.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );

        setContentView(R.layout.activity_weather_screen);
        // Keeps the display on for as long as this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ButterKnife.bind(this);
        Bundle params = new Bundle();
        // Logs a "weather_screen" analytics event with an empty parameter bundle.
        Application.getFireBaseInstance().logEvent("weather_screen", params);

        // Order matters: initViews creates admobUtils, which initAds needs.
        initViews();
        initAds();

        MyModel cameraItem = null;
        if (getIntent() != null) {
            cameraItem = getIntent().getParcelableExtra("cameraItem");
        }

        // Without a camera item nothing is fetched or subscribed, and the screen keeps its layout
        // defaults.
        if (cameraItem == null)
            return;

        cityName.setText(cameraItem.getCity());

        // The subscription is set up before the request starts, so a response published after the
        // call reaches onReceivedEvent.
        initRxEventBus();
        repositries = new Repositries(getApplication());
        repositries.callLiveWeatherForecast(cameraItem);

    }


    public void initRxEventBus() {


        // Every object on the shared subject is passed to onReceivedEvent. The returned Disposable
        // is kept so onDestroy can end the subscription.
        disposable = RXEventBusUtils.getInstance().getSubject().subscribeOn(AndroidSchedulers.mainThread()).subscribe(o ->
                onReceivedEvent(o));
    }

    private void onReceivedEvent(Object object) {
        // The bus carries other event types too; only weather responses are handled and the rest
        // are ignored.
        if (object instanceof WeatherApiResponseEvent) {
            ExampleWeather weatherItem = ((WeatherApiResponseEvent) object).getExampleWeather();
            this.exampleWeatherobj = weatherItem;
            inflateUi(exampleWeatherobj);
        }

    }


    /**
     * Converts a Kelvin reading to whole Celsius degrees with a US-locale format. For example,
     * 300.0 K gives 26.85, printed as "27°C". The context argument is not read.
     */
    public static String formatTemperature(Context context, double temperature) {
        double temp = temperature - 273.15;
        return String.format(Locale.US, "%.0f\u00b0C", temp);
    }


    public void inflateUi(ExampleWeather exampleWeather) {

        Main main = exampleWeather.getMain();
        Sys sysObject = exampleWeather.getSys();
        Wind windObj = exampleWeather.getWind();

        // Only the first weather entry is used, so the list must hold at least one. The text is
        // rebuilt with only its first letter upper case, for example "LIGHT RAIN" becomes "Light
        // rain". An empty description makes substring(0, 1) throw.
        String weatherCondition = exampleWeather.getWeather().get(0).getDescription();
        StringBuilder builder = new StringBuilder(weatherCondition);
        builder.replace(0, 1, weatherCondition.substring(0, 1).toUpperCase());
        builder.replace(1, weatherCondition.length(), weatherCondition.substring(1).toLowerCase());
        weatherCondition = builder.toString();
        tvWeatherCondition.setText(weatherCondition);
        // dt is in seconds since the epoch; the long multiplier turns it into milliseconds for
        // Date.
        long time = exampleWeather.getDt() * 1000L;
        // The stamp is formatted in UTC with the device's default locale, so it shows the UTC
        // clock rather than the device's local time.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE, d MMM h:mm a");
        TimeZone cal = TimeZone.getTimeZone("UTC");
        simpleDateFormat.setTimeZone(cal);
        String finalDate = simpleDateFormat.format(new Date(time));
        tvDateTime.setText(finalDate);

        // The UTC clock time alone, for example "2:30 PM", is what the day and night checks
        // compare.
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("h:mm a");
        simpleDateFormat1.setTimeZone(cal);
        String finalTime = simpleDateFormat1.format(new Date(time));
        Log.i("time", finalTime);
        String dayValue = "";
        String nightValue = "";

        // Example: "2:30 PM" gives morning "2" (after 7:00) and night "1" (before 18:00), so day
        // art is used. "6:00 PM" gives night "3" and "3:00 AM" gives morning "1", so both of those
        // use night art, as does a "4" from a failed parse.
        dayValue = CompareTimeMorning(finalTime);
        nightValue = CompareTimeNight(finalTime);
        // The art follows the condition id of the first weather entry, as the tables below map it.
        int weatherId = exampleWeather.getWeather().get(0).getId();


        // Day is from 7:00 (inclusive) up to 18:00
        if (dayValue.equals("2") || dayValue.equals("3")) {
            if (nightValue.equals("1")) {
                callDayResources(weatherId);
            } else {
                callNightResources(weatherId);
            }
        } else {
            callNightResources(weatherId);
        }


        // Each field group has its own try, so a missing part of the response, such as a null main
        // or wind object, only leaves those views unfilled while later ones still update.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mainTemperature.setText(formatTemperature(this, main.getTemp()));
                minTemTv.setText(formatTemperature(this, main.getTempMin()));
                maxTemTv.setText(formatTemperature(this, main.getTempMax()));
                tvWindSpeed.setText(windObj.getSpeed() + " m/s");
            } else {
                mainTemperature.setText(formatTemperature(this, main.getTemp()));
                minTemTv.setText(formatTemperature(this, main.getTempMin()));
                maxTemTv.setText(formatTemperature(this, main.getTempMax()));
                tvWindSpeed.setText(windObj.getSpeed() + " m/s");
            }

        } catch (NullPointerException nt) {
            Log.e("Exception", "" + nt.getMessage());
            nt.printStackTrace();
        }

        try {
            // Html.FROM_HTML_MODE_LEGACY needs API 24, so older versions use the one-argument
            // fromHtml. The humidity is a percentage.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                humidityTv.setText(Html.fromHtml(main.getHumidity() + "%", Html.FROM_HTML_MODE_LEGACY));

            } else {
                humidityTv.setText(Html.fromHtml(main.getHumidity() + "%"));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Pressure is shown as received, with an hPa suffix.
            pressureTv.setText(main.getPressure() + " hPa");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Sunrise and sunset are formatted by getDate in the device's time zone, unlike the
            // UTC date stamp above.
            sunRiseTv.setText("" + getDate(sysObject.getSunrise()));
            Log.i("sun rise", "" + getDate(sysObject.getSunrise()));
            Log.i("sun rise stamp", "" + sysObject.getSunrise());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Only a NullPointerException is caught here, while the blocks above catch any
            // Exception.
            sunSetTv.setText(getDate(sysObject.getSunset()));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets both the condition icon and the full background from the day tables. Before API 16 the
     * background goes through setBackgroundDrawable, since setBackground only exists from Jelly
     * Bean on.
     */
    private void callDayResources(int weatherId) {
        ivWeatherCondition.setImageDrawable(ContextCompat.getDrawable(this, getWeatherIconDay(weatherId)));

        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
            weatherBackground.setBackgroundDrawable(ContextCompat.getDrawable(this, getIconResourceForWeatherConditionDay(weatherId)));
        } else {
            weatherBackground.setBackground(ContextCompat.getDrawable(this, getIconResourceForWeatherConditionDay(weatherId)));
        }
    }

    /**
     * Same as callDayResources, but both drawables come from the night tables.
     */
    private void callNightResources(int weatherId) {
        ivWeatherCondition.setImageDrawable(ContextCompat.getDrawable(this, getWeatherIconNight(weatherId)));
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
            weatherBackground.setBackgroundDrawable(ContextCompat.getDrawable(this, getIconResourceForWeatherConditionNight(weatherId)));
        } else {
            weatherBackground.setBackground(ContextCompat.getDrawable(this, getIconResourceForWeatherConditionNight(weatherId)));
        }
    }

    /**
     * Compares an "h:mm a" time string with 7:00 and returns "1" if it is earlier, "2" if later,
     * "3" if equal and "4" if parsing fails. Both strings are parsed with the same pattern and no
     * date, so they land on the same epoch day and only clock times are compared.
     */
    public String CompareTimeMorning(String curTime) {
        String result = "4";
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm aa", Locale.getDefault());

        Calendar reference = Calendar.getInstance(); // get a java.util.Calendar instance.
        // Setting HOUR_OF_DAY to 7 makes the Calendar report HOUR 7 and AM_PM AM when read below.
        reference.set(Calendar.HOUR_OF_DAY, 7); // set hour.
        reference.set(Calendar.MINUTE, 00); // set minute in hour.


        try {
            Date curDate = sdf.parse(curTime);
            String referenceMinute = "" + reference.get(Calendar.MINUTE);

            // HOUR is the 12-hour field and the minute prints as a single "0", so the reference
            // string becomes "7:0 AM"; the numeric mm field still parses one digit.
            String referenceHour = "" + reference.get(Calendar.HOUR);

            String time12 = null;

            switch (reference.get(Calendar.AM_PM)) {

                case Calendar.PM:
                    time12 = "PM";
                    break;
                case Calendar.AM:
                    time12 = "AM";

                    break;
            }


            String referenceTime = referenceHour + ":" + referenceMinute + " " + time12;

            // Any string the parser rejects, for example AM/PM markers the default locale does not
            // use, throws ParseException and leaves the result "4".
            Date referenceDate = sdf.parse(referenceTime);

            if (referenceDate.after(curDate)) {
                result = "1"; // given time is before 7:00
            } else if (referenceDate.before(curDate)) {
                result = "2"; // given time is after 7:00
            } else if (referenceDate.equals(curDate)) {
                result = "3"; // given time is exactly 7:00
            }

        } catch (ParseException ex) {
            ex.printStackTrace();
            result = "4";
        }
        return result;
    }

    /**
     * Same comparison as CompareTimeMorning, but against 18:00.
     */
    public String CompareTimeNight(String curTime) {
        String result = "4";
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm aa", Locale.getDefault());

        Calendar reference = Calendar.getInstance(); // get a java.util.Calendar instance.
        // Hour 18 reads back as HOUR 6 with PM, giving the reference string "6:0 PM".
        reference.set(Calendar.HOUR_OF_DAY, 18); // set hour.
        reference.set(Calendar.MINUTE, 00); // set minute in hour.

        try {
            Date curDate = sdf.parse(curTime);
            String referenceMinute = "" + reference.get(Calendar.MINUTE);

            String referenceHour = "" + reference.get(Calendar.HOUR);

            String time12 = null;

            switch (reference.get(Calendar.AM_PM)) {

                case Calendar.PM:
                    time12 = "PM";
                    break;
                case Calendar.AM:
                    time12 = "AM";

                    break;
            }


            String referenceTime = referenceHour + ":" + referenceMinute + " " + time12;

            Date referenceDate = sdf.parse(referenceTime);

            if (referenceDate.after(curDate)) {
                result = "1"; // given time is before 18:00
            } else if (referenceDate.before(curDate)) {
                result = "2"; // given time is after 18:00
            } else if (referenceDate.equals(curDate)) {
                result = "3"; // given time is exactly 18:00
            }

        } catch (ParseException ex) {
            ex.printStackTrace();
            result = "4";
        }
        return result;
    }

    /**
     * Formats Unix seconds as an English "h:mm a" time in the device's default time zone.
     */
    public String getTimeFromMilis(int unix_seconds) {
        // The long multiplier makes the product a long, so large second counts do not overflow int
        // arithmetic.
        Date date = new Date(unix_seconds * 1000L);
        SimpleDateFormat jdf = new SimpleDateFormat("h:mm a", Locale.ENGLISH);
        String java_date = jdf.format(date);
        return java_date;
    }

    /**
     * Turns Unix seconds into an "h:mm a" string in the device's time zone. For example, 3600
     * gives "1:00 AM" on a device set to UTC.
     */
    private String getDate(long time) {

        Locale locale = Locale.ENGLISH;
        Calendar cal = Calendar.getInstance(locale);
        // The API value is in seconds, while Calendar expects milliseconds.
        cal.setTimeInMillis(time * 1000);
        String date = DateFormat.format("h:mm a", cal).toString();
        return date;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Needs admobUtils from initViews and the ad_view from the inflated layout.
     */
    public void initAds() {
        AdView mAdView = findViewById(R.id.ad_view);
        admobUtils.loadBannerAd(mAdView);
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply the configured font to views inflated
        // for this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The subscription exists only when onCreate got past the camera-item check.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /**
     * Maps a weather condition id to the day background drawable by id range and returns -1 for
     * any id outside the listed ranges. Callers pass the result straight to
     * ContextCompat.getDrawable.
     */
    public static int getIconResourceForWeatherConditionDay(int weatherId) {
        if (weatherId >= 200 && weatherId <= 232) {
            return R.drawable.ic_shower_rain_day;
        } else if (weatherId >= 300 && weatherId <= 321) {
            return R.drawable.ic_thunder_day;
        } else if (weatherId >= 500 && weatherId <= 504) {
            return R.drawable.ic_shower_rain_day;
        } else if (weatherId == 511) {
            return R.drawable.ic_shower_rain_day;
        } else if (weatherId >= 520 && weatherId <= 531) {
            return R.drawable.ic_shower_rain_day;
        } else if (weatherId >= 600 && weatherId <= 622) {
            return R.drawable.ic_snow_day;
        } else if (weatherId >= 701 && weatherId <= 761) {
            return R.drawable.ic_mist_day;
        } else if (weatherId == 761 || weatherId == 781) {
            return R.drawable.ic_mist_day;
        } else if (weatherId == 800) {
            return R.drawable.ic_clear_sky_day;
        } else if (weatherId == 801) {
            return R.drawable.ic_few_clouds_day;
        } else if (weatherId >= 802 && weatherId <= 804) {
            return R.drawable.ic_few_clouds_day;
        }
        return -1;
    }

    /**
     * Night counterpart of the background table, with the same ranges and -1 fallback.
     */
    public static int getIconResourceForWeatherConditionNight(int weatherId) {
        if (weatherId >= 200 && weatherId <= 232) {
            return R.drawable.ic_shower_rain_night;
        } else if (weatherId >= 300 && weatherId <= 321) {
            return R.drawable.ic_thunder_night;
        } else if (weatherId >= 500 && weatherId <= 504) {
            return R.drawable.ic_shower_rain_night;
        } else if (weatherId == 511) {
            return R.drawable.ic_shower_rain_night;
        } else if (weatherId >= 520 && weatherId <= 531) {
            return R.drawable.ic_shower_rain_night;
        } else if (weatherId >= 600 && weatherId <= 622) {
            return R.drawable.ic_snow_night;
        } else if (weatherId >= 701 && weatherId <= 761) {
            return R.drawable.ic_mist_night;
        } else if (weatherId == 761 || weatherId == 781) {
            return R.drawable.ic_mist_night;
        } else if (weatherId == 800) {
            return R.drawable.icon_clear_sky_night;
        } else if (weatherId == 801) {
            return R.drawable.ic_few_clouds_night;
        } else if (weatherId >= 802 && weatherId <= 804) {
            return R.drawable.ic_few_clouds_night;
        }
        return -1;
    }

    /**
     * Maps a condition id to the small day icon. Its choices differ from the background table for
     * some ids, for example 511 gets the snow icon here but the shower-rain background.
     */
    public static int getWeatherIconDay(int weatherId) {
        if (weatherId >= 200 && weatherId <= 232) {
            return R.drawable.icon_thunderstorm_day;
        } else if (weatherId >= 300 && weatherId <= 321) {
            return R.drawable.icon_shower_rain_day;
        } else if (weatherId >= 500 && weatherId <= 504) {
            return R.drawable.icon_rain_day;
        } else if (weatherId == 511) {
            return R.drawable.icon_snow_day;
        } else if (weatherId >= 520 && weatherId <= 531) {
            return R.drawable.icon_rain_day;
        } else if (weatherId >= 600 && weatherId <= 622) {
            return R.drawable.icon_snow_day;
        } else if (weatherId >= 701 && weatherId <= 761) {
            return R.drawable.icon_mist_day;
        } else if (weatherId == 761 || weatherId == 781) {
            return R.drawable.icon_mist_day;
        } else if (weatherId == 800) {
            return R.drawable.icon_clear_sky_day;
        } else if (weatherId == 801) {
            return R.drawable.icon_few_clouds_day;
        } else if (weatherId >= 802 && weatherId <= 804) {
            return R.drawable.icon_few_clouds_day;
        }
        return -1;
    }

    /**
     * Night counterpart of the icon table, with the same ranges and -1 fallback.
     */
    public static int getWeatherIconNight(int weatherId) {
        if (weatherId >= 200 && weatherId <= 232) {
            return R.drawable.icon_thunderstorm_night;
        } else if (weatherId >= 300 && weatherId <= 321) {
            return R.drawable.icon_shower_rain_night;
        } else if (weatherId >= 500 && weatherId <= 504) {
            return R.drawable.icon_rain_night;
        } else if (weatherId == 511) {
            return R.drawable.icon_snow_night;
        } else if (weatherId >= 520 && weatherId <= 531) {
            return R.drawable.icon_rain_night;
        } else if (weatherId >= 600 && weatherId <= 622) {
            return R.drawable.icon_snow_night;
        } else if (weatherId >= 701 && weatherId <= 761) {
            return R.drawable.icon_mist_day;
        } else if (weatherId == 761 || weatherId == 781) {
            return R.drawable.icon_mist_day;
        } else if (weatherId == 800) {
            return R.drawable.icon_clear_sky_night;
        } else if (weatherId == 801) {
            return R.drawable.icon_few_clouds_night;
        } else if (weatherId >= 802 && weatherId <= 804) {
            return R.drawable.icon_few_clouds_night;
        }
        return -1;
    }


}
