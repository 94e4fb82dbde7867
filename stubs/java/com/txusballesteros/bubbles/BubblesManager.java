// Stand-in for com.txusballesteros.bubbles (not served here): lays bubbles over the screen
// through the WindowManager, with a trash area at the bottom; a bubble dropped on it is removed.
package com.txusballesteros.bubbles;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

/**
 * Adds the trash and each bubble straight to the WindowManager fetched in initialize(), so bubbles
 * can be added as soon as that call returns; the library's initialize() instead binds a service
 * and places bubbles through it once bound.
 */
public class BubblesManager {
    private final Context context;
    private final int trashLayoutId;
    private WindowManager windowManager;
    private View trash;

    private BubblesManager(Context context, int trashLayoutId) {
        this.context = context;
        this.trashLayoutId = trashLayoutId;
    }

    static WindowManager.LayoutParams overlayParams(int gravity) {
        int type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = gravity;
        return params;
    }

    public void initialize() {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (trashLayoutId != 0) {
            trash = LayoutInflater.from(context).inflate(trashLayoutId, null);
            trash.setVisibility(View.GONE);
            windowManager.addView(trash, overlayParams(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        }
    }

    public void addBubble(BubbleLayout bubble, int x, int y) {
        WindowManager.LayoutParams params = overlayParams(Gravity.TOP | Gravity.START);
        params.x = x;
        params.y = y;
        bubble.attach(this, windowManager, params);
        windowManager.addView(bubble, params);
    }

    void showTrash(boolean show) {
        if (trash != null) {
            trash.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /** The trash covers the bottom fifth of the screen, or its own height if that is larger. */
    boolean isOverTrash(WindowManager.LayoutParams params, int bubbleHeight) {
        if (trash == null) {
            return false;
        }
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        int trashHeight = Math.max(trash.getHeight(), screenHeight / 5);
        return params.y + bubbleHeight / 2 >= screenHeight - trashHeight;
    }

    void drop(BubbleLayout bubble, WindowManager.LayoutParams params) {
        showTrash(false);
        if (isOverTrash(params, bubble.getHeight())) {
            windowManager.removeView(bubble);
            bubble.notifyRemoved();
        }
    }

    public static class Builder {
        private final Context context;
        private int trashLayoutId;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTrashLayout(int layoutResourceId) {
            trashLayoutId = layoutResourceId;
            return this;
        }

        public BubblesManager build() {
            return new BubblesManager(context, trashLayoutId);
        }
    }
}
