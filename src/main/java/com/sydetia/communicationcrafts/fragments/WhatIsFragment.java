/*
 * Fragment that inflates the what-is layout and sets asset fonts on its title and body text; it
 * takes no arguments and keeps only view references.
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

public class WhatIsFragment extends Fragment {

    private TextView whatIsText, whatIsTitleText;

    public static WhatIsFragment newInstance() {

        return new WhatIsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.whatisfragment, container,
                false);


        whatIsText = view.findViewById(R.id.txtWhatisAR);
        whatIsTitleText = view.findViewById(R.id.txtWhatisARTitle);

        // Here the body gets PRCSB.TTF and the title PRCSBI.TTF, the opposite pairing from
        // HowToUseFragment.
        whatIsText.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/PRCSB.TTF"));
        whatIsTitleText.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/PRCSBI.TTF"));
        return view;

    }

}
