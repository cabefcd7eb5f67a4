/*
 * Help screen with a two-page ViewPager fed by HelpPagerAdapter and a worm-style dots indicator
 * bound to that pager.
 */
package com.sydetia.communicationcrafts.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.sydetia.communicationcrafts.R;
import com.sydetia.communicationcrafts.adapters.HelpPagerAdapter;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

public class HelpActivity extends FragmentActivity {
    private WormDotsIndicator dotsIndicator;
    @Override
    protected void onCreate(Bundle instance) {
        super.onCreate(instance);
        setContentView(R.layout.activity_help);
        ViewPager viewPager = findViewById(R.id.viewPager);
        dotsIndicator = findViewById(R.id.worm_dots_indicator);
        // The adapter is attached before the indicator is bound, because the indicator takes its
        // page count from the pager's adapter.
        viewPager.setAdapter(new HelpPagerAdapter(getSupportFragmentManager()));
        dotsIndicator.setViewPager(viewPager);

    }
}
