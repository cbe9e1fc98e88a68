/*
 * A radio group for the loop count, kept like the operation tab. The stored value is a one-based
 * count under "isradioselectedid", restored on creation and written on each change. After the
 * write, "key" becomes "loop" and the USER_ACTION broadcast is sent.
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
 * Chooses how many times the saved boomerang repeats its clip, 1 to 4.
 */
public class VideoLoopingFragment extends Fragment implements RadioGroup.OnCheckedChangeListener {

    /**
     * Index i is the button for i + 1 loops; for example rbLoop3 sits at index 2 and stores 3.
     */
    private static final int[] LOOP_IDS = {R.id.rbLoop1, R.id.rbLoop2, R.id.rbLoop3, R.id.rbLoop4};

    private PrefUtils prefUtils;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_looping, container, false);
        prefUtils = new PrefUtils(getActivity());
        RadioGroup group = view.findViewById(R.id.rgLoop);
        // 0 when unset; any value outside 1 to 4 checks nothing and leaves the group empty.
        int loops = prefUtils.getInt("isradioselectedid", 0);
        if (loops >= 1 && loops <= LOOP_IDS.length) {
            group.check(LOOP_IDS[loops - 1]);
        }
        // Attached after the restore, so checking the stored button neither writes preferences nor
        // broadcasts.
        group.setOnCheckedChangeListener(this);
        return view;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An unmatched id stores no count, but "key" and the broadcast still follow.
        for (int i = 0; i < LOOP_IDS.length; i++) {
            if (LOOP_IDS[i] == checkedId) {
                prefUtils.putInt("isradioselectedid", i + 1);
            }
        }
        prefUtils.putString("key", "loop");
        getActivity().sendBroadcast(new Intent(getActivity().getPackageName() + ".USER_ACTION").putExtra("tabinsideoperation", 0));
    }
}
