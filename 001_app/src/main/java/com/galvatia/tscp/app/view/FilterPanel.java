/*
 * A date-range filter panel with one extra choice row. The constructor inflates the layout, sets
 * the start date from AppUtil.getSixMonthsAgo() and the end date to today, and attaches click
 * listeners that each receive this panel. Each chosen value lives in its view's tag. The setters
 * write the tag together with the shown text, and the getters read the tag back, so the two stay
 * paired. Localised labels appear only after refreshLabels runs, and it relies on the
 * stringProvider obtained at construction.
 */
package com.galvatia.tscp.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.scan.EndDateClickListener;
import app.scan.FilterChoiceListener;
import app.scan.FilterConfirmListener;
import app.scan.StartDateClickListener;
import app.util.AppUtil;
import app.util2.LanguageManager;
import app.util2.TextFormats;

import com.galvatia.tscp.app.R;

import java.util.Calendar;

public class FilterPanel extends LinearLayout {

    public static final int NO_INDEX = 0;

    public TextView startDateView;
    public TextView endDateView;

    public TextView option1TitleView;
    public TextView option1View;

    public Button filterButton;

    public FilterClickListener filterClickListener;

    public String[] options;

    public FilterPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.view_filter_panel, this);

        // minDate is a fresh calendar moved two years back from today. today is a separate
        // calendar instance, so changing one does not shift the other.
        Calendar minDay = AppUtil.getTodayCalendar();
        minDay.add(Calendar.YEAR, -2);
        minDate = minDay;

        today = AppUtil.getTodayCalendar();

        // ---------------- Start Date -------
        startDateView = (TextView) findViewById(R.id.txtStartDate);
        Calendar halfYearAgo = AppUtil.getSixMonthsAgo();
        setStartDate(halfYearAgo);

        // ---------------- End Date -------
        View endDateLayout = findViewById(R.id.layoutEndDate);
        endDateView = (TextView) findViewById(R.id.txtEndDate);
        Calendar nextYearDate = AppUtil.getTodayCalendar();
        setEndDate(nextYearDate);

        // ---------------- Option 1 -------
        option1TitleView = (TextView) findViewById(R.id.txtOption1Title);
        option1View = (TextView) findViewById(R.id.txtOption1);

        filterButton = (Button) findViewById(R.id.btnFilter);

        // ---------------- Listeners -------
        filterButton.setOnClickListener(new FilterConfirmListener(this));
        // Every listener gets the panel itself, so it can reach the panel's setters, getters and
        // fields.
        option1View.setOnClickListener(new FilterChoiceListener(this));
        startDateView.setOnClickListener(new StartDateClickListener(this));
        endDateLayout.setOnClickListener(new EndDateClickListener(this));

        // ---------------- initialize display strings (i18n) -------
        if (!isInEditMode()) {
            // LanguageManager is not fetched in the layout editor, so stringProvider stays null
            // there and refreshLabels must not run in edit mode.
            stringProvider = LanguageManager.getInstance(getContext());
        }
    }

    public void refreshLabels() {
        TextView timeTitleView = (TextView) findViewById(R.id.txtTimeTitle);
        TextView timeToWordView = (TextView) findViewById(R.id.txtTimeToWord);

        timeTitleView.setText(stringProvider.getText("APP_FILTER_TIME"));
        filterButton.setText(stringProvider.getText("APP_FILTER_SELECT"));
        timeToWordView.setText(stringProvider.getText("APP_TO"));

        TextView startTitleView = (TextView) findViewById(R.id.txtStartDateTitle);
        TextView endTitleView = (TextView) findViewById(R.id.txtEndDateTitle);

        startTitleView.setText(stringProvider.getText("APP_START"));
        endTitleView.setText(stringProvider.getText("APP_END"));
    }

    public LanguageManager stringProvider;
    public Calendar minDate;
    public Calendar today;

    public Calendar getEndDate() {
        // The tag holds the same Calendar reference given to setEndDate. Changing that Calendar
        // later changes this result without updating the shown text.
        return (Calendar) endDateView.getTag();
    }

    public int getOption1Index() {
        // The cast unboxes the tag, so setOption1Selection must have run first. With no tag set,
        // the unboxing throws NullPointerException.
        return (int) option1View.getTag();
    }

    public Calendar getStartDate() {
        return (Calendar) startDateView.getTag();
    }

    public void setEndDate(Calendar date) {
        endDateView.setTag(date);
        endDateView.setText(TextFormats.formatShortDate(date.getTime()));
    }

    public void setFilterClickListener(FilterClickListener filterClickListener) {
        this.filterClickListener = filterClickListener;
    }

    public void setOption1Enable(boolean enable) {
        option1View.setEnabled(enable);
    }

    /**
     * options must be assigned before this call and index must be within its bounds. Otherwise the
     * lookup throws, and because the tag is written first, it already holds the new index when
     * that happens.
     */
    public void setOption1Selection(int index) {
        option1View.setTag(index);
        option1View.setText(options[index]);
    }

    /**
     * Title and value take the same visibility, so the whole row hides or shows as one.
     */
    public void setOption1Visibility(int visibility) {
        option1TitleView.setVisibility(visibility);
        option1View.setVisibility(visibility);
    }

    public void setStartDate(Calendar date) {
        startDateView.setTag(date);
        startDateView.setText(TextFormats.formatShortDate(date.getTime()));
    }

    public interface FilterClickListener {
        void onFilterClick();
    }
}
