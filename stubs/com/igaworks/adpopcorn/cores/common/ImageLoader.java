package com.igaworks.adpopcorn.cores.common;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Stand-in for the igaworks ad SDK (an ad service, not rebuilt): loads the icon through Glide. */
public class ImageLoader {
    public interface LoadListener {
        void onLoaded(ImageView imageView);
    }

    public static void init(Context context) {
    }

    public static void loadImage(Context context, String url, ImageView imageView, int width, int height, LoadListener listener) {
        if (url == null) return;
        Glide.with(context).load(url).override(width, height).into(imageView);
        if (listener != null) listener.onLoaded(imageView);
    }
}
