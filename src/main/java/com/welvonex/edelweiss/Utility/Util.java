package com.welvonex.edelweiss.Utility;

import android.content.Context;
import android.widget.ImageView;

import com.welvonex.edelweiss.R;

public class Util {

    /** Puts the app's logo in a header. */
    public static void logomethod(Context context, ImageView imageView) {
        imageView.setImageResource(R.drawable.logo);
    }
}
