package com.ab.ads.abnativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The container a host puts a native ad's views in; only ads inside one count their exposure and clicks. */
public class ABAdNativeContainer extends FrameLayout {

    public ABAdNativeContainer(Context context) {
        super(context);
    }

    public ABAdNativeContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
