/*
 * A plain TextView used as a page title; setTitle only sets its text, and the two-argument
 * constructor lets it be inflated from XML.
 */
package com.cyveto.xmt.app.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The title line of a page.
 */
@SuppressLint("AppCompatCustomView")
public class TitleBar extends TextView {

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitle(String title) {
        setText(title);
    }
}
