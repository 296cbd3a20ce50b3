/*
 * A SeekBar subclass with only the constructor used when inflating from XML.
 */
package com.mirevo.happyapp.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class HappyAppSeekBar extends SeekBar {

    public HappyAppSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
