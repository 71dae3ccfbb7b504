/*
 * Turns raw touch events on the floating button into drags, taps, long presses and edge snapping,
 * and writes its state straight into the FloatingButton's package-private fields. A press records
 * where and when it started, and moves drag the window. A release either fires the click or
 * long-click listener, or snaps the button to the nearer side edge and queues a delayed position
 * message on the button's handler.
 */
package com.velritec.fgsdk.module.floating;

import android.view.MotionEvent;
import android.view.View;

class FloatTouchListener implements View.OnTouchListener {
    final FloatingButton floatButton;

    FloatTouchListener(FloatingButton floatButton) {
        this.floatButton = floatButton;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        floatButton.touchX = event.getRawX();
        floatButton.touchY = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                floatButton.downX = event.getRawX();
                floatButton.downY = event.getRawY();
                floatButton.downTime = System.currentTimeMillis();
                floatButton.moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // The window's top-left goes to the touch point minus size on each axis, so the
                // finger stays at its lower-right area.
                floatButton.update((int) floatButton.touchX - floatButton.size, (int) floatButton.touchY - floatButton.size);
                // A drag counts only when both axes pass the slop, so a purely horizontal or
                // vertical move leaves moved false.
                if (Math.abs(floatButton.touchX - floatButton.downX) > floatButton.touchSlop && Math.abs(floatButton.touchY - floatButton.downY) > floatButton.touchSlop) {
                    floatButton.moved = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (Math.abs(floatButton.touchX - floatButton.downX) < floatButton.touchSlop && Math.abs(floatButton.touchY - floatButton.downY) < floatButton.touchSlop && !floatButton.moved) {
                    // A tap held longer than 1000 ms goes to the long-click listener and a shorter
                    // one to the click listener. Returning here skips the snap.
                    if (System.currentTimeMillis() - floatButton.downTime > 1000) {
                        if (floatButton.longClickListener != null) {
                            floatButton.longClickListener.onLongClick(view);
                        }
                    } else {
                        if (floatButton.clickListener != null) {
                            floatButton.clickListener.onClick(view);
                        }
                    }
                    floatButton.clicked = true;
                    return true;
                }
                floatButton.clicked = false;
                // snap to the nearer screen edge
                if (floatButton.touchX < floatButton.screenWidth / 2) {
                    floatButton.snapLeft = true;
                    floatButton.posX = 0;
                } else {
                    floatButton.snapLeft = false;
                    // For example, with screenWidth 1080 and size 150, a release at x 700 is past
                    // 540, so posX becomes 930.
                    floatButton.posX = (floatButton.screenWidth - floatButton.size);
                }
                floatButton.posY = (event.getRawY() - floatButton.size);
                floatButton.update((int) floatButton.posX, (int) floatButton.posY);
                float diffX = floatButton.downX - floatButton.touchX;
                float diffY = floatButton.downY - floatButton.touchY;
                // Reached only after a drag, since a tap has already returned; clicked is false
                // here, so onCollapsed runs and clicked then becomes true.
                if (Math.abs(diffX) < floatButton.touchSlop && Math.abs(diffY) < floatButton.touchSlop) {
                    if (!floatButton.clicked) {
                        floatButton.onCollapsed();
                    } else {
                        floatButton.onExpanded();
                    }
                    floatButton.clicked = !floatButton.clicked;
                }
                // Removing pending what-0 messages leaves only one queued, so each release
                // restarts the 5000 ms delay, with the latest posX and posY in arg1 and arg2.
                floatButton.handler.removeMessages(0);
                floatButton.message = floatButton.handler.obtainMessage();
                floatButton.message.what = 0;
                floatButton.message.arg1 = (int) floatButton.posX;
                floatButton.message.arg2 = (int) floatButton.posY;
                floatButton.handler.sendMessageDelayed(floatButton.message, 5000);
                break;
            default:
                break;
        }
        return true;
    }
}
