// Stand-in for in.omerjerk.libscreenshotter (not served here).
package in.omerjerk.libscreenshotter;

import android.graphics.Bitmap;

public interface ScreenshotCallback {
    void onScreenshot(Bitmap bitmap);
}
