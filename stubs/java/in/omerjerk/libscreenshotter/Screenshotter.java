// Stand-in for in.omerjerk.libscreenshotter (not served here), in place of the device's screen
// capture: once capture was granted, it draws what the app's current window shows into a bitmap
// of the size set, and hands it to the callback on the main thread.
package in.omerjerk.libscreenshotter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class Screenshotter {
    private static final Screenshotter INSTANCE = new Screenshotter();
    private int width = 720;
    private int height = 1280;

    public static Screenshotter getInstance() {
        return INSTANCE;
    }

    public Screenshotter setSize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public void takeScreenshot(Context context, int resultCode, Intent data, final ScreenshotCallback callback) {
        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        if (context instanceof Activity) {
            View screen = ((Activity) context).getWindow().getDecorView();
            Canvas canvas = new Canvas(bitmap);
            if (screen.getWidth() > 0 && screen.getHeight() > 0) {
                canvas.scale((float) width / screen.getWidth(), (float) height / screen.getHeight());
            }
            screen.draw(canvas);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onScreenshot(bitmap);
            }
        });
    }
}
