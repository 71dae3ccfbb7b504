/*
 * Shows a small non-focusable popup window holding one icon, sized from 50 dp to pixels, over the
 * Activity's decor view. FloatTouchListener reads and writes its package-private position, touch
 * and state fields. A FloatHandler built on this button receives the delayed position messages.
 * update(x, y) always resizes to the full size, while moveTo draws it at half size.
 */
package com.velritec.fgsdk.module.floating;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.velritec.fgsdk.AppResources;
import com.velritec.fgsdk.utils.DensityUtils;

public class FloatingButton extends PopupWindow {

    int size;
    Activity activity;
    float posX;
    float posY;
    /**
     * Width of the whole display from system metrics, used for edge snapping.
     */
    int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
    private int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
    Handler handler;
    Message message;
    int touchSlop;

    float downX, downY, touchY, touchX;
    long downTime;
    boolean clicked = false;
    boolean snapLeft = true;


    @SuppressLint("HandlerLeak")
    public FloatingButton(Context context) {
        // The context must be an Activity, or this cast throws ClassCastException.
        this.activity = (Activity) context;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        size = DensityUtils.dpToPx(context, 50.0F);
        handler = new FloatHandler(this);
        message = handler.obtainMessage();
        message.what = 0;
        ImageView iv = new ImageView(context);
        iv.setMinimumWidth(size);
        iv.setMinimumHeight(size);
        iv.setImageDrawable(context.getResources().getDrawable(AppResources.DrawableRes.floatIcon));
        setContentView(iv);
        setWidth(size);
        setHeight(size);
        setFocusable(false);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(false);
        setTouchInterceptor(new FloatTouchListener(this));
    }

    final void moveTo(int x, int y) {
        if (!snapLeft) {
            // When snapped right, posX moves by half the size; with size 150, x 930 becomes posX
            // 1005.
            posX = (x + size / 2);
            x = (int) posX;
        }
        update(x, y, size / 2, size / 2);
    }

    final void onExpanded() {
    }

    final void onCollapsed() {
    }

    public void show() {
        // Shown at posX and posY, which stay 0 until a touch or moveTo sets them.
        if (!isShowing()) {
            showAtLocation(activity.getWindow().getDecorView(), Gravity.NO_GRAVITY, (int) posX, (int) posY);
        }
    }

    @Override
    public void update(int x, int y) {
        update(x, y, size, size);
    }

    @Override
    public void update(int x, int y, int w, int h) {
        super.update(x, y, w, h);
    }

    boolean moved = false;

    /**
     * Null unless set; the touch listener checks for null before calling it.
     */
    OnFloatLongClickListener longClickListener;

    public interface OnFloatLongClickListener {
        void onLongClick(View v);
    }

    OnFloatClickListener clickListener = new FloatClickHandler(this);

    public interface OnFloatClickListener {
        void onClick(View v);
    }


}
