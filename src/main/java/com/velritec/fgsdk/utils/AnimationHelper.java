/*
 * Fades from fully opaque to fully transparent over the given milliseconds; the caller attaches
 * and starts it.
 */
package com.velritec.fgsdk.utils;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class AnimationHelper {
    /**
     * 淡出动画，用于隐藏加载页
     */
    public static Animation createAnimation(long durationMillis) {
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(durationMillis);
        return animation;
    }
}
