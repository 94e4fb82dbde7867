/*
 * Inflates the frag2 layout as this fragment's view, without attaching it to the container, and
 * keeps it in field v.
 */
package torlatia.challengeapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class frag2 extends Fragment {
    View v;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.frag2, container, false);
        return v;
    }
}
