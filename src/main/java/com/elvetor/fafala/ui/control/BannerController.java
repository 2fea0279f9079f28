/*
 * Replaces the frame's content with a ViewPager whose pages are ImageViews built from a copy of
 * the banners. start posts a runnable on the main thread that moves one page forward every
 * TURN_MS, wrapping to the first page, and re-posts itself. That chain runs until stop removes it,
 * so each start needs a matching stop. A tap on a page goes through RouteHandler with the banner's
 * route type and value.
 */
package com.elvetor.fafala.ui.control;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.tqw.banner.library.ScrollBanner;
import com.elvetor.fafala.R;
import com.elvetor.fafala.data.protobuf.global.PBBanner;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * The home's banners: one page a banner (its picture) in the banner frame, turned to the next every
 * few seconds while started; a tap goes where the banner's route says.
 */
public class BannerController {

    /**
     * The delay in milliseconds both before the first turn and between turns.
     */
    static final long TURN_MS = 4000;

    private final Activity activity;
    private final ViewPager pager;
    private final List<PBBanner> banners;
    /**
     * Bound to the main looper, so turns run on the UI thread whichever thread calls start.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            // With three banners the pages go 0→1→2→0. With zero or one banner nothing turns, but
            // the runnable keeps re-posting.
            if (banners.size() > 1) pager.setCurrentItem((pager.getCurrentItem() + 1) % banners.size());
            handler.postDelayed(this, TURN_MS);
        }
    };

    public BannerController(Activity activity, FragmentManager fragmentManager, ScrollBanner frame, List<PBBanner> banners) {
        this.activity = activity;
        // A copy, so later changes to the caller's list cannot change the page count under the
        // adapter.
        this.banners = new ArrayList<>(banners);
        // The frame is emptied first, so a new controller on the same frame replaces the old pager
        // instead of adding to it.
        frame.removeAllViews();
        pager = new ViewPager(activity);
        pager.setAdapter(new Pages());
        frame.addView(pager, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void start() {
        // Removing first keeps a repeated start from running two chains, which would turn pages
        // twice as often.
        handler.removeCallbacks(turn);
        handler.postDelayed(turn, TURN_MS);
    }

    public void stop() {
        handler.removeCallbacks(turn);
    }

    private class Pages extends PagerAdapter {
        @Override
        public int getCount() {
            return banners.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its ImageView, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final PBBanner banner = banners.get(position);
            ImageView image = new ImageView(activity);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Without a URL the placeholder is set directly. On a failed load, the error image is
            // the same placeholder.
            if (banner.imageURL == null || banner.imageURL.isEmpty()) {
                image.setImageResource(R.mipmap.pic_loading_default);
            } else {
                Picasso.with(activity).load(banner.imageURL).placeholder(R.mipmap.pic_loading_default)
                        .error(R.mipmap.pic_loading_default).into(image);
            }
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A banner without a route ignores taps.
                    if (banner.route != null) new RouteHandler(activity).route(banner.route.type, banner.route.value);
                }
            });
            // Added to the pager here and removed in destroyItem, which receives the same
            // ImageView back as the object.
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
