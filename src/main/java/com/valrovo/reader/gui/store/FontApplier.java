/*
 * Sets a typeface loaded from the app's assets on text views and buttons, and leaves other views
 * untouched.
 */
package com.valrovo.reader.gui.store;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Applies a font from the assets to a view.
 */
public final class FontApplier {

    public static void applyFont(final View view, final String fontFaceName, final Context context) {
        // Button extends TextView, so a button matches this branch as well as the next one.
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setTypeface(Typeface.createFromAsset(context.getAssets(), fontFaceName));
            // setFlags replaces all existing paint flags, so only antialiasing and subpixel
            // rendering remain set.
            textView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
        }

        if (view instanceof Button) {
            Button btn = (Button) view;
            btn.setTypeface(Typeface.createFromAsset(context.getAssets(), fontFaceName));
            btn.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
        }
    }
}
