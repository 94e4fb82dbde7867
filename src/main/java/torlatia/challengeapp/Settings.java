/*
 * Settings screen that keeps three check boxes and a reminder spinner in step with shared
 * preferences. Each check box is set from a "true" or "false" string in the "settings" preferences
 * and writes its new state back on every change. The spinner stores its chosen label under
 * "before" in the "reminder_before" preferences. Saved values are applied to the check boxes
 * before their listeners are attached, so restoring them does not cause a write.
 */
package torlatia.challengeapp;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import static android.content.Context.MODE_PRIVATE;

public class Settings extends Fragment {

    View v;
    CheckBox acceptCB,rejectCB,updateStatusCB;
    Spinner reminderSP;
    /**
     * Preferences and editor for the reminder choice, kept apart from the "settings" file. Both
     * are created in onCreateView and used by the spinner listener.
     */
    SharedPreferences sp;
    SharedPreferences.Editor edit;
    public Settings() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
         v= inflater.inflate(R.layout.settings, container, false);

        acceptCB=(CheckBox)v.findViewById(R.id.acceptCB);
        rejectCB=(CheckBox)v.findViewById(R.id.rejectCB);
        updateStatusCB=(CheckBox)v.findViewById(R.id.updateStatusCB);
        reminderSP=(Spinner)v.findViewById(R.id.reminderSP);
        sp=getActivity().getSharedPreferences("reminder_before",MODE_PRIVATE);
        edit=sp.edit();

        // Any value other than "true", including a missing one, leaves the box unchecked, so with
        // nothing stored all three boxes start off.
        if (getActivity().getSharedPreferences("settings",MODE_PRIVATE).getString("accept","").equals("true"))
        {
            acceptCB.setChecked(true);
        }
        else
        {
            acceptCB.setChecked(false);
        }

        // The rejectCB box is backed by the "receivedupdateStatus" key, and updateStatusCB below
        // by "sentupdateStatus".
        if (getActivity().getSharedPreferences("settings",MODE_PRIVATE).getString("receivedupdateStatus","").equals("true"))
        {
            rejectCB.setChecked(true);
        }
        else
        {
            rejectCB.setChecked(false);
        }

        if (getActivity().getSharedPreferences("settings",MODE_PRIVATE).getString("sentupdateStatus","").equals("true"))
        {
            updateStatusCB.setChecked(true);
        }
        else
        {
            updateStatusCB.setChecked(false);
        }


        // Spinner positions 0, 1 and 2 map to these labels, and the same strings are what gets
        // saved and later matched.
        List<String> categories = new ArrayList<String>();
        categories.add("1 day");
        categories.add("2 days");
        categories.add("1 week");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, categories);

        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        reminderSP.setAdapter(dataAdapter);

        // Saves the label for the chosen position. Any position past 1 is stored as "1 week".
        reminderSP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position==0)
                {
                    edit.putString("before","1 day");
                }
                else if (position==1)
                {
                    edit.putString("before","2 days");
                }
                else
                {
                    edit.putString("before","1 week");
                }
                // commit writes synchronously, so the value is stored before the callback returns.
                edit.commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Restores the saved choice after the listener is attached, so the selection callback
        // writes the same label back. With nothing stored the spinner stays on position 0, and its
        // first selection callback saves "1 day".
        if (getActivity().getSharedPreferences("reminder_before",MODE_PRIVATE).getString("before","").equals("1 day"))
        {
            reminderSP.setSelection(0);
        }
        else if (getActivity().getSharedPreferences("reminder_before",MODE_PRIVATE).getString("before","").equals("2 days"))
        {
            reminderSP.setSelection(1);
        }
        else if (getActivity().getSharedPreferences("reminder_before",MODE_PRIVATE).getString("before","").equals("1 week"))
        {
            reminderSP.setSelection(2);
        }

        // These listeners are attached after the initial setChecked calls, so restoring the saved
        // state does not write to preferences. From here on, each toggle stores "true" or "false"
        // under that box's key.
        acceptCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (acceptCB.isChecked())
                {
                    SharedPreferences.Editor edit=getActivity().getSharedPreferences("settings",MODE_PRIVATE).edit();
                    edit.putString("accept","true");
                    edit.commit();
                }
                else
                {
                    SharedPreferences.Editor edit=getActivity().getSharedPreferences("settings",MODE_PRIVATE).edit();
                    edit.putString("accept","false");
                    edit.commit();
                }
            }
        });

        rejectCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (rejectCB.isChecked())
                {
                    SharedPreferences.Editor edit=getActivity().getSharedPreferences("settings",MODE_PRIVATE).edit();
                    edit.putString("receivedupdateStatus","true");
                    edit.commit();
                }
                else
                {
                    SharedPreferences.Editor edit=getActivity().getSharedPreferences("settings",MODE_PRIVATE).edit();
                    edit.putString("receivedupdateStatus","false");
                    edit.commit();
                }
            }
        });

        updateStatusCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (updateStatusCB.isChecked())
                {
                    SharedPreferences.Editor edit=getActivity().getSharedPreferences("settings",MODE_PRIVATE).edit();
                    edit.putString("sentupdateStatus","true");
                    edit.commit();
                }
                else
                {
                    SharedPreferences.Editor edit=getActivity().getSharedPreferences("settings",MODE_PRIVATE).edit();
                    edit.putString("sentupdateStatus","false");
                    edit.commit();
                }
            }
        });


    return v;
    }

}
