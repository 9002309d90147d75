/*
 * Image loading that the host plugs in at SDK init; ImageLoader always passes 0 as the
 * placeholder.
 */
package com.cmcm.cmgame;

import android.content.Context;
import android.widget.ImageView;

public interface IImageLoader {
    void loadImage(Context context, String imgUrl, ImageView imageView, int placeHolder);
}
