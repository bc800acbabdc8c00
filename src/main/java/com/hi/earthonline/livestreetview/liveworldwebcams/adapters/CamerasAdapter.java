/*
 * Shows webcam entries in a RecyclerView a page at a time, exposing only the first mCurrentLimit
 * entries of the list given to setData. When the last exposed row binds, onBindViewHolder shows
 * the loader and starts loadThumbnail, which downloads upcoming images through Glide one after
 * another. It then posts a task that raises the limit by PAGE_LIMIT and announces the new rows.
 * mIsLoading is shared by these steps so that only one load runs at a time.
 */
package com.hi.earthonline.livestreetview.liveworldwebcams.adapters;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.hi.earthonline.livestreetview.liveworldwebcams.R;
import com.hi.earthonline.livestreetview.liveworldwebcams.adapters.itemHolders.CamsViewHolder;
import com.hi.earthonline.livestreetview.liveworldwebcams.listeners.ItemClickListner;
import com.hi.earthonline.livestreetview.liveworldwebcams.listeners.ProgressLoadListener;
import com.hi.earthonline.livestreetview.liveworldwebcams.models.MyModel;

import java.io.File;
import java.util.List;

public class CamerasAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Full data set from setData; entries may be null, and loadThumbnail skips those.
     */
    private List<MyModel> list;
    private Activity mActivity;
    /**
     * Set when a page load starts and cleared by its posted task or by a failure; while set,
     * binding the last row starts nothing.
     */
    private boolean mIsLoading;
    /**
     * Rows exposed so far: starts at PAGE_LIMIT and grows by PAGE_LIMIT after each finished load.
     */
    private int mCurrentLimit = PAGE_LIMIT;
    RelativeLayout mLoaderProgress;
    ProgressLoadListener progressLoadListener;
    ItemClickListner itemClickListner;
    private static final int TYPE_ADD = 1;
    private static final int TYPE_VIDEO = 0;
    private static final int PAGE_LIMIT = 5;

    public CamerasAdapter(FragmentActivity activity, RelativeLayout loaderProgress) {
        mActivity = activity;
        this.mLoaderProgress = loaderProgress;
    }


    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {


        View view;
        // Every row uses the same layout and holder, whatever viewType is.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_web_cam_view, parent, false);
        return new CamsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        // Reaching the last visible item starts preloading the next page
        if (mCurrentLimit == position + 1 && mCurrentLimit <= list.size()) {

            if (!mIsLoading) {
                mLoaderProgress.setVisibility(View.VISIBLE);
                mIsLoading = true;
                // Starts one past the bound row, at the first entry not yet exposed. With exactly
                // 5 entries and limit 5 there is nothing to fetch, so the posted task raises the
                // limit to 10 but inserts zero rows.
                loadThumbnail(0, position + 1);
            }
        }


        CamsViewHolder camsViewHolder = (CamsViewHolder) holder;

        camsViewHolder.onBindData(mActivity, list.get(position), position);


        // Uses the position captured at bind time; setListener must have been called before a row
        // is tapped.
        camsViewHolder.emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                itemClickListner.onClick(position, ((CamsViewHolder) holder).tvCamName, list.get(position));

            }
        });
    }


    /**
     * Downloads the images of the next three non-null entries after position, one at a time,
     * before raising the limit. Null entries are skipped without being counted. A failed download
     * counts like a success, so the chain always moves on. For example, binding index 4 with limit
     * 5 fetches 5, 6 and 7, then announces the rows from 5 up to the new limit as inserted.
     */
    private void loadThumbnail(final int count, final int position) {
        try {
            if (count <= 2 && position < list.size()) {

                if (list.get(position) == null) {
                    loadThumbnail(count, position + 1);
                } else {
                    Glide.with(mActivity).load(list.get(position).getImage_url()).downloadOnly(new SimpleTarget<File>() {

                        @Override
                        public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                            loadThumbnail(count + 1, position + 1);
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            loadThumbnail(count + 1, position + 1);
                        }
                    });
                }

            } else {
                // The Handler uses the looper of the thread that ends the chain, and new rows
                // appear 2000 ms after the last download ends.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int shown = getItemCount();
                        mIsLoading = false;
                        mCurrentLimit += PAGE_LIMIT;
                        // With 8 entries and limit 5, shown is 5 and the count becomes 8, so 3
                        // rows are inserted at index 5.
                        notifyItemRangeInserted(shown, getItemCount() - shown);
                        mLoaderProgress.setVisibility(View.GONE);
                    }
                }, 2000);
            }
        } catch (Exception e) {
            // Hiding the loader and clearing the flag lets a later bind of the last row start the
            // load again.
            e.printStackTrace();
            mLoaderProgress.setVisibility(View.GONE);
            mIsLoading = false;
        }
    }


    @Override
    public int getItemCount() {

        // Rows shown are the smaller of mCurrentLimit and the list size; for example, 12 entries
        // with limit 10 give 10 rows.
        if (list == null)
            return 0;
        else
            return mCurrentLimit <= list.size() ? mCurrentLimit : list.size();
    }


    /**
     * Keeps mCurrentLimit, so a new list shows as many rows as the current limit allows.
     */
    public void setData(List<MyModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setListener(ItemClickListner itemClickListner) {
        this.itemClickListner = itemClickListner;
    }

    public void setProgressLoadListener(ProgressLoadListener progressLoadListener) {
        this.progressLoadListener = progressLoadListener;
    }
}
