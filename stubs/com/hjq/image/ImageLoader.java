// Stand-in for the hjq image library's loader (no registry serves it): the calls this app makes,
// handed on to Glide, which does the loading. circle(0) is a circle crop.
package com.hjq.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

public final class ImageLoader {
    private final Context context;
    private int radius = -1;
    private String url;

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public ImageLoader circle(int radius) {
        this.radius = radius;
        return this;
    }

    public ImageLoader load(String url) {
        this.url = url;
        return this;
    }

    public void into(ImageView imageView) {
        RequestBuilder<Drawable> request = Glide.with(context).load(url);
        if (radius == 0) {
            request = request.circleCrop();
        }
        request.into(imageView);
    }
}
