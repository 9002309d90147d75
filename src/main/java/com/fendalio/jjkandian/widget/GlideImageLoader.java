package com.fendalio.jjkandian.widget;

import android.content.Context;
import android.util.TypedValue;
import android.widget.ImageView;

import com.cmcm.cmgame.IImageLoader;
import com.youth.banner.loader.ImageLoader;

/**
 * A single loader serves both the banner widget and the game SDK, and both paths always load a
 * circle-shaped image.
 */
public class GlideImageLoader extends ImageLoader implements IImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // Applying a value of 0 in the pixel unit gives 0 at any screen density, so circle always
        // receives 0. A null path loads nothing.
        if (path == null) {
            return;
        }
        com.hjq.image.ImageLoader.with(context).circle((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 0,
                context.getResources().getDisplayMetrics())).load(path.toString()).into(imageView);

    }

    @Override
    public void loadImage(Context context, String imgUrl, ImageView iv, int placeHolder) {
        com.hjq.image.ImageLoader.with(context).circle((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 0,
                context.getResources().getDisplayMetrics())).load(imgUrl).into(iv);
    }
}
