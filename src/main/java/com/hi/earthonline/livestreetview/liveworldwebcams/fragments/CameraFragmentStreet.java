/*
 * Lists street webcams in a RecyclerView from the JSON file "street" kept in the app-private
 * camFolder directory. Setup is delayed until the tab is both visible and has a view:
 * setUserVisibleHint and onViewCreated set flags, and whichever finds the other's flag calls
 * initializeViews. That method wires the adapter and calls setRecyclerViewData, which parses the
 * file on an IO thread into modelList via ReadFile. setAdaperData then swaps the progress views
 * for the shuffled list on the main thread. Tapping a row starts CameraPreviewActivity with that
 * camera.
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
import io.reactivex.disposables.Disposable;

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

/**
 * Shares its setup and flag handshake with the nature tab, but reads "street", logs
 * street_cameras_tab, and its progress listener shows loaderLayout when the adapter calls it.
 */
public class CameraFragmentStreet extends Fragment {
    /**
     * Cleared on the main thread, appended to by ReadFile on an IO thread, then shuffled and
     * handed as the same instance to the adapter.
     */
    private final List<MyModel> modelList = new ArrayList<>();
    List<Item> itemList;
    CamerasAdapter adapter;
    RecyclerView recyclerView;
    Picasso picasso;
    List<MyModel> cameraPreviewList = new ArrayList<>();
    RelativeLayout loaderLayout;
    ProgressBar progressBarMain;
    RelativeLayout layoutProgressBar;
    View view;
    APIInterface apiInterfacePages;
    /**
     * isDirectLaunch means onViewCreated has run, and isViewCreated means the tab was hidden once.
     * isReadyToCall means visibility came before the view, and isLoaderActive means the next load
     * must reveal the list.
     */
    boolean isViewCreated = false;
    boolean isReadyToCall = false;
    boolean isDirectLaunch = false;
    /**
     * True once the list has been shown; it guards the hide path, which would otherwise touch
     * views not yet looked up.
     */
    boolean isRecyclerViewInitialized = false;
    boolean isStaticWorking = true;
    boolean isLoaderActive = true;
    LinearLayoutManager mLayoutManager;
    Activity activity;
    Disposable disposable;

    /**
     * Stores the host activity that startVideoActivity launches through; it stays null if the
     * context is not an Activity.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    public static Fragment newInstance(int pos) {
        Bundle bundle = new Bundle();
        Fragment fragment = new CameraFragmentStreet();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_layout, container, false);
        return view;
    }

    /**
     * Initializes now only if a visible hint already arrived; otherwise isDirectLaunch tells the
     * next visible hint that the view exists.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isDirectLaunch = true;
        if (isReadyToCall) {
            initializeViews(view);
        }
    }


    /**
     * Depends on the inflated view for every lookup. Each call makes a new adapter, logs the tab
     * event and rereads the file, so every return to the tab reloads.
     */
    private void initializeViews(View view) {
        Bundle bundle = new Bundle();
        Application.getFireBaseInstance().logEvent("street_cameras_tab", bundle);
        picasso = Picasso.with(view.getContext());
        progressBarMain = view.findViewById(R.id.progress_bar_main);
        loaderLayout = view.findViewById(R.id.loader_progress_bar_layout);
        layoutProgressBar = view.findViewById(R.id.layout_progress_bar);
        recyclerView = view.findViewById(R.id.recycler_view);
        adapter = new CamerasAdapter(getActivity(), loaderLayout);
        adapter.setListener(new ItemClickListner() {
            @Override
            public void onClick(int position, View view, MyModel modelClicked) {
                startVideoActivity(modelClicked, view, modelList);
            }

            @Override
            public void onClick(int position) {
            }
        });
        // Called by the adapter to show loaderLayout, the smaller loader kept apart from the main
        // progress views.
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
        // Must happen before the read, since ReadFile only appends; a second load would otherwise
        // double the list.
        modelList.clear();

        progressBarMain.setVisibility(View.VISIBLE);
        layoutProgressBar.setVisibility(View.VISIBLE);

        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);

       // Parsing runs on an IO thread. The view update returns to the main thread. ReadFile always
       // returns true, so an unreadable file still reaches setAdaperData with an empty list. The
       // subscription is discarded, which is why CheckResult is suppressed.
       Single.fromCallable(()-> ReadFile("street"))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        success -> adapter.setData(setAdaperData())
                        , error -> Timber.e(error, "SingleRX %s ", "saveStatuses"));

    }

    @NonNull
    private File createFile(Context context, String directoryName, String fileName) {
        // Resolves the file inside the app-private directory from getDir without opening it. A
        // missing file fails later in ReadFile's FileInputStream.
        File directory = context.getDir(directoryName, Context.MODE_PRIVATE);
        if (!directory.exists() && !directory.mkdirs()) {
            Log.e("ImageSaver", "Error creating directory " + directory);
        }
        return new File(directory, fileName);
    }

    /**
     * Adds one MyModel per JSON entry to modelList, cleared in setRecyclerViewData. Every exception is caught,
     * and the method still returns true. That includes a null getActivity() once the fragment is
     * detached.
     */
    public boolean ReadFile(String fileName) {
        List<Item> list = new ArrayList<>();
        try {

            String content = null;
            File file = createFile(getActivity(), "camFolder", fileName);
            FileInputStream fis = new FileInputStream(file);

            try {
                FileChannel fc = fis.getChannel();
                // Reads the entire file through a read-only mapping and decodes it with the
                // default charset. On failure, content remains null and the stream is still
                // closed.
                MappedByteBuffer bb = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());
                content = Charset.defaultCharset().decode(bb).toString();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                fis.close();

            }


            JSONObject json = new JSONObject(content);
            // The array key is literally "items:". Every element must supply all seven string
            // fields read below, or the parse stops.
            JSONArray itemsArray = json.getJSONArray("items:");
            for (int i = 0; i < itemsArray.length(); i++) {
                JSONObject cameraObject = itemsArray.getJSONObject(i);
                String id = cameraObject.getString("id");
                String name = cameraObject.getString("name");
                String mJpeg = cameraObject.getString("url_mjpeg");
                String country = cameraObject.getString("country");
                String city = cameraObject.getString("city");
                String thumbnail = cameraObject.getString("thumbnail");
                String flag = cameraObject.getString("flag");

                // A non-numeric id throws here. Because copying into modelList waits until after
                // this loop, such an entry leaves modelList empty rather than partly filled.
                list.add(new Item(Integer.parseInt(id), mJpeg, country, city, name, thumbnail, flag));
            }
            for (int i = 0; i < list.size(); i++) {
                String url = list.get(i).getUrlMjpeg();
                String thumb = list.get(i).getThumbnail();
                String name = list.get(i).getName();
                String city = list.get(i).getCity();
                String flag = list.get(i).getFlag();
                String country = list.get(i).getCountry();

                // The id is left out; MyModel carries only the URL, thumbnail, name, city, flag
                // and country.
                modelList.add(new MyModel(url, thumb, name, city, flag, country));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }



    /**
     * On the main thread, the first call after a reset hides the progress views and shows the
     * list. It then clears isLoaderActive and reshuffles on every call.
     */
    private List<MyModel> setAdaperData() {
        if (isLoaderActive) {
            progressBarMain.setVisibility(View.GONE);
            layoutProgressBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            isRecyclerViewInitialized = true;
            isLoaderActive = false;
        }
        Collections.shuffle(modelList);
        return modelList;
    }

    /**
     * Passes the camera and the "street" tag matching this tab's file, and starts the activity
     * through the one stored in onAttach.
     */
    private void startVideoActivity(MyModel itemCamera, View view, List<MyModel> list) {
        Intent intent = new Intent(getActivity(), CameraPreviewActivity.class);
        intent.putExtra("itemCamera", itemCamera);
        intent.putExtra("file", "street");
        intent.putExtras(new Bundle());
        activity.startActivity(intent);
    }

    /**
     * Retrofit path: it requests street cameras and, in the callback, refills modelList from the
     * body and shuffles it into the adapter.
     */
    private void callApi() {
        Call<CamerasItem> call = callCameras();
        call.enqueue(new Callback<CamerasItem>() {
            @Override
            public void onResponse(@NotNull Call<CamerasItem> call, @NotNull final Response<CamerasItem> response) {

                modelList.clear();
                CamerasItem itemResponse = response.body();
                itemList = new ArrayList<>();
                // With a null body, itemList stays empty, so the loader is still hidden and zero
                // rows are shown. Only a null getItems() result skips the block.
                if (itemResponse != null)
                    itemList = itemResponse.getItems();

                if (itemList != null) {

                    if (isLoaderActive) {
                        progressBarMain.setVisibility(View.GONE);
                        layoutProgressBar.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        isRecyclerViewInitialized = true;
                        isLoaderActive = false;
                    }

                    for (int i = 0; i < itemList.size(); i++) {
                        String url = itemList.get(i).getUrlMjpeg();
                        String thumb = itemList.get(i).getThumbnail();
                        String name = itemList.get(i).getName();
                        String city = itemList.get(i).getCity();
                        String flag = itemList.get(i).getFlag();
                        String country = itemList.get(i).getCountry();

                        modelList.add(new MyModel(url, thumb, name, city, flag, country));
                        cameraPreviewList.add(new MyModel(url, thumb, name, city, flag, country));
                    }
                    Collections.shuffle(modelList);
                    adapter.setData(modelList);
                    recyclerView.setAdapter(adapter);

                }

            }

            // Errors are ignored; the progress views keep their current state.
            @Override
            public void onFailure(Call<CamerasItem> call, Throwable t) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void onPause() {
        super.onPause();
    }

    /**
     * Puts every flag back to its initial value, so a later view on this instance starts the
     * handshake over.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        isStaticWorking = true;
        isReadyToCall = false;
        isViewCreated = false;
        isRecyclerViewInitialized = false;
        isDirectLaunch = false;
        isLoaderActive = true;
    }

    /**
     * Visible with isDirectLaunch and isViewCreated set: initialize immediately. Visible
     * otherwise: just set isReadyToCall. For example, a neighbor tab built offscreen gets false,
     * then onViewCreated, then true when swiped to, and initializes then.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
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

        }
        else {
            // Rearms isLoaderActive because the list is hidden below; setAdaperData makes it
            // visible again on the next load.
            isViewCreated = true;
            isLoaderActive = true;
            if (isRecyclerViewInitialized) {
                recyclerView.setVisibility(View.GONE);
                loaderLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Creates a Retrofit service per call and returns the street-camera request unexecuted, for
     * callApi to enqueue.
     */
    private Call<CamerasItem> callCameras() {
        return ApiClient.getRetrofit().create(APIInterface.class).getStreetCameras();
    }

}
