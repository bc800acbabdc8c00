/*
 * Runs the launch screen: it prepares the per-category camera data files, then moves on to
 * MainActivity after a delay once the network is up. After Remote Config is fetched,
 * checkForLaunchUpdate picks the source. On a first launch, asset files are parsed and the parsing
 * events that arrive on the RX bus are written by onReceiveEvent. On later launches the six
 * categories are downloaded when the remote version is higher than the stored one. Each list is
 * saved as {"items:": [...]} under an app-private camFolder file named after its category. With no
 * network, a dialog waits until netReceiver sees connectivity and schedules the move.
 */
package com.hi.earthonline.livestreetview.liveworldwebcams.activities;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.hi.earthonline.livestreetview.liveworldwebcams.R;
import com.hi.earthonline.livestreetview.liveworldwebcams.models.CamerasItem;
import com.hi.earthonline.livestreetview.liveworldwebcams.models.Item;
import com.hi.earthonline.livestreetview.liveworldwebcams.rxEvents.BeachFileParsingEvent;
import com.hi.earthonline.livestreetview.liveworldwebcams.rxEvents.CityFileParsingEvent;
import com.hi.earthonline.livestreetview.liveworldwebcams.rxEvents.HighwayFileParsingEvent;
import com.hi.earthonline.livestreetview.liveworldwebcams.rxEvents.NatureFileParsingEvent;
import com.hi.earthonline.livestreetview.liveworldwebcams.rxEvents.ParsingFinishingEvent;
import com.hi.earthonline.livestreetview.liveworldwebcams.rxEvents.RXEventBusUtils;
import com.hi.earthonline.livestreetview.liveworldwebcams.rxEvents.StreetFileParsingEvent;
import com.hi.earthonline.livestreetview.liveworldwebcams.utils.AdmobUtils;
import com.hi.earthonline.livestreetview.liveworldwebcams.utils.Constants;
import com.hi.earthonline.livestreetview.liveworldwebcams.utils.ReadJsonFromFile;
import com.hi.earthonline.livestreetview.liveworldwebcams.utils.RemoteConfig;
import com.hi.earthonline.livestreetview.liveworldwebcams.utils.TinyDB;
import com.hi.earthonline.livestreetview.liveworldwebcams.webApi.APIInterface;
import com.hi.earthonline.livestreetview.liveworldwebcams.webApi.ApiClient;
import com.nined.fcm.services.FcmFireBaseInstanceIDService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends AppCompatActivity implements AdmobUtils.AdmobListener{
    AdmobUtils admobUtils;
    TextView tvLoading;
    /**
     * Shared by callApi and onReceiveEvent, which each replace it with the newest list before
     * writing it out.
     */
    List<Item> itemList = new ArrayList<>();
    /**
     * Filled only by ReadFile, and appended to on each call.
     */
    List<Item> adapterList = new ArrayList<>();
    private FirebaseRemoteConfig mFirebaseRemoteConfig=FirebaseRemoteConfig.getInstance();
    /**
     * The same key names the Remote Config value and the version kept in TinyDB.
     */
    private static final String VERSION_CODE_KEY = "latest_cams_api_version";
    private HashMap<String, Object> firebaseDefaultMap;
    AlertDialog alert;
    AlertDialog.Builder builder;
    BroadcastReceiver netReceiver;
    FirebaseAnalytics firebaseAnalytics;
    Disposable disposable;
    int latestApiVersion;
    int previousApiVersion;
    boolean isFirstLaunch;
    /**
     * Set by createDialog and cleared by netReceiver. A connectivity broadcast therefore only
     * navigates while the no-network dialog is waiting, including the sticky one delivered when
     * the receiver is registered.
     */
    boolean isWaitingForNetwork;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        tvLoading = findViewById(R.id.tvLoading);

        FcmFireBaseInstanceIDService.Companion.subscribeToTopic();
        Bundle bundle = new Bundle();
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.logEvent("splash_screen", bundle);

        new RemoteConfig(this).fetchApiVersion();
        // Must run before anything that can call alert.show or alert.dismiss, because alert is
        // created here.
        createBuilder();
        // Once the network is back while the no-network dialog waits, the splash moves on.
        netReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (isWaitingForNetwork && isNetworkConnected(context)) {
                    isWaitingForNetwork = false;
                    alert.dismiss();
                    startHandler();
                }
            }
        };
        // subscribeOn only decides where the subscription is made. Events are handled on whichever
        // thread posts them to the subject.
        disposable = RXEventBusUtils.getInstance().getSubject()
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> onReceiveEvent(o));

        firebaseDefaultMap = new HashMap<>();
        // Until fetched values are activated, the remote version reads as 1.
        firebaseDefaultMap.put(VERSION_CODE_KEY, 1);
        mFirebaseRemoteConfig.setDefaults(firebaseDefaultMap);
        // In seconds: a cached fetch younger than this is reused instead of asking the server.
        long cacheExpiration = 60;

        mFirebaseRemoteConfig.fetch(cacheExpiration)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        // On failure a toast appears and the launch goes on with the values
                        // already active, the defaults on a first launch.
                        if (task.isSuccessful()) {
                            // Activation makes the fetched values visible to getString and
                            // getDouble, so checkForLaunchUpdate reads the new version and not the
                            // previous one.
                            mFirebaseRemoteConfig.activateFetched();
                            Log.d("Firebase", "Fetched value: " + mFirebaseRemoteConfig.getString(VERSION_CODE_KEY));
                            checkForLaunchUpdate();
                        } else {
                            Toast.makeText(SplashActivity.this, "Someting went wrong please try again", Toast.LENGTH_SHORT).show();
                            checkForLaunchUpdate();
                        }
                    }
                });
    }

    /**
     * Chooses the data source for this launch, then schedules the move to MainActivity or shows
     * the no-network dialog.
     */
    private void checkForLaunchUpdate(){
        isFirstLaunch = TinyDB.getInstance(this).getBooleanLaunch("first_launch");
        // Written as false on every launch, whatever it held before.
        TinyDB.getInstance(this).putBoolean(Constants.SP_KEY_ADS_TOKE, false);

        previousApiVersion = TinyDB.getInstance(this).getInt("latest_cams_api_version");
        // The cast truncates, so a remote value of 3.0 gives 3 and 2.9 gives 2.
        latestApiVersion = (int) mFirebaseRemoteConfig.getDouble(VERSION_CODE_KEY);
        if (isFirstLaunch) {
            // Only starts the parsing through ReadJsonFromFile. Category files are written when
            // the matching parsing event reaches onReceiveEvent.
            readFileFromAssets("all.txt");
            readFileFromAssets("beach.txt");
            readFileFromAssets("city.txt");
            readFileFromAssets("highway.txt");
            readFileFromAssets("nature.txt");
            readFileFromAssets("street.txt");
            TinyDB.getInstance(this).putBooleanLaunch("first_launch", false);
            // Stores the current remote version, so later launches download only after the remote
            // value rises above it.
            previousApiVersion = (int) mFirebaseRemoteConfig.getDouble(VERSION_CODE_KEY);
            TinyDB.getInstance(this).putInt("latest_cams_api_version", previousApiVersion);
        }
        else{
            // Strictly greater only. For example, stored 2 and remote 3 starts six requests, while
            // stored 3 and remote 3 starts none.
            if(latestApiVersion > previousApiVersion){
                callApi("all");
                callApi("beach");
                callApi("city");
                callApi("highway");
                callApi("nature");
                callApi("street");
            }
        }
        // With no network, the settings dialog is shown and netReceiver schedules the navigation
        // once the network is back.
        if (isNetworkConnected(this)) {
            try {
                // Any exception while scheduling is printed and the splash stays on screen.
                startHandler();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            createDialog();
        // Created after navigation is scheduled. When an interstitial closes,
        // onInterstitialAdClose also starts MainActivity.
        admobUtils = new AdmobUtils(this, this);
    }
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A missing active network counts as offline, and a network that is still connecting
        // counts as online.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }
    /**
     * Sends one asynchronous Retrofit request for the category key. A response with a body
     * overwrites camFolder/key. A null body or a failure is only logged, and any existing file is
     * kept.
     */
    private void callApi(String key) {

        Call<CamerasItem> camerasItemCall = callCameras(key);
        camerasItemCall.enqueue(new Callback<CamerasItem>() {
            @Override
            public void onResponse(@NotNull Call<CamerasItem> call, @NotNull Response<CamerasItem> response) {
                CamerasItem camerasItem = response.body();
                itemList = new ArrayList<>();
                if (camerasItem != null) {
                    itemList = camerasItem.getItems();
                    Map<String, Object> dataMap = new HashMap<>();
                    // The key keeps its trailing colon, and ReadFile looks up the array under the
                    // same "items:" key.
                    dataMap.put("items:", itemList);

                    String itemsJson = new Gson().toJson(dataMap);
                    // The file name is the key itself, so the "all" response replaces the
                    // camFolder file named all.
                    File file = createFile(SplashActivity.this, "camFolder", key);
                    String fileLocation = file.getAbsolutePath();
                    mCreateAndSaveFile(SplashActivity.this, fileLocation, itemsJson);

                } else {
                    Log.i("Error", "Failed to load");

                }
            }

            @Override
            public void onFailure(Call<CamerasItem> call, Throwable t) {

                Log.d("Retrofit Error", "Unable to get response " + t.toString());
            }
        });
    }

    /**
     * Maps each parsing event type to its category file and writes the list the same way callApi
     * does. An event matching none of the six types is ignored.
     */
    private void onReceiveEvent(Object event){
        if (event instanceof ParsingFinishingEvent) {
            itemList.clear();
            itemList = ((ParsingFinishingEvent)event).getExampleitems().getItems();
            Map<String, Object> dataMap = new HashMap<>();
            dataMap.put("items:", itemList);

            String itemsJson = new Gson().toJson(dataMap);
            File file = createFile(SplashActivity.this, "camFolder", "all");
            String fileLocation = file.getAbsolutePath();
            mCreateAndSaveFile(SplashActivity.this, fileLocation, itemsJson);
        }
        if (event instanceof BeachFileParsingEvent) {
            itemList.clear();
            itemList = ((BeachFileParsingEvent)event).getExampleitems().getItems();
            Map<String, Object> dataMap = new HashMap<>();
            dataMap.put("items:", itemList);

            String itemsJson = new Gson().toJson(dataMap);
            File file = createFile(SplashActivity.this, "camFolder", "beach");
            String fileLocation = file.getAbsolutePath();
            mCreateAndSaveFile(SplashActivity.this, fileLocation, itemsJson);
        }
        if (event instanceof CityFileParsingEvent) {
            itemList.clear();
            itemList = ((CityFileParsingEvent)event).getExampleitems().getItems();
            Map<String, Object> dataMap = new HashMap<>();
            dataMap.put("items:", itemList);

            String itemsJson = new Gson().toJson(dataMap);
            File file = createFile(SplashActivity.this, "camFolder", "city");
            String fileLocation = file.getAbsolutePath();
            mCreateAndSaveFile(SplashActivity.this, fileLocation, itemsJson);
        }
        if (event instanceof HighwayFileParsingEvent) {
            itemList.clear();
            itemList = ((HighwayFileParsingEvent)event).getExampleitems().getItems();
            Map<String, Object> dataMap = new HashMap<>();
            dataMap.put("items:", itemList);

            String itemsJson = new Gson().toJson(dataMap);
            File file = createFile(SplashActivity.this, "camFolder", "highway");
            String fileLocation = file.getAbsolutePath();
            mCreateAndSaveFile(SplashActivity.this, fileLocation, itemsJson);
        }
        if (event instanceof NatureFileParsingEvent) {
            itemList.clear();
            itemList = ((NatureFileParsingEvent)event).getExampleitems().getItems();
            Map<String, Object> dataMap = new HashMap<>();
            dataMap.put("items:", itemList);

            String itemsJson = new Gson().toJson(dataMap);
            File file = createFile(SplashActivity.this, "camFolder", "nature");
            String fileLocation = file.getAbsolutePath();
            mCreateAndSaveFile(SplashActivity.this, fileLocation, itemsJson);
        }
        if (event instanceof StreetFileParsingEvent) {
            itemList.clear();
            itemList = ((StreetFileParsingEvent)event).getExampleitems().getItems();
            Map<String, Object> dataMap = new HashMap<>();
            dataMap.put("items:", itemList);

            String itemsJson = new Gson().toJson(dataMap);
            File file = createFile(SplashActivity.this, "camFolder", "street");
            String fileLocation = file.getAbsolutePath();
            mCreateAndSaveFile(SplashActivity.this, fileLocation, itemsJson);
        }
    }
    /**
     * Overwrites the file at filePath. Write errors are only logged, so the caller cannot tell
     * whether the file was written.
     */
    public void mCreateAndSaveFile(Context context, String filePath, String mJsonResponse) {
        try {
            // FileWriter replaces any existing content and encodes with the platform default
            // charset.
            FileWriter file = new FileWriter(filePath);
            file.write(mJsonResponse);
            file.flush();
            file.close();

        } catch (IOException e) {

            e.printStackTrace();
        }
    }
    @NonNull
    private File createFile(Context context, String folderName, String key) {
        // getDir returns the app-private directory for this name and creates it if needed, so the
        // mkdirs branch only runs if it is still missing.
        File directory = context.getDir(folderName, Context.MODE_PRIVATE);
        if (!directory.exists() && !directory.mkdirs()) {
            Log.e("ImageSaver", "Error creating directory " + directory);
        }

        // Only builds the path. The file is created when mCreateAndSaveFile writes to it.
        return new File(directory, key);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Registration delivers the current sticky connectivity broadcast right away, and
        // isWaitingForNetwork keeps that from navigating unless the dialog is up.
        registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
    /**
     * Memory-maps the file, decodes it with the default charset, and appends one Item per entry of
     * the "items:" array to adapterList. Every field is read as a string and id is parsed as an
     * int. A missing field or a non-numeric id throws into the outer catch, which leaves the items
     * added so far.
     */
    public void ReadFile(String file) {
        try {
            File f = new File("/data/data/" + getPackageName() + "/" + file);
            FileInputStream is = new FileInputStream(f);
            String json = null;
            try {
                FileChannel fc = is.getChannel();
                MappedByteBuffer bb = fc.map(FileChannel.MapMode.READ_ONLY, 0,
                        fc.size());
                // If mapping fails, json stays null, and the parse below then fails into the outer
                // catch.
                json = Charset.defaultCharset().decode(bb).toString();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                is.close();
            }
            JSONObject jsonobject = new JSONObject(json);
            JSONArray jsonarray = jsonobject.getJSONArray("items:");
            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject jsonobject1 = jsonarray.getJSONObject(i);

                String id = jsonobject1.getString("id");
                String name = jsonobject1.getString("name");
                String urlMjpeg = jsonobject1.getString("url_mjpeg");
                String country = jsonobject1.getString("country");
                String city = jsonobject1.getString("city");
                String thumbnail = jsonobject1.getString("thumbnail");
                String flag = jsonobject1.getString("flag");
                adapterList.add(new Item(Integer.parseInt(id), urlMjpeg, country, city, name, thumbnail, flag));

            }
            // This loop reads itemList, not the entries just parsed, and only logs each URL.
            for (int i = 0; i < itemList.size(); i++) {
                String url = itemList.get(i).getUrlMjpeg();
                String thumbnail = itemList.get(i).getThumbnail();
                String name = itemList.get(i).getName();
                String city = itemList.get(i).getCity();
                String flag = itemList.get(i).getFlag();
                String country = itemList.get(i).getCountry();

                Log.i("item url", url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void readFileFromAssets(String file) {
        new ReadJsonFromFile(this).readJsonFileAsyn(file);
    }

    public void createBuilder() {
        builder = new AlertDialog.Builder(this);
        builder.setTitle("No Internet Connection");
        // With setCancelable(false), back and outside taps cannot close the dialog. Yes opens
        // system settings, and the dialog stays until netReceiver dismisses it.
        builder.setMessage("Do you want to change internet connection status ?").setCancelable(false).setPositiveButton("Yes",
                (dialog, which) -> startActivity(new Intent(Settings.ACTION_SETTINGS)));
        alert = builder.create();
    }

    public void createDialog() {
        // The flag is set before showing, so a connectivity change can dismiss the dialog. The
        // isShowing check keeps a second call from showing it twice.
        isWaitingForNetwork = true;
        if (!alert.isShowing())
            alert.show();
    }

    private void startHandler() {
        // The Handler is bound to the calling thread's looper, and the main thread runs the 2000
        // ms delay before MainActivity starts.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startNextActivity();
            }
        }, 2000);
    }

    private void startNextActivity() {
        MainActivity.start(this);
    }

    public boolean isInternetOn() {

        ConnectivityManager connec = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);

        // Either network connected or connecting counts as online.
        if (connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED || connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTING ||
                connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTING || connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
            return true;

        } else if (connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.DISCONNECTED
                || connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.DISCONNECTED) {

            return false;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops bus events from writing files after the activity is gone.
        disposable.dispose();
        try {
            // Unregistering a receiver that was never registered throws, for example if onResume
            // did not run, so errors are caught and printed.
            if (netReceiver != null){
                unregisterReceiver(netReceiver);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onInterstitialAdClose() {
        startNextActivity();
    }

    private Call<CamerasItem> callCameras(String key){
        // Any key other than the five named cases falls through to the street request. Each call
        // builds a new APIInterface from the Retrofit instance.
        switch (key){
            case "all": return ApiClient.getRetrofit().create(APIInterface.class).getAllCameras();
            case "beach": return ApiClient.getRetrofit().create(APIInterface.class).getBeachCameras();
            case "city": return ApiClient.getRetrofit().create(APIInterface.class).getCityCameras();
            case "highway":return ApiClient.getRetrofit().create(APIInterface.class).getHighwayCameras();
            case "nature":return ApiClient.getRetrofit().create(APIInterface.class).getNatureCameras();
            default: return ApiClient.getRetrofit().create(APIInterface.class).getStreetCameras();
        }
    }
}
