package com.igaworks.adpopcorn.cores;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * Stand-in for the igaworks ad SDK (an ad service, not rebuilt): loads an image that the SDK would
 * ship in its jar; null when the class path has none.
 */
public class BitmapLoader {
    public static Bitmap loadBitmap(Context context, String path) {
        InputStream in = BitmapLoader.class.getClassLoader().getResourceAsStream(path);
        return in == null ? null : BitmapFactory.decodeStream(in);
    }
}
