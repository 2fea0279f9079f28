/*
 * A pull-to-refresh frame that gets a MaterialHeader in every constructor. initHeader creates the
 * header, colours it from an array resource, and gives it full width, wrapped height and 10 dp of
 * vertical padding. It registers the header both as the header view and as a UI handler, so the
 * header follows pull progress. It also sets the pull and animation parameters.
 */
package com.elvetor.fafala.ui.customviews;

import android.content.Context;
import android.util.AttributeSet;

import com.elvetor.fafala.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

public class PullRefreshLayout extends in.srain.cube.views.ptr.PtrFrameLayout {
    public PullRefreshLayout(Context context) {
        super(context);
        initHeader();
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeader();
    }

    public PullRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHeader();
    }

    private void initHeader() {
        MaterialHeader header = new MaterialHeader(getContext());
        header.setColorSchemeColors(getResources().getIntArray(R.array.google_colors));
        // -1 and -2 are the MATCH_PARENT and WRAP_CONTENT values.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, in.srain.cube.views.ptr.util.PtrLocalDisplay.dp2px(10), 0, in.srain.cube.views.ptr.util.PtrLocalDisplay.dp2px(10));
        header.setPtrFrameLayout(this);
        setHeaderView(header);
        addPtrUIHandler(header);

        //Refresh set parameters
        setLoadingMinTime(500);
        // Pull resistance is 2.5, and a refresh triggers at 1.2 times the header height. Closing
        // animations last 200 ms and 1000 ms.
        setResistance(2.5f);
        setRatioOfHeaderHeightToRefresh(1.2f);
        setDurationToClose(200);
        setDurationToCloseHeader(1000);
        // With false, refresh starts on release rather than as soon as the threshold is passed.
        // The header stays visible while loading.
        setPullToRefresh(false);
        setKeepHeaderWhenRefresh(true);
        setLoadingMinTime(500);
    }

    /**
     * Passes the refresh callback to setPtrHandler unchanged.
     */
    public void setHandler(PtrHandler handler) {
        setPtrHandler(handler);
    }
}
