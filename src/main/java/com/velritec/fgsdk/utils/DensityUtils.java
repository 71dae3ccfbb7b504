package com.velritec.fgsdk.utils;

import android.content.Context;

public class DensityUtils {
    /**
     * 将dp值转换为px值
     *
     * @param context 上下文
     * @param dpValue dp
     * @return px, 当dpValue小于等于0，返回0
     */
    public static int dpToPx(Context context, float dpValue) {
        if (dpValue <= 0) {
            return 0;
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to nearest, e.g. 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dpValue * scale + 0.5f);
    }
}
