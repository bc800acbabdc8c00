/*
 * Shows a shuffled list of city cameras parsed from a JSON file in the app's private "camFolder"
 * directory, and opens CameraPreviewActivity when one is tapped. onViewCreated and
 * setUserVisibleHint decide together, through the isDirectLaunch, isViewCreated and isReadyToCall
 * flags, when initializeViews runs. initializeViews binds the views, builds the adapter and calls
 * setRecyclerViewData. That method clears the shared modelList and has ReadFile fill it on an IO
 * thread, and setAdaperData then shuffles it on the main thread and hands it to the adapter.
 * callApi fills the same modelList from the city endpoint over Retrofit instead, and onDestroy
 * restores every flag to its starting value.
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

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import timber.log.Timber;

/**
 * Tab listing city cameras from the locally stored "city" file. Views are bound lazily in
 * initializeViews, driven by the visibility hint and onViewCreated, so the view fields stay null
 * until that runs.
 */
public class CameraFragmentCity extends Fragment {


    RecyclerView recyclerView;
    RelativeLayout loaderLayout, layoutProgressBar;
    View view;
    Picasso picasso;
    CamerasAdapter adapter;
    LinearLayoutManager mLayoutManager;
    ProgressBar progressBarMain;
    APIInterface apiInterfacePages;
    /**
     * The one list that both the file path and callApi fill. It is cleared and refilled in place
     * and handed to the adapter by reference, so its order after a shuffle is the order shown.
     */
    private final List<MyModel> modelList = new ArrayList<>();
    Activity activity;
    List<Item> itemList;
    /**
     * Set true only in the hidden branch of setUserVisibleHint. A later visible hint, once the
     * view exists, then re-runs initializeViews.
     */
    boolean isViewCreated = false;
    /**
     * Records that the tab became visible before its view existed, so that onViewCreated runs the
     * deferred initializeViews.
     */
    boolean isReadyToCall = false;
    /**
     * True once onViewCreated has run, meaning the view field is set and the findViewById calls
     * can succeed.
     */
    boolean isDirectLaunch = false;
    /**
     * True only after a load has shown the list. The hidden branch checks it before touching
     * recyclerView and loaderLayout, which stay null until initializeViews.
     */
    boolean isRecyclerViewInitialized = false;
    Disposable disposable;
    /**
     * isLoaderActive lets only the first load after each showing swap the progress views for the
     * list. Hiding the tab sets it true again.
     */
    boolean isStaticWorking = true, isLoaderActive = true;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host Activity is kept so that startVideoActivity can launch from it. A context that
        // is not an Activity leaves the field null.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them.
     */
    public CameraFragmentCity() {
    }

    public static Fragment newInstance(int position) {
        Bundle args = new Bundle();
        Fragment f = new CameraFragmentCity();
        f.setArguments(args);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in a field because setUserVisibleHint receives no view and passes this one to
        // initializeViews.
        view = inflater.inflate(R.layout.fragment_layout, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Marks that the view now exists. If the visible hint came first (isReadyToCall), the
        // deferred initialization runs here.
        isDirectLaunch = true;
        if (isReadyToCall)
            initializeViews(view);

    }


    /**
     * Rebuilds everything on each call: a new adapter and new listeners replace the old ones, and
     * setRecyclerViewData reloads the file. Each time the tab comes back, the cameras are reread
     * and reshuffled.
     */
    private void initializeViews(View view) {
        Bundle bundle = new Bundle();
        // The event is logged on every initialization, so repeated showings are counted each time.
        Application.getFireBaseInstance().logEvent("city_cameras_tab", bundle);
        picasso = Picasso.with(view.getContext());
        progressBarMain = view.findViewById(R.id.progress_bar_main);
        loaderLayout = view.findViewById(R.id.loader_progress_bar_layout);
        layoutProgressBar = view.findViewById(R.id.layout_progress_bar);
        recyclerView = view.findViewById(R.id.recycler_view);
        // The adapter gets loaderLayout, the same view that the ProgressLoadListener below makes
        // visible.
        adapter = new CamerasAdapter(getActivity(), loaderLayout);
        // Only the three-argument onClick acts: it opens the preview for the tapped camera.
        adapter.setListener(new ItemClickListner() {
            @Override
            public void onClick(int position, View view, MyModel myModel) {
                startVideoActivity(myModel, view, modelList);

            }

            @Override
            public void onClick(int position) {

            }
        });
        adapter.setProgressLoadListener(new ProgressLoadListener() {
            @Override
            public void loadProgressBar() {
                loaderLayout.setVisibility(View.VISIBLE);
            }
        });
        // Must come after the findViewById calls and the adapter creation, because
        // setRecyclerViewData uses all of them.
        setRecyclerViewData();
    }


    /**
     * CheckResult is suppressed because the Disposable that subscribe returns is discarded.
     * ReadFile always returns true, so the success branch runs even when parsing failed, and the
     * adapter then gets whatever ReadFile added, possibly nothing.
     */
    @SuppressLint("CheckResult")
    public void setRecyclerViewData() {
        // Clearing on the main thread, before the IO work starts, stops a repeat load from
        // appending duplicates.
        modelList.clear();
        progressBarMain.setVisibility(View.VISIBLE);
        layoutProgressBar.setVisibility(View.VISIBLE);
        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        // The adapter is attached before any data arrives, so the list stays empty until the
        // subscriber calls setData.
        recyclerView.setAdapter(adapter);
        // Cameras are read from the locally stored file off the main thread
        Single.fromCallable(() -> ReadFile("city"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> adapter.setData(setAdaperData()), e -> Timber.e(e, "SingleRX %s ", "saveStatuses"));

    }

    @NonNull
    private File createFile(Context context, String dir_name, String fileName) {
        // getDir creates the directory if it is missing, so the mkdirs branch is a fallback. A
        // failure there is only logged, and a File is still returned.
        File mediaStorageDir = context.getDir(dir_name, Context.MODE_PRIVATE);
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.e("ImageSaver", "Error creating directory " + mediaStorageDir);
            }
        }
        // The file is not checked for existence here. A missing file makes FileInputStream throw
        // in ReadFile, whose outer catch handles it.
        return new File(mediaStorageDir, fileName);
    }

    /**
     * Adds the file's cameras to modelList, which setRecyclerViewData has cleared. Any failure is printed
     * and swallowed, and it still returns true, so the value only signals completion.
     */
    public boolean ReadFile(String filePath) {
        List<Item> listArray = new ArrayList<>();
        String text = null;
        try {
            // Runs on an IO thread. If the fragment is detached, getActivity() returns null, the
            // resulting exception is swallowed, and modelList stays empty.
            File file = createFile(getActivity(), "camFolder", filePath);
            FileInputStream fis = new FileInputStream(file);

            try {
                FileChannel fc = fis.getChannel();
                // The whole file is memory-mapped read-only and decoded with the platform default
                // charset, which on Android is UTF-8.
                MappedByteBuffer bb = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());
                text = Charset.defaultCharset().decode(bb).toString();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                fis.close();
            }

            JSONObject json = new JSONObject(text);
            // The array is looked up under the literal key "items:", colon included, so the file
            // must use that exact key.
            JSONArray itemsArray = json.getJSONArray("items:");

            // Each entry needs all seven keys and an id that parses as an integer. A missing key
            // makes getString throw, and an id such as "abc" makes parseInt throw; either one
            // aborts the whole read.
            for (int i = 0; i < itemsArray.length(); i++) {

                JSONObject cameraObject = itemsArray.getJSONObject(i);
                String id = cameraObject.getString("id");
                String name = cameraObject.getString("name");
                String urlMjpeg = cameraObject.getString("url_mjpeg");
                String country = cameraObject.getString("country");
                String city = cameraObject.getString("city");
                String thumbnail = cameraObject.getString("thumbnail");
                String flag = cameraObject.getString("flag");
                // Item takes the id first, in a different field order from MyModel below. MyModel
                // receives no id.
                listArray.add(new Item(Integer.parseInt(id), urlMjpeg, country, city, name, thumbnail, flag));
            }

            // Copying starts only after every entry has parsed. With three entries where the third
            // lacks "flag", listArray holds two items but none of them reach modelList.
            for (int i = 0; i < listArray.size(); i++) {
                String urlMjpeg = listArray.get(i).getUrlMjpeg();
                String thumbnail = listArray.get(i).getThumbnail();
                String name = listArray.get(i).getName();
                String city = listArray.get(i).getCity();
                String flag = listArray.get(i).getFlag();
                String country = listArray.get(i).getCountry();
                modelList.add(new MyModel(urlMjpeg, thumbnail, name, city, flag, country));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Runs on the main thread after ReadFile. The progress views are swapped for the list only
     * while isLoaderActive is set. The list is then shuffled in place and modelList itself is
     * returned: cameras A, B, C might arrive as C, A, B, and the next reload gives a new order.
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
     * The tapped model travels as the "itemCamera" extra, so MyModel must be Serializable or
     * Parcelable. "file" carries "city", the same name that ReadFile reads.
     */
    private void startVideoActivity(MyModel model, View view, List<MyModel> list) {
        Intent intent = new Intent(getActivity(), CameraPreviewActivity.class);
        intent.putExtra("itemCamera", model);
        intent.putExtra("file", "city");
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        // Launches from the Activity captured in onAttach.
        activity.startActivity(intent);

    }

    /**
     * Fills modelList from the city cameras endpoint instead of the file. Retrofit delivers
     * onResponse on the main thread on Android, so the callback touches views directly.
     */
    private void callApi() {

        callCameras().enqueue(new Callback<CamerasItem>() {
            @Override
            public void onResponse(@NotNull Call<CamerasItem> call, @NotNull Response<CamerasItem> response) {
                modelList.clear();
                CamerasItem camerasItem = response.body();
                itemList = new ArrayList<>();
                // A null body, as with a non-2xx response, leaves itemList empty: the loader is
                // hidden and an empty list is shown. If getItems() returns null, the block is
                // skipped, and modelList is left cleared.
                if (camerasItem != null)
                    itemList = camerasItem.getItems();
                if (itemList != null) {
                    if (isLoaderActive) {
                        progressBarMain.setVisibility(View.GONE);
                        layoutProgressBar.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        isRecyclerViewInitialized = true;
                        isLoaderActive = false;
                    }

                    for (int i = 0; i < itemList.size(); i++) {
                        String urlMjpeg = itemList.get(i).getUrlMjpeg();
                        String thumbnail = itemList.get(i).getThumbnail();
                        String name = itemList.get(i).getName();
                        String city = itemList.get(i).getCity();
                        String flag = itemList.get(i).getFlag();
                        String country = itemList.get(i).getCountry();
                        modelList.add(new MyModel(urlMjpeg, thumbnail, name, city, flag, country));
                    }
                    Collections.shuffle(modelList);
                    adapter.setData(modelList);
                    // The adapter is attached again after setData.
                    recyclerView.setAdapter(adapter);
                }
            }

            // A failure is ignored, so the progress views keep whatever state they had.
            @Override
            public void onFailure(Call<CamerasItem> call, Throwable t) {
            }
        });


    }

    private Call<CamerasItem> callCameras() {
        // A new APIInterface proxy is created from ApiClient.getRetrofit() on each call.
        Retrofit retrofit = ApiClient.getRetrofit();
        APIInterface apiInterface = retrofit.create(APIInterface.class);
        return apiInterface.getCityCameras();
    }


    @Override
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
        // Every flag goes back to its field initializer value, so a reused instance starts the
        // visibility handshake from scratch.
        isStaticWorking = true;
        isReadyToCall = false;
        isViewCreated = false;
        isRecyclerViewInitialized = false;
        isDirectLaunch = false;
        isLoaderActive = true;
    }

    /**
     * Three cases: (1) if visible before the view exists, isReadyToCall is set and onViewCreated
     * initializes; (2) if the view exists and the tab was hidden before (isViewCreated), it
     * initializes at once; (3) if the view exists but the tab was never hidden, only isReadyToCall
     * is set and nothing loads here.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (isDirectLaunch) {
                if (isViewCreated)
                    initializeViews(view);
                else
                    isReadyToCall = true;
            } else isReadyToCall = true;
        } else {
            // Hiding the tab resets isLoaderActive and sets isViewCreated, so the next visible
            // hint rebuilds the tab. Views are touched only when isRecyclerViewInitialized shows
            // they are bound.
            isLoaderActive = true;
            isViewCreated = true;
            if (isRecyclerViewInitialized) {
                recyclerView.setVisibility(View.GONE);
                loaderLayout.setVisibility(View.GONE);
            }
        }
    }
}
