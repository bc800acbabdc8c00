/*
 * Binds a traffic-camera row and turns a tap on it into a bus event. ButterKnife fills the
 * annotated view fields in the constructor. onBindData then writes the camera's name and origin
 * and loads its thumbnail and flag. A tap on the root container posts a SelectVideoEvent carrying
 * the model stored at the last bind, so a tap only carries a camera after onBindData has run.
 */
package com.hi.earthonline.livestreetview.liveworldwebcams.adapters.itemHolders;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.hi.earthonline.livestreetview.liveworldwebcams.R;
import com.hi.earthonline.livestreetview.liveworldwebcams.models.MyModel;
import com.hi.earthonline.livestreetview.liveworldwebcams.rxEvents.RXEventBusUtils;
import com.hi.earthonline.livestreetview.liveworldwebcams.rxEvents.SelectVideoEvent;
import com.hi.earthonline.livestreetview.liveworldwebcams.utils.views.RoundRectCornerImageView;

public class TrafficCamsItemHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.video_thumbnail)
    RoundRectCornerImageView ivThumbnail;
    @BindView(R.id.tv_label_address)
    TextView tvlocation;

    @BindView(R.id.tv_label_origin)
    TextView tvOrigin;
    @BindView(R.id.root_container)
    RelativeLayout rootLayout;

    @BindView(R.id.iv_flag_country)
    ImageView ivFlagCountry;

    MyModel myModel;

    public TrafficCamsItemHolder(@NonNull View view) {
        super(view);
        // bind must come before setSelected, because the view fields are null until the binding
        // fills them.
        ButterKnife.bind(this, view);
        // Selecting the label lets long origin text scroll as a marquee, provided the layout sets
        // marquee ellipsizing.
        tvOrigin.setSelected(true);
    }

    /**
     * The pos and dataSize arguments are not read.
     */
    public void onBindData(MyModel myModel, int pos, int dataSize) {
        this.myModel = myModel;
        tvlocation.setText(myModel.getName());
        tvOrigin.setText(myModel.getCity() + ", " + myModel.getCountry());
        Glide.with(itemView.getContext()).load(myModel.getImage_url()).into(ivThumbnail);
        Glide.with(itemView.getContext()).load(myModel.getFlag_url()).into(ivFlagCountry);

    }

    @OnClick(R.id.root_container)
    public void onClickSelectVideo(View view) {
        RXEventBusUtils.getInstance().postEvent(new SelectVideoEvent(myModel));
    }
}
