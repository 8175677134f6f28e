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
    public static void applyFont(View v, String PathFont, Context mContext)
    {

        if (v instanceof TextView)
        {
            Typeface mfont = Typeface.createFromAsset(mContext.getAssets(), PathFont);
            TextView curtview = (TextView) v;
            curtview.setTypeface(mfont);
            curtview.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
        }

        if (v instanceof Button)
        {

            Typeface mfont = Typeface.createFromAsset(mContext.getAssets(), PathFont);

            Button v1 = (Button) v;
            v1.setTypeface(mfont);
            v1.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);

        }

    }

}
