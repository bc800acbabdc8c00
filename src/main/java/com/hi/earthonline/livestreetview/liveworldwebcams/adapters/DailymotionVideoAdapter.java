/*
 * Shows video entries as RecyclerView rows, each with a name, a location, a flag image and a
 * WebView driven by a WebViewManager. Rows are paged through the same limit and loading-flag
 * scheme as CamerasAdapter: binding the last exposed row runs loadThumbnail, which posts the raise
 * of mCurrentLimit and the insert notice. Each bind builds a fresh WebViewManager for the row's
 * video URL. Its callback hides the row's progress bar on the UI thread. setData must run before
 * the adapter is attached, because getItemCount reads the list's size.
 */
package com.hi.earthonline.livestreetview.liveworldwebcams.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dailymotion.android.player.sdk.PlayerWebView;
import com.hi.earthonline.livestreetview.liveworldwebcams.R;
import com.hi.earthonline.livestreetview.liveworldwebcams.models.MyModel;
import com.hi.earthonline.livestreetview.liveworldwebcams.webmanager.WebInterfaceImplementer;
import com.hi.earthonline.livestreetview.liveworldwebcams.webmanager.WebViewManager;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Pages items like CamerasAdapter, with PAGE_LIMIT 10. Here loadThumbnail downloads nothing, so
 * the limit grows right after the bind's layout pass.
 */
public class DailymotionVideoAdapter extends RecyclerView.Adapter<DailymotionVideoAdapter.CamsViewHolder> {

    public static final String TAG = "DailymotionVideoAdapter";
    public static final int VIEW_TYPE_ITEM = 4;
    public static final int VIEW_TYPE_SEARCH_BUTTON = 3;
    public static final int VIEW_TYPE_TOP_ICON_CONTAINER = 2;
    public static final int VIEW_TYPE_AD = 1;
    /**
     * List given to setData; its first mCurrentLimit entries are exposed as rows.
     */
    private List<MyModel> mList;
    private Context mContext;
    private boolean mFullscreen = false;
    private String mWhoIs = "";
    private int mVideoPlayerPosition = -1;
    private PlayerWebView mCurrentPlayer = null;
    private Activity activity;
    private int adPositioninterval;
    private boolean mIsLoading;
    private int mCurrentLimit = PAGE_LIMIT;
    private RelativeLayout mLoadMoreProgress;

    private static final int PAGE_LIMIT = 10;


    public DailymotionVideoAdapter(Activity activity, RelativeLayout loadMoreContainer) {
        super();
        this.activity = activity;
        // Stable ids are the positions themselves, which stay valid because paging only appends
        // rows at the end.
        setHasStableIds(true);
        this.mLoadMoreProgress = loadMoreContainer;
    }

    /**
     * Maps a position to a bucket of 100 positions: 0–99 gives "1", 250 gives "3", 399 gives "4",
     * and anything above 399 gives "5".
     */
    private String getPageNumber(int pos) {

        if (pos > 399)
            return String.valueOf(5);
        if (pos > 299)
            return String.valueOf(4);
        else if (pos > 199)
            return String.valueOf(3);
        else if (pos > 99)
            return String.valueOf(2);
        else
            return String.valueOf(1);

    }

    /**
     * Both branches only step to the next position, and count never grows. The recursion therefore
     * runs once per remaining entry, always ends with position equal to mList.size(), and then
     * posts the raise of the limit by PAGE_LIMIT.
     */
    private void loadThumbnail(final int count, final int position) {
        try {
            if (count <= 2 && position < mList.size()) {

                if (mList.get(position) == null) {
                    loadThumbnail(count, position + 1);
                } else {
                    loadThumbnail(count, position + 1);
                }

            } else {
                // Posted, since this runs inside the bind of a layout pass, where a notify throws.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Count before the raise: with 14 entries and limit 10, shown is 10 and
                        // the count becomes 14, so 4 rows are inserted at index 10.
                        int shown = getItemCount();
                        mIsLoading = false;
                        mCurrentLimit += PAGE_LIMIT;
                        notifyItemRangeInserted(shown, getItemCount() - shown);
                        mLoadMoreProgress.setVisibility(View.GONE);
                    }
                });
            }
        } catch (Exception e) {
            // Unlike CamerasAdapter, a failure here leaves mIsLoading and the progress view
            // unchanged.
            e.printStackTrace();
        }
    }

    @Override
    @NonNull
    public CamsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_video_web_view, parent, false);
        return new CamsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CamsViewHolder holder, final int position) {

        // Fires only on the bind of the last exposed row, and only while the list still has at
        // least mCurrentLimit entries.
        if (mCurrentLimit == position + 1 && mCurrentLimit <= mList.size()) {
            if (!mIsLoading) {
                mLoadMoreProgress.setVisibility(View.VISIBLE);
                mIsLoading = true;
                loadThumbnail(0, position + 1);
            }
        }
        // The holder receives the bound Activity, which its WebViewManager and progress callback
        // need.
        holder.onBindData(activity, mList.get(position), position);

    }


    public void setData(List<MyModel> list)
    {
        this.mList = list;
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        // Returns the smaller of the limit and the list size; 7 entries with limit 10 give 7 rows.
        return mCurrentLimit <= mList.size() ? mCurrentLimit : mList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * One row of the list. Fields keep the latest bound model and position, because holders are
     * reused for other rows.
     */
    public class CamsViewHolder extends RecyclerView.ViewHolder implements WebViewManager.VideoWebViewCalls, View.OnTouchListener {

        public RelativeLayout camItem;
        public View emptyView;
        WebViewManager webViewManager;
        WebView webView;
        ProgressBar progressBarContainer;
        MyModel myModel;
        int pos;
        public TextView tvCamName;
        public TextView tvCityCountry;
        ImageView ivFlag;

        public CamsViewHolder(View itemView) {
            super(itemView);
            webView = itemView.findViewById(R.id.webview_container);
            tvCamName = itemView.findViewById(R.id.tv_cam_name);
            tvCityCountry = itemView.findViewById(R.id.tv_cam_country_city);
            ivFlag = itemView.findViewById(R.id.iv_flag);

            camItem = itemView.findViewById(R.id.cam_item);
            emptyView = itemView.findViewById(R.id.empty_view);
            progressBarContainer = itemView.findViewById(R.id.progress_bar_container);
        }

        public void onBindData(final Activity mActivity, MyModel myModel, int position) {
            this.myModel = myModel;
            this.pos = position;

            // The name line reads "city-name" and the second line "city,country".
            tvCamName.setText(myModel.getCity() + "-" + myModel.getName());
            tvCityCountry.setText(myModel.getCity() + "," + myModel.getCountry());
            // RGB_565 stores 2 bytes per pixel instead of 4 and drops the alpha channel, which
            // suits a flag thumbnail.
            Picasso.with(itemView.getContext()).load(myModel.getFlag_url()).config(Bitmap.Config.RGB_565).into(ivFlag);


            // A new manager is built on every bind, so a reused holder drops the previous row's
            // manager. The progress bar passed in is the same view as progressBarContainer.
            webViewManager = new WebViewManager(mActivity, myModel.getVideo_url(), webView, (ProgressBar) itemView.findViewById(R.id.progress_bar_container), new WebInterfaceImplementer() {
                @Override
                public void hideProgress(int position) {
                    super.hideProgress(position);
                    // Views may only be changed on the UI thread, so the hide is posted there.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            itemView.findViewById(R.id.progress_bar_container).setVisibility(View.GONE);
                        }
                    });

                }
            });
        }


        /**
         * Clears form data, cache and history first, so a reused WebView carries nothing over from
         * its previous page.
         */
        public void initWebView(String url) {
            webView.clearFormData();
            webView.clearCache(true);
            webView.clearHistory();
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onLoadResource(WebView view, String url) {
                    super.onLoadResource(view, url);

                }

                // Hides the spinner once the page has loaded; onPageStarted shows it again for
                // each new load.
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    webView.setVisibility(View.VISIBLE);
                    progressBarContainer.setVisibility(View.GONE);

                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    webView.setVisibility(View.VISIBLE);
                    progressBarContainer.setVisibility(View.VISIBLE);


                }
            });


            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setDisplayZoomControls(false);

            String frame = getHtmlData(url);
            // loadData takes the markup as data rather than fetching it, and the null encoding
            // leaves the choice to the WebView.
            webView.loadData(frame, "text/html", null);
        }

        /**
         * Wraps the URL in an img tag, 380 by 200, on a black page; if the image cannot load, its
         * alt text reads 'No Video Found'.
         */
        public String getHtmlData(String url) {
            String htmlDataIframe = "<img src=" + url + " alt='No Video Found' height=200" +
                    " width=380 align='center'/>";

            return "<html><head>" +
                    "  <title title='Index'></title>" +
                    "</head>" +
                    "<body bgcolor='#000'>"
                    + htmlDataIframe +
                    "</body></html>";
        }


        @Override
        public void onNextVideo() {

        }

        @Override
        public void onPreviousVideo() {

        }

        @Override
        public void onNextVideofinish() {

        }

        @Override
        public void onPreviousVideoFinish() {

        }

        /**
         * Returning false leaves the touch unconsumed, so the view's normal handling still runs.
         */
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            return false;
        }
    }
}
