package com.igaworks.adpopcorn.cores.common;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

/** Stand-in for the igaworks ad SDK (an ad service, not rebuilt): styles a text view. */
public class TextStyler {
    public static void applyStyle(TextView view, String text, int textSize, int padding, int textColor, Typeface typeface,
                                  int gravity, boolean singleLine, TextUtils.TruncateAt ellipsize, boolean bold, double scale) {
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (textSize * scale));
        if (padding > 0) view.setPadding(padding, padding, padding, padding);
        view.setTextColor(textColor);
        if (gravity != 0) view.setGravity(gravity);
        view.setSingleLine(singleLine);
        view.setEllipsize(ellipsize);
        view.setTypeface(typeface, bold ? Typeface.BOLD : Typeface.NORMAL);
    }
}
