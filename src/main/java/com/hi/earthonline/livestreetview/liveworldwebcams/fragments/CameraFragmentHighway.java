/*
 * Shows a shuffled list of highway cameras read from the "highway" JSON file in the private
 * "camFolder" directory, and opens CameraPreviewActivity for a tapped camera. Visibility hints and
 * onViewCreated decide, through shared boolean flags, when initializeViews binds the views and
 * starts setRecyclerViewData. That method clears modelList, ReadFile fills it on an IO thread, and
 * setAdaperData shuffles it on the main thread before the adapter receives it. callApi can fill
 * the same list from the highway endpoint, and it also appends each camera to cameraPreviewList.
 * onDestroy resets all the flags.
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
 * View fields stay null until initializeViews runs, which happens only after both the view exists
 * and the tab has become visible.
 */
public class CameraFragmentHighway extends Fragment {


    RecyclerView recyclerView;
    RelativeLayout loaderLayout, layoutProgressBar;
    View view;
    Picasso picasso;
    CamerasAdapter adapter;
    LinearLayoutManager mLayoutManager;
    ProgressBar progressBarMain;
    APIInterface apiInterfacePages;
    /**
     * A second copy of every camera received in callApi. This class only ever appends to it.
     */
    List<MyModel> cameraPreviewList = new ArrayList<>();
    /**
     * Cleared and refilled in place, then passed to the adapter by reference, so its shuffled
     * order is the order displayed.
     */
    private final List<MyModel> modelList = new ArrayList<>();
    Activity activity;
    List<Item> itemList;
    /**
     * Set only when the tab is hidden. A later visible hint, once the view exists, then
     * re-initializes the tab.
     */
    boolean isViewCreated = false;
    /**
     * Set when the tab becomes visible before its view exists. onViewCreated then runs the
     * initialization that was put off.
     */
    boolean isReadyToCall = false;
    /**
     * Marks that onViewCreated has run and the view field is usable.
     */
    boolean isDirectLaunch = false;
    /**
     * Guards the hidden branch of setUserVisibleHint, which touches views that are null before
     * initializeViews.
     */
    boolean isRecyclerViewInitialized = false;
    Disposable disposable;
    /**
     * isLoaderActive makes the first load after each showing hide the progress views; hiding the
     * tab sets it again.
     */
    boolean isStaticWorking = true, isLoaderActive = true;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            // Stored so that startVideoActivity can launch from the host. It stays null if the
            // context is not an Activity.
            activity = (Activity) context;
        }
    }

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them.
     */
    public CameraFragmentHighway() {
    }

    public static Fragment newInstance(int position) {
        Bundle args = new Bundle();
        Fragment f = new CameraFragmentHighway();
        f.setArguments(args);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is stored because setUserVisibleHint has no view parameter and uses this field.
        view = inflater.inflate(R.layout.fragment_layout, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // If the tab was already made visible, the initialization that was put off happens now.
        isDirectLaunch = true;
        if (isReadyToCall)
            initializeViews(view);
    }


    /**
     * Each call creates a new adapter and listeners and reloads the file, so the cameras are
     * reread and reshuffled every time the tab returns.
     */
    private void initializeViews(View view) {
        Bundle bundle = new Bundle();
        // The event is logged on every initialization, not once per fragment.
        Application.getFireBaseInstance().logEvent("highway_cameras_tab", bundle);
        picasso = Picasso.with(view.getContext());
        progressBarMain = view.findViewById(R.id.progress_bar_main);
        loaderLayout = view.findViewById(R.id.loader_progress_bar_layout);
        layoutProgressBar = view.findViewById(R.id.layout_progress_bar);
        recyclerView = view.findViewById(R.id.recycler_view);
        // loaderLayout is shared with the adapter, and the ProgressLoadListener below shows the
        // same view.
        adapter = new CamerasAdapter(getActivity(), loaderLayout);
        // Only the three-argument onClick opens the preview.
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
        // Must run last, because setRecyclerViewData uses the views and the adapter bound above.
        setRecyclerViewData();
    }

    /**
     * CheckResult is suppressed because the Disposable from subscribe is dropped. Since ReadFile
     * returns true every time, the adapter always receives setAdaperData's list, which is empty if
     * the read failed.
     */
    @SuppressLint("CheckResult")
    public void setRecyclerViewData() {
        // Cleared on the main thread before the IO work begins, so a reload does not stack new
        // cameras on top of old ones.
        modelList.clear();
        progressBarMain.setVisibility(View.VISIBLE);
        layoutProgressBar.setVisibility(View.VISIBLE);
        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        // The adapter is attached while still empty; data arrives when the subscriber calls
        // setData.
        recyclerView.setAdapter(adapter);
        // Cameras are read from the locally stored file off the main thread
        Single.fromCallable(() -> ReadFile("highway"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> adapter.setData(setAdaperData()), e -> Timber.e(e, "SingleRX %s ", "saveStatuses"));


    }

    @NonNull
    private File createFile(Context context, String dir_name, String fileName) {
        // getDir creates the directory when it is missing. The mkdirs fallback only logs a failure
        // and still returns the File.
        File mediaStorageDir = context.getDir(dir_name, Context.MODE_PRIVATE);
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.e("ImageSaver", "Error creating directory " + mediaStorageDir);
            }
        }
        // The file may not exist; FileInputStream then throws inside ReadFile and the exception is
        // swallowed.
        return new File(mediaStorageDir, fileName);
    }

    /**
     * Adds to modelList, which setRecyclerViewData clears before each read. Any
     * exception is printed and swallowed, and the method still returns true.
     */
    public boolean ReadFile(String filePath) {
        List<Item> listArray = new ArrayList<>();
        String text = null;
        try {
            // This runs on an IO thread. After detach, getActivity() is null and the resulting
            // exception leaves modelList empty.
            File file = createFile(getActivity(), "camFolder", filePath);
            FileInputStream fis = new FileInputStream(file);

            try {
                FileChannel fc = fis.getChannel();
                // The file is mapped read-only in full and decoded with the default charset, which
                // is UTF-8 on Android.
                MappedByteBuffer bb = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());
                text = Charset.defaultCharset().decode(bb).toString();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                fis.close();
            }

            JSONObject json = new JSONObject(text);
            // The key is exactly "items:", with the colon, and the file must match it.
            JSONArray itemsArray = json.getJSONArray("items:");

            // Every entry must carry id, name, url_mjpeg, country, city, thumbnail and flag, with
            // an id that parseInt accepts. One bad entry throws and ends the read.
            for (int i = 0; i < itemsArray.length(); i++) {

                JSONObject cameraObject = itemsArray.getJSONObject(i);
                String id = cameraObject.getString("id");
                String name = cameraObject.getString("name");
                String urlMjpeg = cameraObject.getString("url_mjpeg");
                String country = cameraObject.getString("country");
                String city = cameraObject.getString("city");
                String thumbnail = cameraObject.getString("thumbnail");
                String flag = cameraObject.getString("flag");
                // Item gets the id first; the MyModel built below drops the id and uses another
                // field order.
                listArray.add(new Item(Integer.parseInt(id), urlMjpeg, country, city, name, thumbnail, flag));
            }

            // Because copying follows the full parse, one bad entry leaves modelList empty. If
            // entry four of five fails, three Items were parsed but zero cameras are shown.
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
     * Runs on the main thread after the read. While isLoaderActive, it hides the progress views
     * and reveals the list. It then shuffles modelList in place and returns that same list, so the
     * order differs on every load.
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
     * MyModel is sent as the "itemCamera" extra, which requires it to be Serializable or
     * Parcelable. "file" is "highway", the name that ReadFile reads.
     */
    private void startVideoActivity(MyModel model, View view, List<MyModel> list) {
        Intent intent = new Intent(getActivity(), CameraPreviewActivity.class);
        intent.putExtra("itemCamera", model);
        intent.putExtra("file", "highway");
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        // Launches through the Activity captured in onAttach.
        activity.startActivity(intent);

    }


    /**
     * Network path: Retrofit runs the request in the background and, on Android, calls onResponse
     * on the main thread, where the list and views are updated.
     */
    private void callApi() {

        callCameras().enqueue(new Callback<CamerasItem>() {
            @Override
            public void onResponse(@NotNull Call<CamerasItem> call, @NotNull Response<CamerasItem> response) {
                modelList.clear();
                CamerasItem camerasItem = response.body();
                itemList = new ArrayList<>();
                // A null body, as with a non-2xx response, keeps itemList as an empty list, which
                // clears the display. A null getItems() skips everything below and leaves
                // modelList cleared.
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
                        // cameraPreviewList is not cleared along with modelList, so it grows with
                        // each response.
                        cameraPreviewList.add(new MyModel(urlMjpeg, thumbnail, name, city, flag, country));
                    }
                    Collections.shuffle(modelList);
                    adapter.setData(modelList);
                    // The adapter is set again after the data update.
                    recyclerView.setAdapter(adapter);
                }
            }

            // A failure is ignored, so the progress views keep their current state.
            @Override
            public void onFailure(Call<CamerasItem> call, Throwable t) {
            }
        });


    }

    private Call<CamerasItem> callCameras() {
        // A new APIInterface proxy is built from ApiClient.getRetrofit() on every call.
        Retrofit retrofit = ApiClient.getRetrofit();
        APIInterface apiInterface = retrofit.create(APIInterface.class);
        return apiInterface.getHighwayCameras();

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
        // Every flag is restored to its field initializer value, so the visibility handshake
        // starts over.
        isStaticWorking = true;
        isReadyToCall = false;
        isViewCreated = false;
        isRecyclerViewInitialized = false;
        isDirectLaunch = false;
        isLoaderActive = true;
    }

    /**
     * Three cases: (1) if visible before the view exists, isReadyToCall is set and onViewCreated
     * initializes; (2) if visible with a view after an earlier hide, it initializes now; (3) if
     * visible with a view but never hidden, only isReadyToCall is set.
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
            // Hiding the tab resets isLoaderActive and sets isViewCreated, so the next showing
            // rebuilds the tab. Views change only once isRecyclerViewInitialized confirms they are
            // bound.
            isLoaderActive = true;
            isViewCreated = true;
            if (isRecyclerViewInitialized) {
                recyclerView.setVisibility(View.GONE);
                loaderLayout.setVisibility(View.GONE);
            }
        }
    }
}
