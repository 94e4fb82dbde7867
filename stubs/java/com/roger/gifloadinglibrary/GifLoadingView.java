// Stand-in for com.roger.gifloadinglibrary (not served here): a loading dialog that shows the
// drawable it is given, held by the framework's FragmentManager.
package com.roger.gifloadinglibrary;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class GifLoadingView extends DialogFragment {
    private int imageResource;

    public void setImageResource(int resId) {
        imageResource = resId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView image = new ImageView(getActivity());
        image.setImageResource(imageResource);
        return image;
    }
}
