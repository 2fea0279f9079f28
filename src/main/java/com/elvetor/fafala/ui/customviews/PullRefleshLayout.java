/*
 * Pull-to-refresh layout with a material-style header coloured from the google_colors array. The
 * header is registered both as the header view and as a UI handler, so it animates with the pull.
 * It uses timing defaults like the classic variant but with a stiffer resistance of 2.5.
 * RefreshHandler narrows the library's refresh callback to one that receives this layout type.
 */
package com.elvetor.fafala.ui.customviews;

import android.content.Context;
import android.util.AttributeSet;

import com.elvetor.fafala.R;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

public class PullRefleshLayout extends PtrFrameLayout {	
	public PullRefleshLayout(Context context) {
		super(context);
		initHeader();
	}

	public PullRefleshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHeader();
	}

	public PullRefleshLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initHeader();
	}
	
	private void initHeader(){
		MaterialHeader header = new MaterialHeader(getContext());
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with the height set by the
        // header's content.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, in.srain.cube.views.ptr.util.PtrLocalDisplay.dp2px(10.0F), 0, in.srain.cube.views.ptr.util.PtrLocalDisplay.dp2px(10.0F));
        // Gives the header its frame before the frame installs it, in the same order as the calls
        // below.
        header.setPtrFrameLayout(this);
		setHeaderView(header);
		addPtrUIHandler(header);
		
		setLoadingMinTime(500);
        setResistance(2.5f);
        setRatioOfHeaderHeightToRefresh(1.2f);
        setDurationToClose(200);
        setDurationToCloseHeader(1000);
        setPullToRefresh(false);
        setKeepHeaderWhenRefresh(true);
        setLoadingMinTime(500);
	}
	
	/**
	 * 设置刷新和加载处理器
	 * 
	 * @param myReflesHandler
	 */
	public void setHandler(PtrHandler myReflesHandler) {
		setPtrHandler(myReflesHandler);
	}

	/**
	 * A handler that hands the refresh on to onRefresh with this layout.
	 */
	public static abstract class RefreshHandler extends PtrDefaultHandler {
		@Override
		public void onRefreshBegin(PtrFrameLayout frame) {
			// The cast assumes this handler is set only on a PullRefleshLayout; any other frame
			// throws ClassCastException.
			onRefresh((PullRefleshLayout) frame);
		}

		public abstract void onRefresh(PullRefleshLayout layout);

		public abstract void onLoadMore(PullRefleshLayout layout);
	}
}
