/*
 * Sets a typeface loaded from the app's assets on a text view and turns on anti-aliased, subpixel
 * text drawing; views of other types are left unchanged.
 */
package app.util;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public final class FontUtil
{

    // Applies a font from the assets to a TextView or Button
    public static void applyFont(View v, String fontPath, Context context)
    {

        if (v instanceof TextView)
        {
            Typeface font = Typeface.createFromAsset(context.getAssets(), fontPath);
            TextView textView = (TextView) v;
            textView.setTypeface(font);
            // setFlags replaces every paint flag with just these two.
            textView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
        }

        // Button extends TextView, so a Button has already been handled above and gets the same
        // typeface again here.
        if (v instanceof Button)
        {

            Typeface font = Typeface.createFromAsset(context.getAssets(), fontPath);

            Button button = (Button) v;
            button.setTypeface(font);
            button.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);

        }

    }

}
