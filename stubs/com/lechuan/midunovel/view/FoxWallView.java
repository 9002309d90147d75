// Stand-in for the ad SDK's floating view (ad services are not rebuilt): a plain view that shows no ad.
package com.lechuan.midunovel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class FoxWallView extends View {

    public FoxWallView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
