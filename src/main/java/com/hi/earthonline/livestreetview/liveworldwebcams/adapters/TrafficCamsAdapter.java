/*
 * Lists traffic cameras in a RecyclerView with three row kinds chosen by getItemViewType: a detail
 * header at position 0, a banner ad wherever the list holds null, and a camera row elsewhere.
 * onCreateViewHolder inflates the matching layout and holder. onBindViewHolder casts to that
 * holder and passes it the model, its position and the list size.
 */
package com.hi.earthonline.livestreetview.liveworldwebcams.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hi.earthonline.livestreetview.liveworldwebcams.R;
import com.hi.earthonline.livestreetview.liveworldwebcams.adapters.itemHolders.AddViewHolder;
import com.hi.earthonline.livestreetview.liveworldwebcams.adapters.itemHolders.TrafficCamsItemHolder;
import com.hi.earthonline.livestreetview.liveworldwebcams.adapters.itemHolders.VideoDetailsItemsHolder;
import com.hi.earthonline.livestreetview.liveworldwebcams.models.MyModel;

import java.util.List;

public class TrafficCamsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int ITEM_TYPE_VIDEO_DETAIL = 0;
    private static final int ITEM_TYPE_VIDEO_LIST = 1;
    private static final int ITEM_TYPE_AD = 2;

    /**
     * List from setData; null entries mark ad slots, and entry 0 feeds the detail header.
     */
    public List<MyModel> camItems;

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header even when entry 0 is null; for example, [a, null, b] gives
        // detail, ad and list rows.
        if (position == 0) return ITEM_TYPE_VIDEO_DETAIL;
        if (camItems.get(position) == null ) {
            return ITEM_TYPE_AD;
        } else {
            return ITEM_TYPE_VIDEO_LIST;
        }
    }


    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder;
        View view;

        switch (viewType) {
        case ITEM_TYPE_AD:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_small_banner_view, parent, false);
                viewHolder = new AddViewHolder(view);
                break;
        case ITEM_TYPE_VIDEO_DETAIL:

                 view = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_video_details_view, parent, false);
                 viewHolder = new VideoDetailsItemsHolder(view);
            break;

        case ITEM_TYPE_VIDEO_LIST:

            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_cams_list_view, parent, false);
            viewHolder = new TrafficCamsItemHolder(view);
            break;

        // getItemViewType returns only the three types above, so this branch is not reached from
        // it.
        default:
            viewHolder = null;
         }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Holders receive the full size so that each row can relate its position to the total.
        int listSize = camItems.size();

        int itemType =  getItemViewType(position);

           switch (itemType) {

               case ITEM_TYPE_VIDEO_DETAIL:
                   VideoDetailsItemsHolder videoDetailsItemsHolder = (VideoDetailsItemsHolder) holder;
                   videoDetailsItemsHolder.onBindData(camItems.get(position),position, listSize);
                   break;

               case ITEM_TYPE_VIDEO_LIST:

                   TrafficCamsItemHolder trafficCamsItemHolder = (TrafficCamsItemHolder) holder;
                   trafficCamsItemHolder.onBindData(camItems.get(position),position, listSize);
                   break;


               case ITEM_TYPE_AD:

                   AddViewHolder addViewHolder = (AddViewHolder) holder;
                   // Ad rows need only their position; their null entry is never read.
                   addViewHolder.onShowAd(position);

           }

    }

    @Override
    public int getItemCount() {
        // Reports no rows until setData supplies a list.
        if(camItems == null) return 0;
        return camItems.size();
    }


    /**
     * Replaces the whole list and redraws every row, so view types are computed again from the new
     * nulls.
     */
    public void setData(List<MyModel> camItems)
    {
        this.camItems = camItems;
        notifyDataSetChanged();
    }
}
