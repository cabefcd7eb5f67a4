/*
 * Supplies the help pager's two pages: position 0 is a WhatIsFragment and position 1 a
 * HowToUseFragment, and any other position falls back to WhatIsFragment.
 */
package com.sydetia.communicationcrafts.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.sydetia.communicationcrafts.fragments.HowToUseFragment;
import com.sydetia.communicationcrafts.fragments.WhatIsFragment;

public class HelpPagerAdapter extends FragmentPagerAdapter {
    public HelpPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * FragmentPagerAdapter calls this only when the fragment manager doesn't already hold that
     * page's fragment, so each call builds a new instance.
     */
    @Override
    public Fragment getItem(int position) {
        //supposed to insure that the right fragments show in the right places
        switch (position){
            case 0:
                return WhatIsFragment.newInstance();
            case 1:
                 return HowToUseFragment.newInstance();
            default:
                 return WhatIsFragment.newInstance();
        }
    }

    @Override
    public int getCount() {
        return 2;
    }
}
