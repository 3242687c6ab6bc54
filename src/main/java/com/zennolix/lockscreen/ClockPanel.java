/*
 * Drives the clock page of the lock screen pager. It finds its text views once in the inflated
 * page, starts the shimmer on the slide-to-unlock text, and writes the current time, AM/PM marker
 * and date on each refreshClock call. refreshClock reads the 24-hour setting on every call, so a
 * changed setting shows at the next refresh.
 */
package com.zennolix.lockscreen;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zennolix.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ClockPanel {
    private View root;
    private ShimmerController slider;
    private TextView timeText;
    private TextView dayText;
    private TextView amPmText;
    private ShimmerTextView slideText;
    private Context context;

    public ClockPanel(View root, Context context) {
        this.context = context;
        this.root = root;
        bindViews();
    }

    private void bindViews() {
        timeText = (TextView) root.findViewById(R.id.txt_time);
        dayText = (TextView) root.findViewById(R.id.txt_day);
        amPmText = (TextView) root.findViewById(R.id.txtAmPM);
        slideText = (ShimmerTextView) root.findViewById(R.id.txt_slidetounlock);
    }

    /**
     * Each call makes a new ShimmerController for the same text view, and the field keeps only the
     * latest one.
     */
    public void startSlide() {
        slider = new ShimmerController();
        slider.startShimmer(slideText);
    }

    public void refreshClock() {
        // One Date feeds every format, so the time and date text cannot fall on either side of a
        // minute change.
        Date now = new Date();

        // "HH" runs from 00 to 23. "hh" runs from 01 to 12. In 24-hour
        // mode amPmText is not touched and keeps its previous text.
        if (AppSettings.getInstance(context).is24HourClockEnabled()) {
            SimpleDateFormat fullDayFormat = new SimpleDateFormat("HH:mm");
            timeText.setText(fullDayFormat.format(now));
        } else {
            SimpleDateFormat halfDayFormat = new SimpleDateFormat("hh:mm");
            timeText.setText(halfDayFormat.format(now));
            SimpleDateFormat amPmFormat = new SimpleDateFormat("a");
            amPmText.setText(amPmFormat.format(now));
        }

        // Day, month and four-digit year, each zero-padded to its width, using the default locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        dayText.setText(dateFormat.format(now));
    }
}
