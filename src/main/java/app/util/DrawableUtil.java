/*
 * Styles an ImageView: the given drawable resource becomes its image, 10 px padding is set on
 * every side, and a background shows btn_box only while pressed or focused.
 */
package app.util;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.widget.ImageView;

import app.R;

public final class DrawableUtil
{
    // Sets the image on the ImageView with a pressed/focused background
    public static void setStatefulImage(int resource, Context context, ImageView image)
    {
        // No default state is added, so the background is empty otherwise.
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[] {android.R.attr.state_pressed}, context.getResources().getDrawable(R.drawable.btn_box));
        stateListDrawable.addState(new int[] {android.R.attr.state_focused}, context.getResources().getDrawable(R.drawable.btn_box));
        image.setPadding(10, 10, 10, 10);
        image.setImageDrawable(context.getResources().getDrawable(resource));
        image.setBackgroundDrawable(stateListDrawable);
    }
}
