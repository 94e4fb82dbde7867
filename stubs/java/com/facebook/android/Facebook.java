// Stand-in for com.facebook.android.Facebook of Facebook's 3.x SDK (not served with 4.20.0, which
// the app uses for everything else): the type only, for a field that is never used.
package com.facebook.android;

public class Facebook {
}
