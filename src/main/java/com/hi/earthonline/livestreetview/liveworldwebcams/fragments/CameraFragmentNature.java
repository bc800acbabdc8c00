/*
 * Lists nature webcams in a RecyclerView, read from the JSON file "nature" in the app-private
 * directory camFolder. setUserVisibleHint and onViewCreated trade flags so that setup starts only
 * once the tab is visible and its view exists; setup goes through initializeViews, which looks up
 * the views, builds the adapter and calls setRecyclerViewData. That method shows the progress
 * views and runs ReadFile on an IO thread to fill modelList. Back on the main thread,
 * setAdaperData hides the progress views, shuffles the list and hands it to the adapter. A row tap
 * opens CameraPreviewActivity with the tapped model.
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
 * Tab that lists nature webcams parsed from a JSON file in app-private storage. Views are set up
 * lazily, only once the tab is visible and its view exists. The boolean flags below coordinate
 * that.
 */
public class CameraFragmentNature extends Fragment {
    /**
     * Used by two threads in turn: it is cleared on the main thread, filled by ReadFile on an IO
     * thread, then shuffled and passed as this same instance to the adapter.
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
     * Handshake flags. isDirectLaunch records that onViewCreated has run, isViewCreated that the
     * tab has been hidden at least once, isReadyToCall that it became visible before its view
     * existed, and isLoaderActive that the next load must swap the progress views for the list.
     */
    boolean isViewCreated = false;
    boolean isReadyToCall = false;
    boolean isDirectLaunch = false;
    /**
     * Set once the list has been revealed, so hiding the tab only touches views that
     * initializeViews has already looked up; before that, recyclerView and loaderLayout are still
     * null.
     */
    boolean isRecyclerViewInitialized = false;
    boolean isStaticWorking = true;
    boolean isLoaderActive = true;
    LinearLayoutManager mLayoutManager;
    Activity activity;

    /**
     * Keeps the host activity for startVideoActivity, which launches through it; a context that is
     * not an Activity leaves it null.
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
        Fragment fragment = new CameraFragmentNature();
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
     * If the tab became visible before this point, isReadyToCall is already set and setup runs
     * now. Otherwise setting isDirectLaunch lets a later visible hint do it.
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
     * Needs the inflated view, since every lookup uses it. Each call builds a new adapter, logs a
     * tab-open analytics event and reloads the file, so showing the tab again repeats the whole
     * load.
     */
    private void initializeViews(View view) {
        Bundle bundle = new Bundle();
        Application.getFireBaseInstance().logEvent("nature_cameras_tab", bundle);
        picasso = Picasso.with(view.getContext());
        progressBarMain = view.findViewById(R.id.progress_bar_main);
        loaderLayout = view.findViewById(R.id.loader_progress_bar_layout);
        layoutProgressBar = view.findViewById(R.id.layout_progress_bar);
        recyclerView = view.findViewById(R.id.recycler_view);
        adapter = new CamerasAdapter(getActivity(), loaderLayout);
        // The three-argument callback opens the preview for the tapped model.
        adapter.setListener(new ItemClickListner() {
            @Override
            public void onClick(int position, View view, MyModel modelClicked) {
                startVideoActivity(modelClicked, view, modelList);
            }

            @Override
            public void onClick(int position) {
            }
        });
        adapter.setProgressLoadListener(new ProgressLoadListener() {
            @Override
            public void loadProgressBar() {
            }
        });

        setRecyclerViewData();

    }

    @SuppressLint("CheckResult")
    public void setRecyclerViewData() {
        // Cleared before the background read starts because ReadFile appends; without this, a
        // repeated load would list every camera twice.
        modelList.clear();

        // These stay visible until setAdaperData hides them, which it does only while
        // isLoaderActive is true.
        progressBarMain.setVisibility(View.VISIBLE);
        layoutProgressBar.setVisibility(View.VISIBLE);

        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);

        // ReadFile catches its own exceptions and returns true, so the success branch runs even
        // when parsing failed and left modelList empty. setAdaperData and setData run on the main
        // thread because they touch views. The subscription is not kept, hence the CheckResult
        // suppression.
        Single.fromCallable(() -> ReadFile("nature"))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        success -> adapter.setData(setAdaperData())
                        , error -> Timber.e(error, "SingleRX %s ", "saveStatuses")
                );

    }

    @NonNull
    private File createFile(Context context, String directoryName, String fileName) {
        // getDir yields the named app-private directory. Only a File path is built here, so a
        // missing file shows up later as a FileNotFoundException when ReadFile opens it.
        File directory = context.getDir(directoryName, Context.MODE_PRIVATE);
        if (!directory.exists() && !directory.mkdirs()) {
            Log.e("ImageSaver", "Error creating directory " + directory);
        }
        return new File(directory, fileName);
    }

    /**
     * Appends one MyModel per JSON entry to modelList, which setRecyclerViewData clears first. Any
     * exception is swallowed and true is still returned. That includes a null getActivity() after
     * the fragment detaches.
     */
    public boolean ReadFile(String fileName) {
        List<Item> list = new ArrayList<>();
        try {

            String content = null;
            File file = createFile(getActivity(), "camFolder", fileName);
            FileInputStream fis = new FileInputStream(file);
            try {
                FileChannel fc = fis.getChannel();
                // Maps the whole file read-only and decodes it with the platform default charset.
                // A failure is printed and leaves content null, while the finally block still
                // closes the stream.
                MappedByteBuffer bb = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());
                content = Charset.defaultCharset().decode(bb).toString();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                fis.close();
            }
            // Expects a top-level object holding an array under the key "items:" exactly as
            // written. Each element needs id, name, url_mjpeg, country, city, thumbnail and flag,
            // or getString throws.
            JSONObject json = new JSONObject(content);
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

                // id must parse as an int. Entries go into the local list first and are copied
                // only after the loop, so one bad entry among, say, 50 throws to the outer catch
                // and leaves modelList empty rather than half filled.
                list.add(new Item(Integer.parseInt(id), mJpeg, country, city, name, thumbnail, flag));

            }
            for (int i = 0; i < list.size(); i++) {
                String url = list.get(i).getUrlMjpeg();
                String thumb = list.get(i).getThumbnail();
                String name = list.get(i).getName();
                String city = list.get(i).getCity();
                String flag = list.get(i).getFlag();
                String country = list.get(i).getCountry();

                // MyModel is built without the numeric id; only these six strings reach the
                // adapter and the preview.
                modelList.add(new MyModel(url, thumb, name, city, flag, country));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Runs on the main thread after the read. The first call after a reset hides the progress
     * views, reveals the list and clears isLoaderActive. Every call reshuffles, so the order
     * changes on each load.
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
     * Sends the tapped model plus the "nature" tag naming the file this tab reads, and launches
     * through the activity stored in onAttach.
     */
    private void startVideoActivity(MyModel itemCamera, View view, List<MyModel> list) {
        Intent intent = new Intent(getActivity(), CameraPreviewActivity.class);

        intent.putExtra("itemCamera", itemCamera);
        intent.putExtra("file", "nature");
        intent.putExtras(new Bundle());
        activity.startActivity(intent);
    }

    /**
     * Network route to the same list: it fetches nature cameras with Retrofit and rebuilds
     * modelList from the response body in the callback.
     */
    private void callApi() {
        Call<CamerasItem> call = callCameras();
        call.enqueue(new Callback<CamerasItem>() {
            @Override
            public void onResponse(@NotNull Call<CamerasItem> call, @NotNull final Response<CamerasItem> response) {

                modelList.clear();
                CamerasItem itemResponse = response.body();
                itemList = new ArrayList<>();
                // A null body leaves itemList as an empty list, so the block below still hides the
                // loader and gives the adapter zero rows. The update is skipped only when
                // getItems() returns null.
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

            // A failed request changes nothing, so the progress views stay as they were.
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
     * Restores all six flags to their field initializers, so a new view on this instance goes
     * through the visibility handshake from the start.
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
     * When the tab is visible and both isDirectLaunch and isViewCreated are set, initializeViews
     * runs at once. Any other visible case only sets isReadyToCall for onViewCreated to check.
     * Example: an offscreen tab gets false, then onViewCreated, then true when shown, which calls
     * initializeViews.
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
            // Hiding rearms isLoaderActive because the list is hidden here; the next load then
            // makes it visible again in setAdaperData.
            isViewCreated = true;
            isLoaderActive = true;
            if (isRecyclerViewInitialized) {
                recyclerView.setVisibility(View.GONE);
                loaderLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds a new Retrofit service on every call and returns the nature-camera request without
     * running it; callApi enqueues it.
     */
    private Call<CamerasItem> callCameras() {
        return ApiClient.getRetrofit().create(APIInterface.class).getNatureCameras();
    }
}
