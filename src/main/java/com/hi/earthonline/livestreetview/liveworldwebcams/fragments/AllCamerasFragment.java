/*
 * Shows the cameras stored in the cached JSON file "all" as a scrollable, shuffled list in one
 * tab. Once the tab is visible and its view exists, initializeViews looks up the views, builds a
 * CamerasAdapter and calls setRecyclerViewData. setRecyclerViewData clears modelList, shows the
 * spinner and runs ReadFile on an io thread; ReadFile appends one MyModel per JSON entry. Back on
 * the main thread, setAdaperData hides the spinner once, posts a DataFetchedEvent, shuffles the
 * list and passes it to the adapter. Flags set by onViewCreated, setUserVisibleHint and onDestroy
 * decide when that load starts and when the list is hidden again. Tapping a row opens
 * CameraPreviewActivity for that camera.
 */
package com.hi.earthonline.livestreetview.liveworldwebcams.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.hi.earthonline.livestreetview.liveworldwebcams.Application;
import com.hi.earthonline.livestreetview.liveworldwebcams.R;
import com.hi.earthonline.livestreetview.liveworldwebcams.activities.CameraPreviewActivity;
import com.hi.earthonline.livestreetview.liveworldwebcams.adapters.CamerasAdapter;
import com.hi.earthonline.livestreetview.liveworldwebcams.listeners.ItemClickListner;
import com.hi.earthonline.livestreetview.liveworldwebcams.listeners.ProgressLoadListener;
import com.hi.earthonline.livestreetview.liveworldwebcams.models.CamerasItem;
import com.hi.earthonline.livestreetview.liveworldwebcams.models.Item;
import com.hi.earthonline.livestreetview.liveworldwebcams.models.MyModel;
import com.hi.earthonline.livestreetview.liveworldwebcams.rxEvents.DataFetchedEvent;
import com.hi.earthonline.livestreetview.liveworldwebcams.rxEvents.RXEventBusUtils;
import com.hi.earthonline.livestreetview.liveworldwebcams.webApi.APIInterface;
import com.hi.earthonline.livestreetview.liveworldwebcams.webApi.ApiClient;
import com.squareup.picasso.Picasso;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class AllCamerasFragment extends Fragment {
    /**
     * Root view kept from onCreateView, so setUserVisibleHint can initialize later, when no view
     * is passed to it.
     */
    View view;
    CamerasAdapter adapter;
    LinearLayoutManager mLayoutManager;
    /**
     * The one list the UI shows. It is cleared on the main thread at each load, filled by ReadFile
     * on an io thread, then shuffled and given to the adapter. Because it is final, every load
     * reuses the same object.
     */
    private final List<MyModel> modelList = new ArrayList<>();
    Picasso picasso;
    /**
     * Set only when the attached context is an Activity. It is used to start the preview and to
     * get the pre-Lollipop spinner colour.
     */
    Activity activity;
    /**
     * Set true only when the tab is hidden. On a later show, setUserVisibleHint initializes at
     * once only if this is true.
     */
    boolean isViewCreated = false;
    /**
     * Records that the tab became visible before it could initialize, so onViewCreated starts the
     * load.
     */
    boolean isReadyToCall = false;
    /**
     * True once onViewCreated has run, so view and its children exist.
     */
    boolean isDirectLaunch = false;
    /**
     * True after the first list is shown. It keeps the hide branch of setUserVisibleHint away from
     * views that initializeViews has not yet looked up.
     */
    boolean isRecyclerViewInitialized = false;
    RecyclerView recyclerView;
    APIInterface apiInterfacePages;
    List<Item> itemList;
    RelativeLayout loaderLayout;
    RelativeLayout layoutProgressBar;
    boolean isStaticWorking = true;
    ProgressBar progressBarMain;
    /**
     * While true, the next data arrival swaps the full-screen spinner for the list. Hiding the tab
     * sets it again, so each re-shown load repeats that swap.
     */
    boolean isLoaderActive = true;

    Disposable disposable;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        if (context instanceof Activity) {
            activity = (Activity) context;

        }
    }


    /**
     * returns new instance for fragments
     *
     * @param tabPosition - returns tabs position
     */
    public static Fragment newInstance(int tabPosition) {

        // The arguments Bundle stays empty and tabPosition is not stored, so every instance starts
        // out alike.
        Bundle args = new Bundle();
        AllCamerasFragment fragment = new AllCamerasFragment();
        fragment.setArguments(args);
        return fragment;

    }


    /*****
     * Received Event From Event Bus
     *******/

    private void onReceivedEvent(Object event) {
    }



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching, since the container adds it. The root is also kept in the
        // view field for later initialization.
        view = inflater.inflate(R.layout.fragment_layout, container, false);

        return view;

    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Marks that the view exists. If the tab was already shown (isReadyToCall), loading starts
        // here; otherwise it waits for setUserVisibleHint.
        isDirectLaunch = true;

        if (isReadyToCall) {
            initializeViews(view);
        }

    }


    private void initializeViews(View view) {
        //---------------Firebase Event
        Bundle bundle = new Bundle();
        // Logged on every initialization, so each re-show of the tab logs again.
        Application.getFireBaseInstance().logEvent("all_cameras_tab", bundle);


        picasso = Picasso.with(view.getContext());


        // Subscribed on the main thread; onReceivedEvent ignores every event it gets. A tab shown
        // again drops its earlier subscription first, and onDestroy drops the last one.
        if (disposable != null) disposable.dispose();
        disposable = RXEventBusUtils.getInstance()
                .getSubject()
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onReceivedEvent);

        progressBarMain = view.findViewById(R.id.progress_bar_main);
        loaderLayout = view.findViewById(R.id.loader_progress_bar_layout);
        layoutProgressBar = view.findViewById(R.id.layout_progress_bar);

        recyclerView = view.findViewById(R.id.recycler_view);

        // setIndeterminateTintList exists only from API 21; older versions tint the indeterminate
        // drawable with a colour filter instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            progressBarMain.setIndeterminateTintList(ColorStateList.valueOf(Color.WHITE));
        }else {
            progressBarMain.getIndeterminateDrawable().setColorFilter(activity.getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
        }




        // A new adapter is built on every initialization. It gets loaderLayout, the same view the
        // progress listener below shows.
        adapter = new CamerasAdapter(getActivity(),loaderLayout);

        // Only the three-argument onClick acts: it opens the preview for the tapped MyModel.
        adapter.setListener(new ItemClickListner() {
            @Override
            public void onClick(int clickedIndex, View v, MyModel mItem) {
                startVideoActivity(mItem, v, modelList);
            }

            @Override
            public void onClick(int clickedIndex) {

            }
        });

        // The adapter calls this to show the bottom loader. Within this class, the loader is
        // hidden again only in setUserVisibleHint.
        adapter.setProgressLoadListener(new ProgressLoadListener() {
            @Override
            public void loadProgressBar() {
                loaderLayout.setVisibility(View.VISIBLE);
            }
        });



        setRecyclerViewData();
    }

    @SuppressLint("CheckResult")
    public void setRecyclerViewData() {
        // Cleared on the main thread before the io read appends to it, so a re-shown tab does not
        // list its cameras twice.
        modelList.clear();
        progressBarMain.setVisibility(View.VISIBLE);

        layoutProgressBar.setVisibility(View.VISIBLE);
        // A fresh layout manager is made for each load. The adapter is attached before the data
        // arrives, so the list exists, still empty, during the read.
        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);


            // ReadFile runs on an io thread and always returns true, so the success branch always
            // runs. A failed read therefore shows an empty list. The returned Disposable is not
            // kept, hence the CheckResult suppression.
            Single.fromCallable(() ->
                    ReadFile("all")
            )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            b -> {
                                // setAdaperData runs first, and its return value is modelList
                                // itself, which the adapter then receives.
                                adapter.setData(setAdaperData());
                            },
                            e -> Timber.e(e, "SingleRX %s ", "saveStatuses")
                    );


    }

    /**
     * Returns true only when an active network exists and is connected or connecting. With no
     * network, getActiveNetworkInfo returns null, which gives false.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();
    }

    private void startVideoActivity(MyModel itemCamera, View view, List<MyModel> modelList) {



        // The tapped model travels as an extra, tagged "file" with "all", the same name ReadFile
        // used for this tab. putExtras with the empty Bundle adds nothing.
        Intent intent = new Intent(getActivity(), CameraPreviewActivity.class);
        intent.putExtra("itemCamera", itemCamera);
        intent.putExtra("file", "all");
        Bundle bundle = new Bundle();

        intent.putExtras(bundle);
        activity.startActivity(intent);

    }

    /*****
     * Read Data from network
     *
     *
     * *******/

    private void callApi() {


        // Retrofit's enqueue runs the request off the main thread and delivers callbacks on
        // Android's main thread, so onResponse may touch views.
        Call<CamerasItem> call = callCameras();
        call.enqueue(new Callback<CamerasItem>() {

            @Override
            public void onResponse(@NotNull Call<CamerasItem> call, @NotNull Response<CamerasItem> response) {
                modelList.clear();
                CamerasItem camerasItem = response.body();
                // itemList starts as an empty list. With a null body, the branch below still runs
                // with no items: it hides the spinner and shows an empty list. Only a body whose
                // getItems returns null skips that branch.
                itemList = new ArrayList<>();
                if (camerasItem != null) {
                    itemList = camerasItem.getItems();
                } else {
                    Log.i("Error", "Failed to load");
                }
                if (itemList != null) {

                    // This is the same one-time switch as in setAdaperData: hide both spinners,
                    // show the list and mark it initialized.
                    if (isLoaderActive) {
                        progressBarMain.setVisibility(View.GONE);
                        layoutProgressBar.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);

                        isRecyclerViewInitialized = true;
                        isLoaderActive = false;
                    }


                    for (int i = 0; i < itemList.size(); i++) {
                        String url_mjpeg = itemList.get(i).getUrlMjpeg();
                        String thumbnail = itemList.get(i).getThumbnail();
                        String name = itemList.get(i).getName();
                        String city = itemList.get(i).getCity();
                        String flagItem = itemList.get(i).getFlag();
                        String country = itemList.get(i).getCountry();
                        modelList.add(new MyModel(url_mjpeg, thumbnail, name, city, flagItem, country));
                    }


                    // The list is shuffled on each response, so the order differs between loads.
                    // Setting the adapter again rebinds the list.
                    Collections.shuffle(modelList);
                    adapter.setData(modelList);
                    recyclerView.setAdapter(adapter);
                    // Tells bus subscribers that data has arrived; this fragment's own handler
                    // ignores it.
                    RXEventBusUtils.getInstance().postEvent(new DataFetchedEvent());

                }


            }

            @Override
            public void onFailure(Call<CamerasItem> call, Throwable t) {
                Log.d("Retrofit Error", "Unable to get response " + t.toString());

            }
        });


    }

    @NonNull
    private File createFile(Context context, String folder, String fileName) {
        // Context.getDir returns an app-private directory and creates it if needed; mkdirs is a
        // fallback whose failure is only logged. The returned File itself is not created here.
        File dir = context.getDir(folder, Context.MODE_PRIVATE);
        if (!dir.exists() && !dir.mkdirs()) {
            Log.e("ImageSaver", "Error creating directory " + dir);
        }
        return new File(dir, fileName);
    }

    public boolean ReadFile(String file) {


        List<Item> itemList = new ArrayList<>();

        try {

            File inputFile = createFile(getActivity(), "camFolder", file);
            FileInputStream fis = new FileInputStream(inputFile);
            String json = null;

            try {
                FileChannel fc = fis.getChannel();
                // Maps the whole file read-only and decodes it in one step with the platform
                // default charset. Any error here is only printed, and fis is closed in finally
                // either way.
                MappedByteBuffer bb = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());
                Charset cs = Charset.defaultCharset();
                json = cs.decode(bb).toString();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                fis.close();
            }

            JSONObject obj = new JSONObject(json);
            // The array key includes the colon, "items:", and the file must use exactly that key.
            JSONArray itemsArray = obj.getJSONArray("items:");

            // Every entry needs all seven keys, and "id" must be an integer string: getString
            // throws on a missing key and parseInt on a non-number. modelList is filled only after
            // this loop finishes, so one bad entry drops every entry. Example: three entries where
            // the third lacks "flag" give an empty list.
            for (int i = 0; i < itemsArray.length(); i++) {
                JSONObject child = itemsArray.getJSONObject(i);
                String id = child.getString("id");
                String name = child.getString("name");
                String url_mjpeg = child.getString("url_mjpeg");
                String country = child.getString("country");
                String city = child.getString("city");
                String thumbnail = child.getString("thumbnail");
                String flagItem = child.getString("flag");

                itemList.add(new Item(Integer.parseInt(id), url_mjpeg, country, city, name, thumbnail, flagItem));




            }
            // modelList was cleared in setRecyclerViewData before this read.
            for (int i = 0; i < itemList.size(); i++) {
                String url_mjpeg = itemList.get(i).getUrlMjpeg();
                String thumbnail = itemList.get(i).getThumbnail();
                String name = itemList.get(i).getName();
                String city = itemList.get(i).getCity();
                String flagItem = itemList.get(i).getFlag();
                String country = itemList.get(i).getCountry();
                modelList.add(new MyModel(url_mjpeg, thumbnail, name, city, flagItem, country));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns true even after a failure; the caller never reads the value.
        return true;
    }


    public List<MyModel> setAdaperData() {


        // Only the first data arrival after initialization, or after the tab was hidden, swaps the
        // spinner for the list.
        if (isLoaderActive) {
            progressBarMain.setVisibility(View.GONE);
            layoutProgressBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            isRecyclerViewInitialized = true;
            isLoaderActive = false;
        }



            // Posted on every load, before the shuffle.
            RXEventBusUtils.getInstance().postEvent(new DataFetchedEvent());

            Collections.shuffle(modelList);


        // Returns the field itself, not a copy.
        return modelList;
    }

    private Call<CamerasItem> callCameras() {

        // A new service is created from ApiClient's Retrofit on every call.
        APIInterface apiInterface = ApiClient.getRetrofit().create(APIInterface.class);

        return apiInterface.getAllCameras();


    }


    public void onResume() {
        super.onResume();


    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposable != null) disposable.dispose();


        // Flags return to their field defaults, so a reused instance again waits for both
        // visibility and view creation.
        isStaticWorking = true;
        isReadyToCall = false;
        isViewCreated = false;
        isRecyclerViewInitialized = false;
        isDirectLaunch = false;
        isLoaderActive = true;

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When shown, the tab initializes at once only if the view exists and the tab was hidden
        // earlier (isViewCreated). In every other case it sets isReadyToCall so onViewCreated
        // starts the load. Example: if the hint arrives before the view, isDirectLaunch is false,
        // so only isReadyToCall is set and onViewCreated loads.
        if (isVisibleToUser) {


            if (isDirectLaunch) {
                if (isViewCreated) {
                    initializeViews(view);
                } else {
                    isReadyToCall = true;
                }
            } else {

                isReadyToCall = true;
            }


        } else {

            // When hidden, the tab re-arms the spinner switch for the next load and records that a
            // hide happened. It hides the list and bottom loader only once they were looked up and
            // shown.
            isLoaderActive = true;
            isViewCreated = true;

            if (isRecyclerViewInitialized) {
                recyclerView.setVisibility(View.GONE);
                loaderLayout.setVisibility(View.GONE);
            }

        }
    }
}
