/*
 * Draws a month calendar: a row of seven weekday headers above a 6×7 grid of day cells. The cells
 * hold the shown month plus greyed days from the months before and after. buildGridLayout creates
 * the view tree once. fillDays then rewrites each cell's text, colour and size, and records the
 * cell's yyyy-MM-dd string in dateGrid. setYearMonth and every selected-date method re-run
 * fillDays, so a change shows at once. Selected dates are stored as formatted strings, so Date
 * arguments are matched by their formatDate output, and refreshMark shows a check icon on cells
 * whose string is selected. Date arithmetic uses java.util.Date fields, where years are offset by
 * 1900 and months start at 0.
 */
package com.elvetor.fafala.ui.customviews;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvetor.fafala.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MyCalendar extends LinearLayout {
	public final static int colorRed = Color.parseColor("#ffcc3333");
	public final static int colorDarkGray = Color.parseColor("#ff333333");
	public final static int colorGray = Color.parseColor("#ff999999");
    public final static int colorOrange = Color.parseColor("#ffF8830C");
	public final static int colorBackground = Color.parseColor("#ffeeeeee");
	
	/**
	 * Six rows are needed for a 31-day month that starts on a Saturday: 6 leading cells + 31 days
	 * = 37, which is more than 5 × 7 = 35.
	 */
	private int rowCount = 6;
	private int columnCount = 7;
	/**
	 * Parallel to the cell views: dateGrid[row][column] holds the yyyy-MM-dd string that fillDays
	 * last gave that cell, including neighbouring-month cells.
	 */
	private String dateGrid[][] = new String[rowCount][columnCount];
	/**
	 * Indexed by column, so column 0 lines up with Date.getDay() == 0, which fillDays uses for the
	 * first day's column.
	 */
	private String[] weekDayNames = { "日", "一", "二", "三", "四", "五", "六" };
	/**
	 * Read from a dimension resource in buildGridLayout, and reused by refreshMark to size the
	 * check icon at three times this value.
	 */
	private float weekLayoutMargin;
	/**
	 * Captured from the header TextView's default size and reapplied to every reused day cell,
	 * because the today cell is switched to a different size.
	 */
	private float dayTextSize;
	/**
	 * A plain list with no duplicate check, so adding a date twice stores it twice, and one
	 * removal then leaves it selected.
	 */
	private List<String> selectedDates;
	
	/**
	 * calendarYear is the full year and calendarMonth is 0-based; calendarDate is the first of
	 * that month in Date's 1900-offset form, and the getters read from it.
	 */
	private int calendarYear;
	private int calendarMonth;
	private Date calendarDate;
	/**
	 * Set once at construction; setThisday replaces it, but the grid only reflects the new value
	 * at the next fillDays.
	 */
	private Date today = new Date();
	
	public MyCalendar(Context context) {
		super(context);
		selectedDates = new ArrayList<String>();
		initCalendar();
	}
	
	public MyCalendar(Context context, AttributeSet attrs) {
		super(context, attrs);
		selectedDates = new ArrayList<String>();
		initCalendar();
	}

	private void initCalendar() {
		setBackgroundColor(colorBackground);
		setOrientation(VERTICAL);
		
		// Must run before fillDays, which reaches each cell through getCellLayout and expects the
		// header at child 0 and the grid at child 1.
		buildGridLayout();
		calendarYear = today.getYear() + 1900;
		calendarMonth = today.getMonth();
		calendarDate = new Date(calendarYear - 1900, calendarMonth, 1);
		
		fillDays();
	}

	private void buildGridLayout() {
        //week-layout
		LinearLayout weekLayout = new LinearLayout(getContext());
		weekLayout.setBackgroundColor(Color.TRANSPARENT);
		weekLayout.setOrientation(LinearLayout.HORIZONTAL);
		// The header takes weight 0.5 against the grid's 7, so it is 1/15 of the height left after
		// margins.
		LayoutParams weekLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, 0, 0.5f);
		weekLayoutMargin = getResources().getDimension(
				R.dimen.mycalendar_week_layout_tb);
		weekLayoutParams.setMargins(0, 0, 0, (int) (weekLayoutMargin * 1.2));
		weekLayout.setLayoutParams(weekLayoutParams);
		addView(weekLayout);
		for (int i = 0; i < columnCount; i++) {
			TextView textView = new TextView(getContext());
			textView.setGravity(Gravity.CENTER);
			textView.setText(weekDayNames[i]);
			// Overwritten on every pass with the same default text size; it is later used as the
			// normal size for day numbers.
			dayTextSize = textView.getTextSize();
			textView.setTextColor(colorRed);
			textView.setLayoutParams(new LayoutParams(0,
					LayoutParams.MATCH_PARENT, 1));
			weekLayout.addView(textView);
		}

		// Added second, so it is child 1, which is the index getCellLayout hard-codes.
		LinearLayout gridLayout = new LinearLayout(getContext());
		gridLayout.setOrientation(LinearLayout.VERTICAL);
		gridLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				0, 7f));
		addView(gridLayout);

		//day-cell layout
		for (int i = 0; i < rowCount; i++) {
			LinearLayout cellLayout = new LinearLayout(getContext());
			cellLayout.setOrientation(LinearLayout.HORIZONTAL);
			cellLayout.setLayoutParams(new LayoutParams(
					LayoutParams.MATCH_PARENT, 0, 1));
			gridLayout.addView(cellLayout);

			for (int j = 0; j < columnCount; j++) {
				// Starts empty; fillDays adds the day TextView as child 0, and refreshMark may add
				// a check icon as child 1.
				RelativeLayout layoutView = new RelativeLayout(getContext());
				layoutView.setLayoutParams(new LayoutParams(0,
						LayoutParams.MATCH_PARENT, 1));
				layoutView.setBackgroundColor(Color.TRANSPARENT);
				cellLayout.addView(layoutView);
			}
		}
	}

	/**
	 * Walks all 42 cells in row order. dayIndex counts days of the shown month, and daysLastMonth
	 * numbers the trailing cells 1, 2, ... in the following month. For example, a 30-day month
	 * starting on a Wednesday fills 3 leading cells, then days 01–30, then 9 trailing cells
	 * numbered 01–09.
	 */
	private void fillDays() {
    	int dayIndex = 1;
        int column = 0;

        // 0 means Sunday, matching column 0, so this is both the first day's column and the number
        // of leading cells.
        int columnIndex = calendarDate.getDay();
        // Passes Date's 1900-offset year, which getDaysInMonth converts back.
        int daysOfMonth = getDaysInMonth(calendarDate.getYear(), calendarDate.getMonth());
        int daysLastMonth = 1;
        for (int y = 0; y < rowCount; y++) {
            for (int x = 0; x < columnCount; x++) {
                // Taken once, at the first cell, and only when the month does not start on a
                // Sunday; it fills every leading cell in its own loop.
                if (y == 0 && x == 0 && columnIndex != 0) {
                	int yearl, monthl;
                	// January's leading cells come from December of the previous year.
                	if (calendarDate.getMonth() == 0){
                		yearl=calendarDate.getYear()-1;
                		monthl=11;
                	}
                	else{
                		yearl = calendarDate.getYear();
                		monthl = calendarDate.getMonth()-1;
                	}
                	
                    int daysLastCell = getDaysInMonth(yearl, monthl);
                    // The first leading day. For example, a previous month of 30 days and
                    // columnIndex 3 gives 28, so the cells show 28, 29, 30.
                    int fromL = (daysLastCell - columnIndex + 1);

                    for (column = 0; column < columnIndex; column++) {
                        int day = fromL + column;

                        RelativeLayout layoutView = getCellLayout(y, column);
                        layoutView.setGravity(Gravity.CENTER);
                        LayoutParams layoutParams = null;
                        TextView dayTextView;
                        // The TextView is created on the first fill only; later refills reuse
                        // child 0 and overwrite all its styling.
                        if (layoutView.getChildCount() > 0) {
                        	dayTextView = (TextView) layoutView.getChildAt(0);
                        } else {
                            layoutParams = new LayoutParams(
                                    LayoutParams.MATCH_PARENT,
                                    LayoutParams.MATCH_PARENT);

                            dayTextView = new TextView(getContext());

                            dayTextView.setLayoutParams(layoutParams);

                            dayTextView.setGravity(Gravity.CENTER);

                            layoutView.addView(dayTextView);
                        }

                    	dayTextView.setText(formatNumber(day, 2));
                    	
                        dayTextView.setTextColor(colorGray);
                        dayTextView.setBackgroundColor(Color.TRANSPARENT);
                        dateGrid[0][column] = formatDate(new Date(yearl,monthl,day));
                        // Resets the size because this cell may have been the larger today cell in
                        // an earlier fill.
                        dayTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dayTextSize);

                        refreshMark(layoutView, 0, column);
                    }
                    // Jumps the outer loop so that its x++ resumes at columnIndex, the first day
                    // of the month.
                    x = columnIndex - 1;
                } 
                else {
                    RelativeLayout layoutView = getCellLayout(y, x);
                    layoutView.setGravity(Gravity.CENTER);
                    LayoutParams layoutParams = null;
                    TextView dayTextView;
                    if (layoutView.getChildCount() > 0) {
                        dayTextView = (TextView) layoutView.getChildAt(0);
                    } else {
                        layoutParams = new LayoutParams(
                                LayoutParams.MATCH_PARENT,
                                LayoutParams.MATCH_PARENT);

                        dayTextView = new TextView(getContext());

                        dayTextView.setLayoutParams(layoutParams);

                        dayTextView.setGravity(Gravity.CENTER);

                        layoutView.addView(dayTextView);
                    }

                    if (dayIndex <= daysOfMonth) {
                    	dateGrid[y][x] = formatDate(new Date(calendarDate.getYear(), calendarDate.getMonth(), dayIndex));
                    	dayTextView.setText(formatNumber(dayIndex, 2));

                        // The month and 1900-offset year must also match, so today is highlighted
                        // only in its own month.
                        if (today.getDate() == dayIndex && today.getMonth() == calendarDate.getMonth() && today.getYear()==calendarDate.getYear()){
                        	dayTextView.setText("今天");

                            // A selected today cell gets orange text and no background image;
                            // otherwise it shows white text on the bg_today image.
                            if (selectedDates.contains(dateGrid[y][x])) {
                            	dayTextView.setTextColor(colorOrange);
                                dayTextView.setBackgroundColor(Color.TRANSPARENT);
                            } else {
                            	dayTextView.setTextColor(Color.WHITE);
                                dayTextView.setBackgroundResource(R.mipmap.bg_today);
                            }
                        	dayTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.mycalendar_today_text_size));
                        } 
                        else {
                            dayTextView.setTextColor(colorDarkGray);
                            dayTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dayTextSize);
                            dayTextView.setBackgroundColor(Color.TRANSPARENT);
                        }
                        
                        refreshMark(layoutView, y, x);
                        dayIndex++;
                    } 
                    else {
                        // December's trailing cells roll over to January of the next year.
                        if (calendarDate.getMonth() == 11){
                        	dateGrid[y][x] = formatDate(new Date(calendarDate.getYear()+1, 0, daysLastMonth));
                        }
                        else{
                        	dateGrid[y][x] = formatDate(new Date(calendarDate.getYear(), calendarDate.getMonth()+1, daysLastMonth));
                        }
                        dayTextView.setText(formatNumber(daysLastMonth, 2));
                        dayTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dayTextSize);
                        
                        dayTextView.setTextColor(colorGray);
                        dayTextView.setBackgroundColor(Color.TRANSPARENT);

                        refreshMark(layoutView, y, x);
                        daysLastMonth++;
                    }
                }
            }
        }
    }
	
	private int getDaysInMonth(int year, int month)
    {
		Calendar calendar = Calendar.getInstance();
		// clear() drops the current time's fields, so only the year and month set below decide the
		// result; for example, (124, 1) becomes February 2024 and gives 29.
		calendar.clear();
		calendar.set(Calendar.YEAR, year+1900);
		calendar.set(Calendar.MONTH, month);
		
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
	
	/**
	 * Depends on the child order built by buildGridLayout: the grid is at child 1, then a row,
	 * then a cell. Row is 0–5 and column is 0–6.
	 */
	private RelativeLayout getCellLayout(int row, int column) {
		LinearLayout gridLayout = (LinearLayout) getChildAt(1);
		LinearLayout cellLayout = (LinearLayout) gridLayout.getChildAt(row);
		return (RelativeLayout) cellLayout.getChildAt(column);
	}
	
	// yyyy-MM-dd
	private String formatDate(Date date){
		String dateStr = "";
		// For example, Date(124, 2, 5) gives 2024, then 03, then 05, which makes "2024-03-05".
		dateStr += formatNumber(date.getYear()+1900, 4) + "-";
		dateStr += formatNumber(date.getMonth()+1, 2) + "-";    
		dateStr += formatNumber(date.getDate(), 2); 
		return dateStr;
	}
	
	/**
	 * Left-pads with zeros when digit is 2 or 4, so (7, 2) gives "07" and (5, 4) gives "0005"; any
	 * other digit count returns the plain number.
	 */
	private static String formatNumber(int number, int digit) {
		if (digit == 2){
			if (number < 10) {
	            return "0" + number;
	        }
		}
		else if (digit == 4){
			if (number < 10) {
	            return "000" + number;
	        }
	        if (number < 100 && number > 10) {
	            return "00" + number;
	        }
	        if (number < 1000 && number > 100) {
	            return "0" + number;
	        }
		}
        return "" + number;
    }
	
	/**
	 * Uses the child count as state: 1 means text only and 2 means a check icon is shown. The icon
	 * is added only when the date is selected and missing, and child 1 is removed only when the
	 * date is not selected, so repeated refills never stack icons.
	 */
	private void refreshMark(RelativeLayout parent, int y, int x){
		int markCount = parent.getChildCount();
		if (selectedDates.contains(dateGrid[y][x])){
			if (markCount < 2){
				RelativeLayout.LayoutParams checkIconParams = new RelativeLayout.LayoutParams(
						(int) (weekLayoutMargin * 3), (int) (weekLayoutMargin * 3));
				checkIconParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				checkIconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				checkIconParams.setMargins(0, 0, 0, 5);
				
				ImageView iconView = new ImageView(getContext());
				iconView.setImageResource(R.mipmap.icon_check);
				iconView.setLayoutParams(checkIconParams);
				iconView.setAlpha(0.8f);
				iconView.setBackgroundColor(Color.TRANSPARENT);
				parent.addView(iconView);
			}
		}
		else{
			if (markCount > 1){
				parent.removeView(parent.getChildAt(1));
			}
		}
	}
	
	/*##################################
	 * 公开方法 开始
	 *##################################*/
	
	public void setYearMonth(int year, int month){
		// month is 1-based, so 12 becomes 11 internally; the grid is refilled at once.
		calendarYear = year;
		calendarMonth = month -1;
		calendarDate = new Date(calendarYear - 1900, calendarMonth, 1);
		fillDays();
	}

	public int getCalendarYear() {
		// Returns the full year, for example 2024, rebuilt from calendarDate's 1900 offset.
		return calendarDate.getYear()+1900;
	}

	public int getCalendarMonth() {
		return calendarDate.getMonth()+1;
	}

	public void addSelectedDate(Date date){
		// Appends without a duplicate check, then refills so the check icon appears.
		selectedDates.add(formatDate(date));
		fillDays();
	}
	
	public void addSelectedDates(List<Date> dates){
		// All dates are added before a single refill, rather than one refill per date.
		for (Date date : dates ){
			selectedDates.add(formatDate(date));
		}
		fillDays();
	}
	
	public void removeDate(Date date) {
		removeSelectedDateStr(formatDate(date));
	}

	public void removeSelectedDateStr(String dateStr) {
		// Removes only the first matching entry; a missing string changes nothing, but the grid is
		// still refilled.
		selectedDates.remove(dateStr);
		fillDays();
	}
	
	public void clearSelectedDates(){
		selectedDates.clear();
		fillDays();
	}
	
	public String getDateAt(int row, int column) {
		// The result can belong to the previous or next month when the cell is greyed; the indices
		// are not range-checked.
		return dateGrid[row][column];
	}

	public boolean isDateSelected(Date date) {
		return selectedDates.contains(formatDate(date));
	}

	public boolean isDateAvailable(String dateStr) {
		// The inverse of selection, for a string already in yyyy-MM-dd form.
		return !selectedDates.contains(dateStr);
	}

	public String getThisDateStr() {
		return formatDate(today);
	}

	public Date getThisday() {
		return today;
	}

	public void setThisday(Date thisDay) {
		// Does not refill the grid; the today highlight moves only at the next fillDays call.
		this.today = thisDay;
	}

	/*##################################
	 * 公开方法 结束
	 *##################################*/
}
