/*
 * Glide helpers that load either a URL, with an optional placeholder, error image and
 * transformation, or an animated GIF resource into an ImageView.
 */
package com.zaldavia.dev.libs.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;

public class GlideUtils {

    /**
     * Loads url into the view; 0 means no placeholder or error image, a null transformation none.
     */
    public static void load(String url, int placeholder, int error, Transformation<Bitmap> transformation, ImageView view) {
        RequestOptions options = new RequestOptions();
        // Each option call returns the options to keep, hence the reassignment.
        if (placeholder != 0) options = options.placeholder(placeholder);
        if (error != 0) options = options.error(error);
        if (transformation != null) options = options.transform(transformation);
        // The request follows the lifecycle of the view's context.
        Glide.with(view.getContext()).load(url).apply(options).into(view);
    }

    public static void loadGif(int resId, ImageView view) {
        Glide.with(view.getContext()).asGif().load(resId).into(view);
    }
}
