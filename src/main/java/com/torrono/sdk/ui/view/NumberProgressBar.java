package com.torrono.sdk.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** The download list's progress bar: a plain horizontal bar. */
public class NumberProgressBar extends ProgressBar {
    public NumberProgressBar(Context context, AttributeSet attrs) {
        // Horizontal by default, since a plain ProgressBar would show a spinner.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
