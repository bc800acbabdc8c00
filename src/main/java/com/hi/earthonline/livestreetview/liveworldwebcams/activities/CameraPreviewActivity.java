/*
 * Shows one live webcam image in a WebView, with a list of other cameras read from a JSON file in
 * app-private storage. onCreate takes the camera model and file name from saved state or the
 * intent. Each onResume rebuilds the views, applies the fullscreen mode held in the static
 * Constants.isFullScreen, and subscribes to the RX event bus; onPause disposes that subscription.
 * Bus events drive screenshots, the weather screen, the fullscreen toggle and switching cameras.
 * When an interstitial ad is shown, clicktype records the pending action, and
 * onInterstitialAdClose carries it out.
 */
package com.hi.earthonline.livestreetview.liveworldwebcams.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.hi.earthonline.livestreetview.liveworldwebcams.Application;
import com.hi.earthonline.livestreetview.liveworldwebcams.R;
import com.hi.earthonline.livestreetview.liveworldwebcams.adapters.TrafficCamsAdapter;
import com.hi.earthonline.livestreetview.liveworldwebcams.models.Item;
import com.hi.earthonline.livestreetview.liveworldwebcams.models.MyModel;
import com.hi.earthonline.livestreetview.liveworldwebcams.rxEvents.FullScreenEvent;
import com.hi.earthonline.livestreetview.liveworldwebcams.rxEvents.LocationScreenEvent;
import com.hi.earthonline.livestreetview.liveworldwebcams.rxEvents.MediaPlayerEvent;
import com.hi.earthonline.livestreetview.liveworldwebcams.rxEvents.RXEventBusUtils;
import com.hi.earthonline.livestreetview.liveworldwebcams.rxEvents.SelectVideoEvent;
import com.hi.earthonline.livestreetview.liveworldwebcams.rxEvents.WeatherScreenEvent;
import com.hi.earthonline.livestreetview.liveworldwebcams.utils.AdmobUtils;
import com.hi.earthonline.livestreetview.liveworldwebcams.utils.Constants;
import com.hi.earthonline.livestreetview.liveworldwebcams.utils.CustomUtils;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class CameraPreviewActivity extends AppCompatActivity implements AdmobUtils.AdmobListener
{

    /**
     * Action to resume once an interstitial closes; only WEATHER and EXIT are assigned in this
     * class, so the other values fall to the default branch.
     */
    public enum CLICKTYPE
    {
        WEATHER,
        FULLSCREEN,
        SCREENSHOT,
        EXIT
    }

    /**
     * Set just before an interstitial is shown for weather or exit, and read in
     * onInterstitialAdClose.
     */
    CLICKTYPE clicktype;
    AdmobUtils admobUtils;
    Toolbar toolbar;
    MyModel model;
    RecyclerView recyclerView;
    FrameLayout frameLayout;
    ProgressBar progressBar;
    /**
     * Name of the JSON camera list inside the private "camFolder" directory.
     */
    String fileName;
    ArrayList<MyModel> itemList = new ArrayList<>();
    /**
     * Adapter rows: index 0 is a header for the current camera, and the rest are the cameras from
     * the file.
     */
    private List<MyModel> modelList = new ArrayList<>();
    TrafficCamsAdapter adapter;
    Disposable disposable;
    /**
     * Remote config key that decides whether the bottom banner is loaded.
     */
    private static final String SHOW_BOTTOM_BANNER_KEY = "is_show_bottom_banner";
    private FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
    private boolean isBannerShow;

    public static void start(Context context)
    {
        Intent intent = new Intent(context, CameraPreviewActivity.class);
        // These flags clear the whole task, so this screen becomes the only activity on the back
        // stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Keeps the display on while the stream is watched.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);



        // Sets the default font before setContentView; attachBaseContext wraps the context so
        // inflated views pick it up.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/SFProDisplayLight.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());
        setContentView(R.layout.activity_camera_preview);

        Bundle bundle = new Bundle();
        Application.getFireBaseInstance().logEvent("camera_preview_screen", bundle);

        // Saved state wins over the intent, so a recreated screen keeps the camera chosen through
        // SelectVideoEvent rather than the original extra.
        if (savedInstanceState == null)
        {
            if (getIntent().getExtras() == null)
            {

                // Without a camera there is nothing to preview, so the screen closes at once.
                finish();
                return;
            } else
            {
                model = getIntent().getParcelableExtra("itemCamera");
                fileName = getIntent().getStringExtra("file");
            }
        } else
        {
            model = savedInstanceState.getParcelable
                    ("itemCamera");
            fileName = savedInstanceState.getString("file");
        }

        // This activity is the listener, so it receives onInterstitialAdClose.
        admobUtils = new AdmobUtils(this,this);


    }

    /**
     * Called from every onResume, so the toolbar, web view, list and banner are set up again each
     * time the screen returns.
     */
    private void initViews()
    {
        toolbar = findViewById(R.id.toolbar);

        if (toolbar != null)
        {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.app_name));
            toolbar.setNavigationOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    onBackPressed();
                }
            });
        }

        recyclerView = findViewById(R.id.recycler_view);
        progressBar = findViewById(R.id.progressBar3);
        frameLayout = findViewById(R.id.myWeb);

        initWebView();


        // The list is built only when the current layout contains a recycler view.
        if (recyclerView != null)
        {
            initRecyclerView(model);
        }

        // Look up the AdView as a resource and load a request.
        AdView adView = this.findViewById(R.id.ad_view);
        // The banner loads only when the active remote config value for the key is true.
        isBannerShow = mFirebaseRemoteConfig.getBoolean(SHOW_BOTTOM_BANNER_KEY);

        if (isBannerShow)
        admobUtils.loadBannerAd(adView);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Keys match those read in onCreate, so a recreation restores the same camera and file.
        outState.putParcelable("itemCamera", model);
        outState.putString("file", fileName);
    }

    /**
     * Each call discards the previous WebView and adds a new one; without removeAllViews, repeated
     * calls from onResume and SelectVideoEvent would stack views.
     */
    public void initWebView()
    {
        frameLayout.removeAllViews();
        final WebView webView = new WebView(this);
        webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        frameLayout.addView(webView);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            webView.getSettings().setSafeBrowsingEnabled(true);
        }
        // No cache, saved form data or history, so each load fetches the current frame instead of
        // a stored image.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.clearFormData();
        webView.clearCache(true);
        webView.clearHistory();
        webView.setWebViewClient(new WebViewClient()
        {
            // Loads every navigation inside this WebView instead of handing it to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String request)
            {
                view.loadUrl(request);
                return true;
            }

            @Override
            public void onLoadResource(WebView view, String url)
            {
                super.onLoadResource(view, url);


                // History is cleared on every resource, so the WebView keeps no page trail to step
                // back through.
                view.clearHistory();

            }

            @Override
            public void onPageFinished(WebView view, String url)
            {
                // Hides the spinner once the page is done and posts a MediaPlayerEvent;
                // onReceiveEvent has no branch for that type, so only other subscribers act on it.
                super.onPageFinished(view, url);

                webView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);

                RXEventBusUtils.getInstance().postEvent(new MediaPlayerEvent());
            }

            // Shows the spinner for each new load, alongside the clearing of form data, history
            // and cache.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                view.clearFormData();
                view.clearHistory();
                view.clearCache(true);
                super.onPageStarted(view, url, favicon);
                webView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
            }
        });
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);

        String data;
        // The static fullscreen flag chooses the markup: the landscape page sizes the image to
        // height 350, the portrait page to 200.
        if (Constants.isFullScreen)
            data = getHtmlDataLanscape(model.getVideo_url());
        else
            data = getHtmlData(model.getVideo_url());

        // With a base URL the markup is taken as it is, so the '#' of its colours does not start
        // a fragment that cuts the page.
        webView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);

    }

    /**
     * Builds a black page whose img src is the camera URL, inserted as is and unquoted. The
     * image's onload calls a page script that forwards to a JavaScript object named Android.
     */
    public String getHtmlDataLanscape(String url)
    {

        String data;


        String callImg = "<img id='imgsrc' onload='dismissProgress();'  src=" + url + " alt='No Video Found' class='w3-image' class='w3-image' style='width:100%; height:50' align='center'  height=350 />";
        String script = "<script>\n" +
                "function dismissProgress() {\n" +
                "Android.dismissProgress(0);" + "}\n" +
                "</script>\n";
        data = "<!DOCTYPE html>\n" +
                "<html><meta charset=\"UTF-8\">\n" +
                "<meta name='viewport' content='width=device-width, initial-scale=1'><head>" + "  <title title='Index'></title></head>" +
                "<body bgcolor='#000'>" + script + callImg + "</body></html>";
        return data;
    }

    /**
     * Same page as the landscape version but with an image height of 200.
     */
    private String getHtmlData(String url)
    {

        String data;
        String callImg = "<img id='imgsrc' onload='dismissProgress();'  src=" + url + " alt='No Video Found' class='w3-image' class='w3-image' style='width:100%; height:200' align='center'  height=200 />";
        String script = "<script>\n" +
                "function dismissProgress() {\n" +
                "Android.dismissProgress(0);" + "}\n" +
                "</script>\n";
        data = "<!DOCTYPE html>\n" +
                "<html><meta charset=\"UTF-8\">\n" +
                "<meta name='viewport' content='width=device-width, initial-scale=1'><head>" + "  <title title='Index'></title></head>" +
                "<body bgcolor='#000'>" + script + callImg + "</body></html>";
        return data;
    }

    /**
     * Clears the rows, sets a fresh empty adapter, reads the file on an IO thread and hands
     * modelList to the adapter on the main thread. ReadFile catches its own exceptions and returns
     * true, so a failed read still reaches the success branch with whatever rows were added.
     */
    @SuppressLint("CheckResult")
    private void initRecyclerView(MyModel model)
    {
        modelList.clear();
        adapter = new TrafficCamsAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        Single.fromCallable(() -> ReadFile(fileName, model)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result ->
                        {
                            adapter.setData(setAdaperData());

                        },
                        throwable ->
                        {
                            Timber.e(throwable, "SingleRX %s ", "saveStatuses");
                        });
    }

    /**
     * Returns the same list instance, not a copy.
     */
    public List<MyModel> setAdaperData()
    {
        return modelList;
    }

    /**
     * Memory-maps the whole file, decodes it with the platform default charset and parses an
     * object whose array key is literally "items:". Each entry needs id, name, url_mjpeg, country,
     * city, thumbnail and flag, and id must parse as an int. Entries go into a local list first,
     * so a missing key or bad id throws before the header or any row reaches modelList, and the
     * list stays empty.
     */
    public boolean ReadFile(String fileName, MyModel model)
    {
        List<Item> itemList = new ArrayList<>();
        try
        {


            File file = createFile(this, "camFolder", fileName);


            FileInputStream fileInputStream = new FileInputStream(file);
            String jsonStr = null;
            try
            {
                FileChannel fc = fileInputStream.getChannel();
                MappedByteBuffer bb = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());
                jsonStr = Charset.defaultCharset().decode(bb).toString();
            } catch (Exception e)
            {
                e.printStackTrace();
            } finally
            {
                fileInputStream.close();
            }


            JSONObject obj = new JSONObject(jsonStr);


            JSONArray jsonArray = obj.getJSONArray("items:");
            for (int i = 0; i < jsonArray.length(); i++)
            {
                JSONObject object = jsonArray.getJSONObject(i);
                String id = object.getString("id");
                String name = object.getString("name");
                String urlMjpeg = object.getString("url_mjpeg");
                String country = object.getString("country");
                String city = object.getString("city");
                String thumbnail = object.getString("thumbnail");
                String flag = object.getString("flag");


                itemList.add(new Item(Integer.parseInt(id), urlMjpeg,country,city,name,thumbnail,flag));
            }

            // Header row made from the current camera's name, city, country and flag; it sits at
            // index 0 because initRecyclerView cleared the list.
            MyModel myModel = new MyModel(model.getName(), model.getCity(), model.getCountry(), model.getFlag_url());

            modelList.add(0, myModel);
            for (int i = 0; i < itemList.size(); i++)
            {
                String url = itemList.get(i).getUrlMjpeg();
                String thumbnailU = itemList.get(i).getThumbnail();
                String vName = itemList.get(i).getName();
                String vCity = itemList.get(i).getCity();
                String vFlagUrl = itemList.get(i).getFlag();
                String vCountry = itemList.get(i).getCountry();


                // The six-argument constructor takes url, thumbnail, name, city, flag, country, an
                // order that differs from the Item constructor; keep it when editing.
                MyModel myModel1 = new MyModel(url,thumbnailU,vName,vCity,vFlagUrl,vCountry);

                modelList.add(myModel1);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }


        // The return value is constant and the caller ignores it.
        return true;

    }

    /**
     * getDir returns the app-private directory, and mkdirs is only a fallback that logs on
     * failure. The returned path need not exist: FileInputStream then throws
     * FileNotFoundException, which ReadFile catches.
     */
    @NonNull
    private File createFile(Context context, String directoryName, String fileName)
    {
        File directory = context.getDir(directoryName, Context.MODE_PRIVATE);
        if (!directory.exists() && !directory.mkdirs())
        {
            Log.e("ImageSaver", "Error creating directory " + directory);
        }
        return new File(directory, fileName);
    }

    /**
     * Order matters: controls follow the flag, then the views are rebuilt, the exit button is
     * wired to the new layout, and the bus subscription is made last.
     */
    @Override
    protected void onResume()
    {
        super.onResume();


        // The flag is static, so it outlives the recreation an orientation request can cause, and
        // onResume reapplies the matching controls.
        if (Constants.isFullScreen)
        {
            hideControls();
        } else
        {
            showControls();
        }

        initViews();
        // Runs after initViews because the exitFull view must already be in the inflated layout.
        checkOrientation();

        // Events are handled only between onResume and onPause, since onPause disposes this
        // subscription.
        disposable = RXEventBusUtils.getInstance().getSubject().subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onReceiveEvent);
    }

    /**
     * Dispatches on the event's runtime type; any other type is ignored.
     */
    private void onReceiveEvent(Object event)
    {

        if (event instanceof LocationScreenEvent)
        {
            LocationScreenEvent locationScreenEvent = (LocationScreenEvent) event;
            View view = locationScreenEvent.getView();
            // The event's view is passed along, but the screenshot goes through the permission
            // request.
            screenShot(view);
            Bundle bundle = new Bundle();
            Application.getFireBaseInstance().logEvent("screen_shot_captured", bundle);
        } else if (event instanceof WeatherScreenEvent)
        {

            WeatherScreenEvent weatherScreenEvent = (WeatherScreenEvent) event;
            weatherScreenEvent.getView();
            // A true result means an ad is showing, so opening the weather screen waits for
            // onInterstitialAdClose; otherwise it opens at once.
            boolean isLoadedWeather = admobUtils.showInterstitialAd();
            if (isLoadedWeather)
            {
                clicktype = CLICKTYPE.WEATHER;
            } else
            {
                startWeatherActivity();
            }

        } else if (event instanceof FullScreenEvent)
        {
            FullScreenEvent fullScreenEvent = (FullScreenEvent) event;
            View view = fullScreenEvent.getView();
            fullScreen(view);
            Bundle bundle = new Bundle();
            Application.getFireBaseInstance().logEvent("full_screen", bundle);
        } else if (event instanceof SelectVideoEvent)
        {
            // The spinner is shown and the model replaced even when the new URL is null or empty;
            // the list and web view are rebuilt only when there is a URL.
            progressBar.setVisibility(View.VISIBLE);
            SelectVideoEvent selectVideoEvent = (SelectVideoEvent) event;
            model = selectVideoEvent.getModel();
            if (model.getVideo_url() != null && !model.getVideo_url().isEmpty())
            {
                initRecyclerView(model);
                initWebView();
                Bundle bundle = new Bundle();
                Application.getFireBaseInstance().logEvent("video_from_list", bundle);
            }
        }
    }

    /**
     * Ignores the view and starts the permission request, which saves the screenshot on grant.
     */
    private void screenShot(View view)
    {


        requestCameraAndStorage();


    }

    /**
     * Saves a PNG into a LiveCam folder on external storage, asks the media scanner to index it
     * and shows its path in a toast. Only NullPointerException is caught.
     */
    private void shareScreen()
    {
        File imageFile;
        try
        {
            File file = new File(Environment.getExternalStorageDirectory(), "LiveCam");
            if (!file.exists())
            {
                file.mkdirs();
            }
            // The pattern gives names of the form year-month-day_hour-minute-second.png, in the
            // default locale.
            String timeStamp = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(new Date());
            String mPath = new File(Environment.getExternalStorageDirectory(), "LiveCam") + "/" + timeStamp + ".png";
            CustomUtils.savePic(CustomUtils.takeScreenShot(this, model.getVideo_url()), mPath);
            imageFile = new File(mPath);

            // Tell the media scanner about the new file so that it is immediately available to the user.
            Intent shareIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            shareIntent.setData(Uri.fromFile(imageFile));
            sendBroadcast(shareIntent);
            Toast.makeText(getApplicationContext(), "Screenshot Saved in " + mPath, Toast.LENGTH_SHORT).show();
        } catch (NullPointerException e)
        {
            e.printStackTrace();
        }


    }

    /**
     * Requests only write access to external storage; shareScreen runs only after it is granted,
     * and a denial gets the library's default handling.
     */
    public void requestCameraAndStorage()
    {
        String[] permissionsArray;

        permissionsArray = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

        Permissions.check(this, permissionsArray, null, null, new PermissionHandler()
        {
            @Override
            public void onGranted()
            {
                shareScreen();
            }

            @Override
            public void onDenied(Context context, ArrayList<String> deniedPermissions)
            {
                super.onDenied(context, deniedPermissions);

            }


        });
    }

    public void startWeatherActivity()
    {
        Intent intent = new Intent(getApplicationContext(), WeatherActivity.class);
        // The camera goes out under the key "cameraItem", which differs from the "itemCamera" key
        // this screen reads.
        intent.putExtra("cameraItem",model);
        startActivity(intent);
    }

    public void checkOrientation()
    {
        Display getOrient = getWindowManager().getDefaultDisplay();
        int orientation = getOrient.getRotation();
        // A rotation of 90 or 270 degrees counts as landscape; only then, and only if the layout
        // has exitFull, is that button wired.
        boolean isLandscape = orientation == Surface.ROTATION_90 || orientation == Surface.ROTATION_270;

        if(isLandscape && findViewById(R.id.exitFull) != null)
        {
            findViewById(R.id.exitFull).setOnClickListener(view -> exitFullScreen(view));
        }
    }

    /**
     * The view is unused, so onBackPressed can pass null.
     */
    public void exitFullScreen(View view)
    {
        Constants.isFullScreen = false;
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        showControls();
    }

    /**
     * Below Jelly Bean this clears the window fullscreen flag; otherwise it resets system UI
     * visibility to visible.
     */
    public void showControls()
    {

        if (getSupportActionBar() != null)
        {
            getSupportActionBar().show();
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
        {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else
        {

            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_VISIBLE;
            decorView.setSystemUiVisibility(uiOptions);

        }
    }

    /**
     * Mirrors showControls: hides the action bar and the status bar by window flag or system UI
     * visibility, depending on API level.
     */
    @SuppressLint("ObsoleteSdkInt")
    public void hideControls()
    {

        if (getSupportActionBar() != null)
            getSupportActionBar().hide();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
        {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

        } else
        {
            View decorView = getWindow().getDecorView();
            // Hide the status bar.
            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    public void onBackPressed()
    {
        // In fullscreen, back leaves fullscreen instead of closing the screen.
        if (Constants.isFullScreen)
        {
            exitFullScreen(null);
        } else
        {
            // If an ad is shown, closing waits for onInterstitialAdClose, with EXIT recorded.
            boolean isLoaded = admobUtils.showInterstitialAd();
            if (isLoaded)
            {
                clicktype = CLICKTYPE.EXIT;
            } else
            {
                supportFinishAfterTransition();
                super.onBackPressed();


            }


        }
        // Resets the flag on every branch, so a later onResume applies normal controls.
        Constants.isFullScreen = false;

    }

    /**
     * Toggles the static flag and requests the matching orientation; because the flag is static,
     * onResume restores the mode if the activity is recreated.
     */
    public void fullScreen(View view)
    {
        if (Constants.isFullScreen)
        {
            Constants.isFullScreen = false;
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            showControls();
        } else
        {
            Constants.isFullScreen = true;
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            hideControls();

        }
    }


    @Override
    protected void onPause()

    {

        // Pairs with the subscription made in each onResume, so at most one is active.
        disposable.dispose();
        super.onPause();
    }


    @Override
    protected void attachBaseContext(Context newBase)
    {
        // Wrapping the context lets Calligraphy apply the default font set in onCreate.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onInterstitialAdClose()
    {
        switch (clicktype)
        {
            case WEATHER:

                startWeatherActivity();
                break;
            // After supportFinishAfterTransition, this calls onBackPressed again, which closes the
            // screen only when showInterstitialAd now returns false.
            case EXIT:
                supportFinishAfterTransition();
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Null when the screen closed in onCreate, before any resume.
        if (disposable != null)
            disposable.dispose();
    }
}
