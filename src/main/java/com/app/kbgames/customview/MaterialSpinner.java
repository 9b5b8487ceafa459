package com.app.kbgames.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/**
 * The account type spinner of the sign-up screen.
 */
public class MaterialSpinner extends Spinner {

    public MaterialSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
