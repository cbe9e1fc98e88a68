/*
 * A radio group for the operation, stored under "operation" as a one-based index into
 * OPERATION_IDS. onCreateView restores the stored choice before attaching the listener, so
 * restoring neither writes nor broadcasts. Each change stores the new index, sets "key" to
 * "Settings" and broadcasts the package's USER_ACTION with tabinsideoperation 0.
 */
package com.dorleto.videomakerphotowithsong.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.dorleto.videomakerphotowithsong.R;
import com.dorleto.videomakerphotowithsong.utils.PrefUtils;

/**
 * Chooses the operation: Normal (1), Reverse (2), Reverse + Forward (3), Forward + Reverse (4).
 */
public class SettingsFragment extends Fragment implements RadioGroup.OnCheckedChangeListener {

    /**
     * Order matters: position i holds the button for operation i + 1.
     */
    private static final int[] OPERATION_IDS = {R.id.rbNormal, R.id.rbReverse, R.id.rbReverseForward, R.id.rbForwardReverse};

    private PrefUtils prefUtils;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        prefUtils = new PrefUtils(getActivity());
        RadioGroup group = view.findViewById(R.id.rgOperation);
        // 0, the default when nothing is stored, or any value outside 1 to 4 leaves no button
        // checked.
        int operation = prefUtils.getInt("operation", 0);
        if (operation >= 1 && operation <= OPERATION_IDS.length) {
            group.check(OPERATION_IDS[operation - 1]);
        }
        group.setOnCheckedChangeListener(this);
        return view;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An id missing from the table stores nothing, but "key" is still written and the
        // broadcast is still sent.
        for (int i = 0; i < OPERATION_IDS.length; i++) {
            if (OPERATION_IDS[i] == checkedId) {
                prefUtils.putInt("operation", i + 1);
            }
        }
        prefUtils.putString("key", "Settings");
        // The action is the package name plus .USER_ACTION, shared with the loop and speed tabs;
        // the "key" written just before names which tab sent it.
        getActivity().sendBroadcast(new Intent(getActivity().getPackageName() + ".USER_ACTION").putExtra("tabinsideoperation", 0));
    }
}
