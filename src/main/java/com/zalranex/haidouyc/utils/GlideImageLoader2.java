/*
 * Banner image loader that hands each path to Glide, which crops the picture to fill the view and
 * then rounds its corners.
 */
package com.zalranex.haidouyc.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.youth.banner.loader.ImageLoader;

/**
 * Loads the narrow home strips (URL strings) with Glide, with rounded corners.
 */
public class GlideImageLoader2 extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // The transforms run in order: crop first, then round the cropped bitmap with a radius of
        // 10 pixels, so the corners fall on the visible edges.
        Glide.with(context).load(path)
                .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(10)))
                .into(imageView);
    }
}
