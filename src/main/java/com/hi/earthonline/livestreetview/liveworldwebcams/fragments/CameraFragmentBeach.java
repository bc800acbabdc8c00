/*
 * Shows the cameras stored in the cached JSON file "beach" as a scrollable, shuffled list in one
 * tab. Once the tab is visible and its view exists, initializeViews looks up the views, builds a
 * CamerasAdapter whose row taps open CameraPreviewActivity, and calls setRecyclerViewData.
 * setRecyclerViewData clears modelList, shows the spinner and runs ReadFile on an io thread;
 * ReadFile appends one MyModel per JSON entry. On the main thread, setAdaperData then hides the
 * spinner once, shuffles modelList and passes it to the adapter. Flags set by onViewCreated,
 * setUserVisibleHint and onDestroy decide when that load starts and when the list is hidden again.
 */
package com.hi.earthonline.livestreetview.liveworldwebcams.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

import timber.log.Timber;

public class CameraFragmentBeach extends Fragment {
    /**
     * Root view kept from onCreateView, so setUserVisibleHint can initialize later, when no view
     * is passed to it.
     */
    View view;
    CamerasAdapter adapter;
    LinearLayoutManager mLayoutManager;
    /**
     * The one list the UI shows: cleared on the main thread, filled on an io thread by ReadFile,
     * then shuffled and given to the adapter.
     */
    private final List<MyModel> modelList = new ArrayList<>();
    /**
     * Set true only when the tab is hidden; a later show initializes at once only if it is true.
     */
    boolean isViewCreated = false;
    /**
     * Records that the tab became visible before it could initialize, so onViewCreated starts the
     * load.
     */
    boolean isReadyToCall = false;
    /**
     * True once onViewCreated has run, meaning the view exists.
     */
    boolean isDirectLaunch = false;
    /**
     * True after the first list is shown; it guards the hide branch from views not yet looked up.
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
     * While true, the next data arrival swaps the spinner for the list. Hiding the tab sets it
     * again.
     */
    boolean isLoaderActive = true;

    /**
     * Set only when the attached context is an Activity; it is used to start the preview.
     */
    Activity activity;

    Picasso picasso;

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
        CameraFragmentBeach fragment = new CameraFragmentBeach();
        fragment.setArguments(args);
        return fragment;

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_layout, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Marks that the view exists. If the tab was already shown, loading starts here; otherwise
        // it waits for setUserVisibleHint.
        isDirectLaunch = true;

        if (isReadyToCall) {
            initializeViews(view);
        }
    }


    private void initializeViews(View view) {
        //---------------Firebase Event
        Bundle bundle = new Bundle();
        // Logged on every initialization, so each re-show of the tab logs again.
        Application.getFireBaseInstance().logEvent("beach_cameras_tab", bundle);
        picasso = Picasso.with(view.getContext());

        progressBarMain = view.findViewById(R.id.progress_bar_main);
        loaderLayout = view.findViewById(R.id.loader_progress_bar_layout);
        layoutProgressBar = view.findViewById(R.id.layout_progress_bar);

        recyclerView = view.findViewById(R.id.recycler_view);



        // A new adapter is built on every initialization, given the loader layout that the
        // listener below shows.
        adapter = new CamerasAdapter(getActivity(), loaderLayout);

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
        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);

        // ReadFile always returns true, so the success branch always runs and a failed read shows
        // an empty list. The Disposable is not kept, hence the CheckResult suppression.
        Single.fromCallable(() ->
                ReadFile("beach")
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        b -> {
                            // The adapter receives modelList itself, after setAdaperData has
                            // shuffled it.
                            adapter.setData(setAdaperData());
                        },
                        e -> Timber.e(e, "SingleRX %s ", "saveStatuses")
                );


    }



    private List<MyModel> setAdaperData() {

        // Only the first data arrival after initialization, or after a hide, hides both spinners
        // and shows the list.
        if (isLoaderActive) {
            progressBarMain.setVisibility(View.GONE);
            layoutProgressBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            isRecyclerViewInitialized = true;
            isLoaderActive = false;
        }



        // The list is shuffled on each load, so the order differs between loads.
        Collections.shuffle(modelList);

        return modelList;
    }

    private void startVideoActivity(MyModel itemCamera, View view, List<MyModel> modelList) {

        Intent intent = new Intent(getActivity(), CameraPreviewActivity.class);
        intent.putExtra("itemCamera", itemCamera);
        // Tags the intent with "beach", the same name ReadFile used for this tab. The empty Bundle
        // added below contributes no extras.
        intent.putExtra("file", "beach");
        Bundle bundle = new Bundle();

        intent.putExtras(bundle);
        activity.startActivity(intent);

    }

    @NonNull
    private File createFile(Context context, String folder, String fileName) {
        // Context.getDir returns an app-private directory, created if needed; a failed mkdirs is
        // only logged. The File returned is not created here.
        File dir = context.getDir(folder, Context.MODE_PRIVATE);
        if (!dir.exists() && !dir.mkdirs()) {
            Log.e("ImageSaver", "Error creating directory " + dir);
        }
        return new File(dir, fileName);
    }

    /**
     * Reads the cached JSON into modelList off the main thread and always returns true. Failures
     * are printed and swallowed. setRecyclerViewData clears modelList before the read.
     */
    public boolean ReadFile(String file) {

        List<Item> itemList = new ArrayList<>();

        try {

            File inputFile = createFile(getActivity(), "camFolder", file);
            FileInputStream fis = new FileInputStream(inputFile);
            String json = null;

            try {
                FileChannel fc = fis.getChannel();
                // Maps the whole file read-only and decodes it with the platform default charset.
                // An error here is only printed, and fis is closed in finally either way.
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

            // Every entry needs all seven keys and an integer "id"; otherwise getString or
            // parseInt throws. modelList is filled only after this loop, so one bad entry out of
            // three leaves the list empty.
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
        return true;
    }

    private Call<CamerasItem> callCameras() {

        APIInterface apiInterface = ApiClient.getRetrofit().create(APIInterface.class);

        return apiInterface.getBeachCameras();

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
        // before; otherwise it sets isReadyToCall and onViewCreated starts the load.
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

            // When hidden, the tab re-arms the spinner switch, records the hide, and hides the
            // list and bottom loader once they exist.
            isLoaderActive = true;
            isViewCreated = true;

            if (isRecyclerViewInitialized) {
                recyclerView.setVisibility(View.GONE);
                loaderLayout.setVisibility(View.GONE);
            }

        }
    }
}
