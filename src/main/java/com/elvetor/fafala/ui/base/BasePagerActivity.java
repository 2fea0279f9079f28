/*
 * Base activity for screens made of a tab bar, a sliding cursor under it, a title and a ViewPager.
 * Subclasses supply the page titles and the adapter. onCreate builds one RadioButton per title
 * with the tab index as its view id, so checked ids, page positions and title indices are the same
 * numbers. Swiping a page checks its tab. Checking a tab moves the cursor, updates the title and
 * colors, and switches the page.
 */
package com.elvetor.fafala.ui.base;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.elvetor.fafala.R;
import com.elvetor.fafala.util.ImagePicker;

public abstract class BasePagerActivity extends BaseActivity implements ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.action_head_title)
    TextView mHeadTitle;
    @BindView(R.id.activity_cash_tab)
    RadioGroup mNavigationBar;
    @BindView(R.id.tab_cursor)
    View mTabCursor;
    @BindView(R.id.content_page)
    ViewPager mContentPager;

    private int cursorOffset;
    private int tabWidth;
    private int tabCount;
    private int selectedIndex = -1;
    private String[] titles;
    private RadioButton lastButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_pager);

        titles = getTitles();
        // getTitles must return at least one title, because the screen width is divided by the
        // count.
        tabCount = titles.length;
        mNavigationBar.setWeightSum(tabCount);
        for (int i = 0; i < tabCount; i++) {
            RadioButton button = createTab(titles[i], i);
            mNavigationBar.addView(button);
        }

        tabWidth = ImagePicker.getScreenWidth(this) / tabCount;
        // The inset is the tab width divided by the count, then halved. For a 1080-pixel screen
        // and 3 tabs, tabWidth is 360, the inset is 60 and the cursor is 240 wide.
        cursorOffset = (tabWidth / tabCount) / 2;
        ViewGroup.LayoutParams lp = mTabCursor.getLayoutParams();
        lp.width = tabWidth - cursorOffset * 2;
        mTabCursor.setLayoutParams(lp);

        mContentPager.setAdapter(createAdapter());
        mContentPager.addOnPageChangeListener(this);
        mNavigationBar.setOnCheckedChangeListener(this);
    }

    protected abstract PagerAdapter createAdapter();

    protected abstract String[] getTitles();

    @Override
    protected void onDestroy() {
        mContentPager.removeOnPageChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // This works only because createTab gave each button its index as its id.
        mNavigationBar.check(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    protected void checkTab(int index) {
        mNavigationBar.check(index);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Repeat events for a tab that is already selected are dropped, so the cursor does not
        // animate in place.
        if (selectedIndex == checkedId) {
            return;
        }
        // The cursor moves before selectedIndex is updated, because animateCursor reads the old
        // index as its start point.
        animateCursor(checkedId);
        selectedIndex = checkedId;

        mHeadTitle.setText(titles[checkedId]);

        RadioButton button = (RadioButton) mNavigationBar.findViewById(checkedId);
        button.setChecked(true);
        // The newly checked tab gets its highlight color here, and the tab checked before it goes
        // back to black.
        button.setTextColor(-32768);
        if (lastButton != null) {
            lastButton.setTextColor(Color.BLACK);
        }
        lastButton = button;

        mContentPager.setCurrentItem(checkedId);// 视图显示
    }

    private void animateCursor(int index) {
        // The cursor slides from the old tab's left edge plus the inset to the new one's. On the
        // first selection selectedIndex is -1, so with 360-pixel tabs and a 60 inset it starts at
        // -300. setFillAfter keeps the cursor where it ends.
        TranslateAnimation animation = new TranslateAnimation(
                selectedIndex * tabWidth + cursorOffset,
                index * tabWidth + cursorOffset,
                0, 0);
        animation.setFillAfter(true);
        animation.setDuration(200);
        mTabCursor.startAnimation(animation);
    }

    private RadioButton createTab(String title, int index) {
        RadioButton button = new RadioButton(this);
        // A width of 0 with weight 1 splits the bar evenly, matching the weight sum of tabCount
        // set in onCreate.
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        params.weight = 1;
        button.setLayoutParams(params);
        button.setText(title);
        button.setTextColor(ResourcesCompat.getColor(getResources(), android.R.color.black, getTheme()));
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // A transparent drawable hides the radio circle, so only the text shows.
        button.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
        button.setGravity(Gravity.CENTER);
        // Ids start at 0, and the code relies on them lining up with titles and pages.
        button.setId(index);
        return button;
    }
}
