/*
 * Supplies a tabbed pager with fragments and titles from a list of FragmentInfoPojo entries, one
 * page per entry. FragmentStatePagerAdapter asks for pages by index, only below getCount.
 */
package com.bratador.trakomadmin.interfaces.adapters;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.bratador.trakomadmin.models.FragmentInfoPojo;
import com.bratador.trakomadmin.others.utils.Commonutils;

import java.util.List;

public class TabsPagerAdapter extends FragmentStatePagerAdapter {
    private Context context;
    private List<FragmentInfoPojo> lstFragmentInfoPojo;
    private View view;

    public TabsPagerAdapter(Context context, FragmentManager fm, List<FragmentInfoPojo> lstFragmentInfoPojo) {
        super(fm);
        this.context = context;
        this.lstFragmentInfoPojo = lstFragmentInfoPojo;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Falls back to an empty title when the list fails the isNull check.
        if (!Commonutils.isNull(lstFragmentInfoPojo)) {
            return lstFragmentInfoPojo.get(position).getTitle();
        } else {
            return "";
        }
    }

    @Override
    public Fragment getItem(int index) {
        // Returns the stored fragment instance itself, or null when that fragment fails the isNull
        // check.
        if (!Commonutils.isNull(lstFragmentInfoPojo.get(index).getFragment())) {
            return lstFragmentInfoPojo.get(index).getFragment();
        } else {
            return null;
        }
    }

    @Override
    public int getCount() {
        // There are zero pages when the list fails the isNull check, so the pager never asks
        // getItem for a page.
        return !Commonutils.isNull(lstFragmentInfoPojo) ? lstFragmentInfoPojo.size() : 0;
    }
}
