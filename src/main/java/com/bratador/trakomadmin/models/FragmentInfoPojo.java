package com.bratador.trakomadmin.models;

import androidx.fragment.app.Fragment;

/**
 * A tab: its title and the fragment it shows.
 */
public class FragmentInfoPojo {
    private String title;
    private Fragment fragment;

    public FragmentInfoPojo(String title, Fragment fragment) {
        this.title = title;
        this.fragment = fragment;
    }

    public String getTitle() {
        return title;
    }

    public Fragment getFragment() {
        return fragment;
    }
}
