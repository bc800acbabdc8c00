/*
 * Binds MainActivity's view fields to views found under a root view, and sends clicks on the
 * try-again view to the activity's onClick. The constructor looks up each view by id with Butter
 * Knife's Utils, which throws if a required view is missing or has the wrong type. unbind undoes
 * this by clearing the fields and detaching the click listener. It is meant to run once after
 * construction, and a second call throws.
 */
package com.hi.earthonline.livestreetview.liveworldwebcams.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hi.earthonline.livestreetview.liveworldwebcams.R;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    /**
     * Kept only so unbind can remove the click listener it set.
     */
    private View tryAgainView;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target) {
        // Uses the window's decor view as the root, so the activity must already have called
        // setContentView or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPagerVideosActivity, "field 'mViewPager'", ViewPager.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayoutVideosActivity, "field 'mTabLayout'", TabLayout.class);
        target.layoutConnection = Utils.findRequiredViewAsType(source, R.id.no_connection_visibility, "field 'layoutConnection'", RelativeLayout.class);
        target.layoutMainContent = Utils.findRequiredViewAsType(source, R.id.layout_main_content, "field 'layoutMainContent'", RelativeLayout.class);
        target.loadingProgress = Utils.findRequiredViewAsType(source, R.id.loading_progress, "field 'loadingProgress'", ProgressBar.class);
        target.layoutProgress = Utils.findRequiredViewAsType(source, R.id.layout_progress, "field 'layoutProgress'", RelativeLayout.class);
        target.tvSorry = Utils.findRequiredViewAsType(source, R.id.sorry, "field 'tvSorry'", TextView.class);
        // The description string only goes into the exception message when the id is not found.
        View view = Utils.findRequiredView(source, R.id.try_again, "method 'onClick'");
        tryAgainView = view;
        // The debouncing listener drops a repeat click that arrives before the previous one has
        // been handled, so rapid taps reach onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        // A null target means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPager = null;
        target.mTabLayout = null;
        target.layoutConnection = null;
        target.layoutMainContent = null;
        target.loadingProgress = null;
        target.layoutProgress = null;
        target.tvSorry = null;

        tryAgainView.setOnClickListener(null);
        tryAgainView = null;
    }
}
