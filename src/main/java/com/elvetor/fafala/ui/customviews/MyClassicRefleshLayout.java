/*
 * Pull-to-refresh layout built on the library's classic frame layout; each constructor applies the
 * same defaults through initDefaults.
 */
package com.elvetor.fafala.ui.customviews;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class MyClassicRefleshLayout extends PtrClassicFrameLayout {
	public MyClassicRefleshLayout(Context context) {
		super(context);
		initDefaults();
	}

	public MyClassicRefleshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDefaults();
	}

	public MyClassicRefleshLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initDefaults();
	}

	/**
	 * Refresh fires on release rather than mid-pull, once the pull reaches 1.2 times the header
	 * height under 1.7 resistance. The header stays visible while refreshing, and loading lasts at
	 * least 500 ms.
	 */
	private void initDefaults(){
		setLastUpdateTimeRelateObject(this);
		setLoadingMinTime(500);
        setResistance(1.7f);
        setRatioOfHeaderHeightToRefresh(1.2f);
        setDurationToClose(200);
        setDurationToCloseHeader(1000);
        setPullToRefresh(false);
        setKeepHeaderWhenRefresh(true);
	}
	
	/**
	 * 设置刷新和加载处理器
	 * 
	 * @param myReflesHandler
	 */
	public void setHandler(PtrHandler myReflesHandler) {
		setPtrHandler(myReflesHandler);
	}
	
}
