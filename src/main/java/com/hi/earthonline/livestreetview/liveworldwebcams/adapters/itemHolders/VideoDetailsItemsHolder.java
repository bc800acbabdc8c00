/*
 * Shows one video's place details and links the row to the app-wide RX event bus in both
 * directions. Taps on the location, weather or full-screen areas post events that carry the bound
 * position and the row view. A subscription to the bus hides the loading indicator when a
 * MediaPlayerEvent arrives. The subscription is made anew on each bind and on each attach, with
 * any live one disposed first.
 */
package com.hi.earthonline.livestreetview.liveworldwebcams.adapters.itemHolders;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hi.earthonline.livestreetview.liveworldwebcams.R;
import com.hi.earthonline.livestreetview.liveworldwebcams.models.MyModel;
import com.hi.earthonline.livestreetview.liveworldwebcams.rxEvents.FullScreenEvent;
import com.hi.earthonline.livestreetview.liveworldwebcams.rxEvents.LocationScreenEvent;
import com.hi.earthonline.livestreetview.liveworldwebcams.rxEvents.MediaPlayerEvent;
import com.hi.earthonline.livestreetview.liveworldwebcams.rxEvents.RXEventBusUtils;
import com.hi.earthonline.livestreetview.liveworldwebcams.rxEvents.WeatherScreenEvent;
import com.squareup.picasso.Picasso;
import com.wang.avi.AVLoadingIndicatorView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class VideoDetailsItemsHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.city_location)
    TextView tvCityLocation;
    @BindView(R.id.tv_city_country)
    TextView tvCityCountry;
    @BindView(R.id.iv_flag)
    ImageView ivFlag;
    @BindView(R.id.tv_flag_country)
    TextView tvCountry;
    @BindView(R.id.progress_loader)
    AVLoadingIndicatorView indicatorView;


    /**
     * Holds the current bus subscription; it stays null until the first bind or the first attach.
     */
    Disposable disposable;

    /**
     * Position from the last bind, sent with every click event; it reflects the adapter position
     * only as of that bind.
     */
    int pos;

    public VideoDetailsItemsHolder(@NonNull View view) {
        super(view);
        ButterKnife.bind(this, view);
        tvCityLocation.setSelected(true);
        // Selecting both labels lets long text scroll as a marquee, provided the layout sets
        // marquee ellipsizing.
        tvCityCountry.setSelected(true);
        // The row follows the bus only while it is in a window: a row taken off the list, or one
        // on a closed screen, lets go of its subscription.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                initializeEvent();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                disposable.dispose();
            }
        });
    }

    /**
     * Every event posted on the bus arrives here, and anything other than a MediaPlayerEvent is
     * ignored.
     */
    private void onReceiveEvent(Object object) {
        if (object instanceof MediaPlayerEvent) {
            indicatorView.hide();
        }
    }

    /**
     * The size argument is not read. Subscribing here also covers a holder that is bound again
     * while it stays attached, when no attach callback fires.
     */
    public void onBindData(MyModel model, int pos, int size) {
        initializeEvent();
        this.pos = pos;
        // A city of "Paris" and a name of "Louvre" show as "Paris - Louvre", and the line below
        // shows "Paris, France".
        tvCityLocation.setText(model.getCity() + " - " + model.getName());
        tvCityCountry.setText(model.getCity() + ", " + model.getCountry());
        Picasso.with(itemView.getContext()).load(model.getFlag_url()).into(ivFlag);
        tvCountry.setText(model.getCountry());
    }

    @OnClick(R.id.layout_location)
    public void onClickLocation() {
        RXEventBusUtils.getInstance().postEvent(new LocationScreenEvent(pos, itemView));
    }

    @OnClick(R.id.layout_weather)
    public void onClickWeather() {
        RXEventBusUtils.getInstance().postEvent(new WeatherScreenEvent(pos, itemView));
    }

    @OnClick(R.id.layout_full_screen)
    public void onClickFullScreen() {
        RXEventBusUtils.getInstance().postEvent(new FullScreenEvent(pos, itemView));
    }

    private void initializeEvent() {
        // a recycled holder is bound again, so drop the earlier subscription first
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // Subscribes to the shared subject, so each event posted while this subscription is live
        // reaches onReceiveEvent.
        disposable = RXEventBusUtils.getInstance().getSubject().subscribeOn(AndroidSchedulers.mainThread()).subscribe(o -> onReceiveEvent(o));
    }

}
