/*
 * Two sliders stored under "forwardspeed" and "reversespeed", each defaulting to 50. onCreateView
 * restores both before adding the listener, so restoring stores nothing. Every later progress
 * change, whether from a drag or from code, stores the moved slider's value. The forward slider
 * also stores "fspeed". Then "key" becomes "speed" and the USER_ACTION broadcast is sent.
 */
package com.dorleto.videomakerphotowithsong.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.dorleto.videomakerphotowithsong.R;
import com.dorleto.videomakerphotowithsong.utils.PrefUtils;

/**
 * Two sliders, forward and reverse speed, at positions 1 to 100 with 50 the normal speed. The
 * forward position also sets the preview's rate, position / 50.
 */
public class VideoSpeedFragment extends Fragment implements SeekBar.OnSeekBarChangeListener {

    /**
     * The progress at which the ratio is 1; positions are divided by it.
     */
    private static final int NORMAL_SPEED = 50;

    private PrefUtils prefUtils;
    /**
     * Kept only to tell the sliders apart in onProgressChanged; any other slider is treated as the
     * reverse one.
     */
    private SeekBar forwardSpeed;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_speed, container, false);
        prefUtils = new PrefUtils(getActivity());
        forwardSpeed = view.findViewById(R.id.sbForwardSpeed);
        SeekBar reverseSpeed = view.findViewById(R.id.sbReverseSpeed);
        forwardSpeed.setProgress(prefUtils.getInt("forwardspeed", NORMAL_SPEED));
        reverseSpeed.setProgress(prefUtils.getInt("reversespeed", NORMAL_SPEED));
        forwardSpeed.setOnSeekBarChangeListener(this);
        reverseSpeed.setOnSeekBarChangeListener(this);
        return view;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar == forwardSpeed) {
            prefUtils.putInt("forwardspeed", progress);
            // For example, 100 gives 2.0 and 25 gives 0.5. The reverse position is stored raw,
            // with no ratio.
            prefUtils.putFloat("fspeed", progress / (float) NORMAL_SPEED);
        } else {
            prefUtils.putInt("reversespeed", progress);
        }
        prefUtils.putString("key", "speed");
        // Sent on every progress step, so one drag sends many broadcasts.
        getActivity().sendBroadcast(new Intent(getActivity().getPackageName() + ".USER_ACTION").putExtra("tabinsideoperation", 0));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
