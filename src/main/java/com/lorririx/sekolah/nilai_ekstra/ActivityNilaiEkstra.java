package com.lorririx.sekolah.nilai_ekstra;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lorririx.manjeneponto.R;
import com.lorririx.sekolah.welcome.ActivityMain;

import app.list.ListLoader;
import app.ui.NilaiEkstraFragment;

import java.util.ArrayList;

/**
 * Extracurricular grades, one tab per period; the active period's tab is shown first and loads by
 * itself, the others load when first shown.
 */
public class ActivityNilaiEkstra extends AppCompatActivity {
    public ViewPager viewPager;
    public TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tabs are not restored from a saved state: NilaiEkstraFragment has no empty constructor to
        // rebuild them with, so they are made anew below.
        super.onCreate(null);
        ListLoader.setupToolbar(this, R.layout.activity_nilai_ekstra, R.string.grades_title_nilai_ekstra);

        final ArrayList<NilaiEkstraFragment> fragments = new ArrayList<>();
        int activeIndex = 0;
        for (int i = 0; i < ActivityMain.periodIds.length; i++) {
            boolean active = "Y".equals(ActivityMain.periodActive[i]);
            if (active) {
                activeIndex = i;
            }
            fragments.add(new NilaiEkstraFragment(ActivityMain.periodIds[i], active));
        }

        viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return ActivityMain.periodNames[position];
            }
        });
        viewPager.setOffscreenPageLimit(fragments.size());
        tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(activeIndex);
    }
}
