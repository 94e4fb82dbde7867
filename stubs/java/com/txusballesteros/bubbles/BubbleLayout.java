// Stand-in for com.txusballesteros.bubbles (not served here): a bubble the user can tap or drag
// across the screen; a tap calls the click listener, a drop on the trash the remove listener.
package com.txusballesteros.bubbles;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Moves the bubble by raw touch deltas while dragging, and on release after a drag only hands it
 * to the manager's trash check, so it stays where it was let go; the library also animates a
 * released bubble to the nearer screen edge, which this stub does not.
 */
public class BubbleLayout extends FrameLayout {

    public interface OnBubbleRemoveListener {
        void onBubbleRemoved(BubbleLayout bubble);
    }

    public interface OnBubbleClickListener {
        void onBubbleClick(BubbleLayout bubble);
    }

    private OnBubbleRemoveListener removeListener;
    private OnBubbleClickListener clickListener;
    private BubblesManager manager;
    private WindowManager windowManager;
    private WindowManager.LayoutParams params;
    private float downX, downY;
    private int startX, startY;
    private boolean dragged;

    public BubbleLayout(Context context) {
        super(context);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnBubbleRemoveListener(OnBubbleRemoveListener listener) {
        removeListener = listener;
    }

    public void setOnBubbleClickListener(OnBubbleClickListener listener) {
        clickListener = listener;
    }

    void attach(BubblesManager manager, WindowManager windowManager, WindowManager.LayoutParams params) {
        this.manager = manager;
        this.windowManager = windowManager;
        this.params = params;
    }

    void notifyRemoved() {
        if (removeListener != null) {
            removeListener.onBubbleRemoved(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (params == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startX = params.x;
                startY = params.y;
                dragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (dragged || Math.abs(dx) > slop || Math.abs(dy) > slop) {
                    dragged = true;
                    manager.showTrash(true);
                    params.x = startX + (int) dx;
                    params.y = startY + (int) dy;
                    windowManager.updateViewLayout(this, params);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragged) {
                    manager.drop(this, params);
                } else if (clickListener != null) {
                    clickListener.onBubbleClick(this);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
