/*
 * Tab strip that follows a ViewPager. setItems inflates one title view per item, and setViewPager
 * attaches a listener that records the current page and scroll fraction. updateScrollPosition then
 * keeps the active tab within edgePadding of the visible edges, and draw paints an indicator bar
 * under an interpolated text rectangle. It also repaints the previous, current and next titles in
 * white, clipped to that rectangle, so the highlight seems to slide between tabs. When scrolling
 * stops, the strip snaps to the start for the first page, to the end for the last, and otherwise
 * just keeps the current tab visible.
 */
package com.elvetor.fafala.ui.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvetor.fafala.R;

import java.util.ArrayList;

/*
 * 导航栏样式
*/
public class NavigationHorizontalScrollView extends HorizontalScrollView{
	ViewPager viewPager;
	
	private int currentPosition = 0;
	/**
	 * The ViewPager's fraction, from 0 up to 1, of the way from currentPosition toward the next
	 * page; both compute methods blend the two tabs' bounds with it.
	 */
	private float positionOffset = 0f;
	private int itemCount;
	/**
	 * Given in dp here and converted to pixels in the constructor.
	 */
	private int edgePadding = 10;
	/**
	 * The last scroll target; scrollTo is called only when a new target differs from it.
	 */
	private int lastScrollX = 0;
	
	private LayoutInflater inflater;
	private ArrayList<String> items;
	private LinearLayout.LayoutParams itemLayoutParams;
	
	/**
	 * Three slots for the tabs at currentPosition − 1, currentPosition and currentPosition + 1,
	 * indexed by i − currentPosition + 1 in draw.
	 */
	private TextDrawable textDrawables[];
	private Rect indicatorRect;
	private Drawable indicatorDrawable;
	
	private LinearLayout container;
	
	public NavigationHorizontalScrollView(Context context) {
		this(context, null);
	}
	
	public NavigationHorizontalScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public NavigationHorizontalScrollView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		inflater = LayoutInflater.from(context);
		
		// Stretches the container to the full width when the tabs are narrower than the strip.
		setFillViewport(true);
		// Keeps the framework from skipping this view's own draw pass, which the indicator overlay
		// in draw depends on.
		setWillNotDraw(false);
		
		textDrawables = new TextDrawable[3];
		for (int i = 0; i < 3; i++) {
			textDrawables[i] = new TextDrawable(context);
		}

		indicatorRect = new Rect();
		
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.HORIZONTAL);
		container.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		addView(container);
		
		edgePadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, edgePadding, getResources().getDisplayMetrics());
		itemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// Loaded once; draw checks it for null before using it.
		indicatorDrawable = getResources().getDrawable(R.drawable.home_navigation_category_indicator);
	}
	
	private void populateItems() {
		container.removeAllViews();
		for (int i = 0; i < itemCount; i++) {
			// Inflated against this view only to resolve layout attributes; the view is attached
			// to container below, with the shared wrap-width parameters.
			View view = inflater.inflate(R.layout.item_home_navigation, this, false);
			view.setOnClickListener(new NavigationTabClickListener(this));
			// The tag stores the tab index for the click listener.
			view.setTag(i);
			String title = items.get(i);
			TextView textView = (TextView) view.findViewById(R.id.category_text);
			textView.setText(title);
			textView.setGravity(Gravity.CENTER);
			textView.setSingleLine();
			textView.setFocusable(true);
			container.addView(view, i, itemLayoutParams);
		}
	}
	
	/**
	 * 设置指示线框的rect
	 * 
	 * @param rect
	 */
	private void computeIndicatorRect(Rect rect) {
		ViewGroup itemView = (ViewGroup) container.getChildAt(currentPosition);
		TextView categoryText = (TextView) itemView.findViewById(R.id.category_text);
		float leftSum = itemView.getLeft() + categoryText.getLeft();
		float rightSum = leftSum + categoryText.getWidth();
		// position偏移量的修正
		if (positionOffset > 0.f && currentPosition < itemCount - 1) {
			ViewGroup nextItemView = (ViewGroup) container
					.getChildAt(currentPosition + 1);
			TextView nextCategoryText = (TextView) nextItemView.findViewById(R.id.category_text);
			float nextLeftSum = nextItemView.getLeft() + nextCategoryText.getLeft();
			// 设置偏移量
			leftSum = leftSum * (1.0f - positionOffset) + nextLeftSum
					* positionOffset;
			rightSum = rightSum * (1.0f - positionOffset) + (nextLeftSum + nextCategoryText.getWidth())
					* positionOffset;
		}

		// left 和 right
		int left = (int) (leftSum + getPaddingLeft());
		int right = (int) (rightSum + getPaddingLeft());
		// top 和 bottom
		int bottom = itemView.getTop() + getPaddingTop() + categoryText.getTop() + categoryText.getHeight();
		int top = getPaddingTop();
		top = itemView.getTop() + top + categoryText.getTop();
		
		rect.set(left, top, right, bottom);
	}
	
	private int getScrollRange() {
		// The content width minus the viewport's inner width, never below 0; for example, 900 of
		// content in a 400-wide view with no padding gives 500.
		return getChildCount() > 0 ? Math.max(0, getChildAt(0).getWidth()
				- getWidth() + getPaddingLeft() + getPaddingRight()) : 0;
	}
	
	/**
	 * Reads only the fields that the listener set just before. If the rectangle's left edge is
	 * closer than edgePadding to the visible start, it scrolls so the edge sits edgePadding
	 * inside; the right edge is handled the same way. For example, with scrollX 0, width 400,
	 * edgePadding 30 and a right edge of 420, the target is 50.
	 */
	private void updateScrollPosition(int position, int positionOffsetPixels) {
		if (itemCount == 0) {
			return;
		}

		// 设置rect
		computeIndicatorRect(indicatorRect);
		int newScrollX = lastScrollX;
		if (indicatorRect.left < (getScrollX() + edgePadding)) {
			newScrollX = indicatorRect.left - edgePadding;
		}else if (indicatorRect.right > (getScrollX() + getWidth() - edgePadding)) {
			newScrollX = indicatorRect.right - getWidth() + edgePadding;
		}

		if (newScrollX != lastScrollX) {
			lastScrollX = newScrollX;
			scrollTo(newScrollX, 0);
		}
	}
	
	/**
	 * The same interpolation as computeIndicatorRect, but it returns early, leaving rect
	 * unchanged, when no tab exists at currentPosition.
	 */
	private void computeTextRect(Rect rect) {
		View itemView = container.getChildAt(currentPosition);
        if (itemView == null) {
        	return;
        }
        
        TextView categoryText = (TextView) itemView.findViewById(R.id.category_text);
        float left = itemView.getLeft() + categoryText.getLeft();
        float right = left + categoryText.getWidth();
        
        if (positionOffset > 0.0f && currentPosition < itemCount - 1) {
        	ViewGroup nextItemView = (ViewGroup) container.getChildAt(currentPosition + 1);
        	TextView nextCategoryText = (TextView) nextItemView.findViewById(R.id.category_text);
        	float next_left = nextItemView.getLeft() + nextCategoryText.getLeft();
        	
        	left = left * (1.0f - positionOffset) + next_left * positionOffset;
        	right = right * (1.0f - positionOffset) + (next_left + nextCategoryText.getWidth()) * positionOffset;
        }
        
        int x1 = (int) left + getPaddingLeft();
        int y1 = itemView.getTop() + getPaddingTop() + categoryText.getTop();
        int x2 = (int) right + getPaddingLeft();
        int y2 = itemView.getTop() + getPaddingTop() + categoryText.getTop() + categoryText.getHeight();
        
        rect.set(x1, y1, x2, y2);
	}
	
	@Override
	public void draw(Canvas canvas) {
		// Runs first so the tabs are painted underneath the overlays below.
		super.draw(canvas);
		
		if (indicatorDrawable != null) {
			computeTextRect(indicatorRect);
			// Turns the text bounds into a bar from 2 px above the text's bottom to 5 px below it;
			// for example, text spanning 10 to 40 gives a bar from 38 to 45.
			indicatorRect.set(indicatorRect.left, indicatorRect.top
					+ indicatorRect.height() - 2, indicatorRect.right,
					indicatorRect.bottom + 5);
			indicatorDrawable.setBounds(indicatorRect);
			indicatorDrawable.draw(canvas);
		}
		
		for (int i = 0; i < container.getChildCount(); i++) {
			// Only the neighbours can overlap the moving highlight; skipping the rest also keeps
			// the textDrawables index within 0–2.
			if (i < currentPosition - 1 || i > currentPosition + 1) {
				continue;
			}
			View itemView = container.getChildAt(i);
			TextView categoryText = (TextView) itemView.findViewById(R.id.category_text);
			if (categoryText == null) {
				continue;
			}
			
			TextDrawable textDrawable = textDrawables[i - currentPosition + 1];
			// The clip is undone by restoreToCount, so it does not carry over to the next tab or
			// to later drawing.
			int saveCount = canvas.save();
			// Recomputed because indicatorRect was reshaped into the bar above.
			computeTextRect(indicatorRect);
			canvas.clipRect(indicatorRect);
			
			textDrawable.setText(categoryText.getText());
			textDrawable.setTextSize(TypedValue.COMPLEX_UNIT_PX, categoryText.getTextSize());
			textDrawable.setTextColor(getResources().getColor(android.R.color.white));
			// Centres the drawable's intrinsic size on the tab's own TextView, so the white copy
			// sits exactly over the normal title.
			int x = (int) (itemView.getLeft() + categoryText.getLeft() 
					+ (categoryText.getWidth() - textDrawable.getIntrinsicWidth()) / 2 + getPaddingLeft());
			int y = (int) (itemView.getTop() + categoryText.getTop() 
					+ (categoryText.getHeight() - textDrawable.getIntrinsicHeight()) / 2+ getPaddingTop());
			textDrawable.setBounds(x, y, x + textDrawable.getIntrinsicWidth(), y + textDrawable.getIntrinsicHeight());
			textDrawable.draw(canvas);
				
			canvas.restoreToCount(saveCount);
		}
	}
	
	/**
	 * 设置相对应的viewpager
	 * 
	 * @param pager
	 */
	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		// Each call registers one more listener on the pager.
		viewPager.addOnPageChangeListener(new PageChangeListener());
	}
	
	/**
	 * 设置项目列表
	 * 
	 * @param items 各项的标题列表
	 */
	public void setItems(ArrayList<String> items){
		// Keeps the caller's list and rebuilds every tab view. The current position is reset to 0
		// only when it falls outside the new list.
		this.items = items;
		itemCount = items.size();
		
		if (currentPosition < 0 || currentPosition >= items.size()) {
			currentPosition = 0;
			positionOffset = 0;
		}
		
		populateItems();
	}
	
	public int getCurrentPosition(){
		return currentPosition;
	}
	
	/**
	 * 页面切换监听器
	 */
	private class PageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			// Ignores pages that have no tab, for example before setItems has run.
			View view = container.getChildAt(position);
			if (view == null) {
				return;
			}
			
			currentPosition = position;
			// Qualified because the parameter hides the outer field of the same name.
			NavigationHorizontalScrollView.this.positionOffset = positionOffset;
			updateScrollPosition(position, (int) (view.getWidth() * positionOffset));
			invalidate();
		}
		@Override
		public void onPageScrollStateChanged(int state) {
			// Acts only once scrolling has settled. The first and last pages scroll to the exact
			// ends, and other pages only ensure the tab is visible.
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				if (viewPager.getCurrentItem() == 0) {
					lastScrollX = 0;
					scrollTo(0, 0);
				} else if (viewPager.getCurrentItem() == itemCount - 1) {
					lastScrollX = getScrollRange();
					scrollTo(lastScrollX, 0);
				} else {
					updateScrollPosition(viewPager.getCurrentItem(), 0);
				}
			}
		}

		@Override
		public void onPageSelected(int arg0) {
		}
	}
	
}
