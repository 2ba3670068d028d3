/*
 * Shows one species as three swipeable pages in a ViewPager, titled from the titleTabs string
 * array. The adapter builds a new fragment for each position and passes it nothing, because each
 * fragment reads the "weed" extra from this activity's intent on its own.
 */
package com.app.weedguide;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Species page in three titled tabs: main, description and distribution. Each tab reads the
 * "weed" extra from this activity's intent itself.
 */
public class WeedActivityNew extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weed_new);

        String[] titles = getResources().getStringArray(R.array.titleTabs);
        ViewPager viewPager = findViewById(R.id.view_pager);
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the page on screen, so a neighbouring
        // tab kept in memory is started but not resumed.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Positions 0 and 1 give the main and description tabs, and any other position,
                // including 2, falls through to the distribution tab.
                if (position == 0) {
                    return new FragmentWeedMain();
                } else if (position == 1) {
                    return new FragmentWeedDescription();
                }
                return new FragmentWeedDistribution();
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
    }
}
