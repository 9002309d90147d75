/*
 * Static relay to the IImageLoader set at SDK init. load does nothing until a loader is set and
 * always passes 0 as the placeholder.
 */
package com.cmcm.cmgame.image;

import android.content.Context;
import android.widget.ImageView;

import com.cmcm.cmgame.IImageLoader;

/**
 * 图片加载交给接入方在初始化时传入的 IImageLoader
 */
public class ImageLoader {
    private static IImageLoader sImageLoader;

    public static void setImageLoader(IImageLoader imageLoader) {
        sImageLoader = imageLoader;
    }

    public static void load(Context context, String url, ImageView imageView) {
        if (sImageLoader != null) {
            // 0 is not a valid Android resource id, so no placeholder resource is requested.
            sImageLoader.loadImage(context, url, imageView, 0);
        }
    }
}
