/*
 * Fragment that inflates the how-to-use layout and sets custom asset fonts on its title, its
 * instruction line and three step texts. newInstance just builds an instance with no arguments.
 */
package com.sydetia.communicationcrafts.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydetia.communicationcrafts.R;

public class HowToUseFragment extends Fragment {
    private TextView titleText;
    private TextView followInstructionText;
    private TextView step1Text;
    private TextView step2Text;
    private TextView step3Text;

    public static HowToUseFragment newInstance() {
        return new HowToUseFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.howtouse_fragment, container,
                false);

        titleText = view.findViewById(R.id.tvHowtouseTitle);
        followInstructionText = view.findViewById(R.id.tvFollowInstr);
        step1Text = view.findViewById(R.id.tvhtu1);
        step2Text = view.findViewById(R.id.tvhtu2);
        step3Text = view.findViewById(R.id.tvhtu3);


        // The title uses PRCSB.TTF and the other four texts use PRCSBI.TTF. Each call creates a
        // new Typeface from the assets, and getActivity() is available because onCreateView runs
        // while the fragment is attached.
        titleText.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/PRCSB.TTF"));
        followInstructionText.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/PRCSBI.TTF"));
        step1Text.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/PRCSBI.TTF"));
        step2Text.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/PRCSBI.TTF"));
        step3Text.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/PRCSBI.TTF"));

        return view;
    }
}
