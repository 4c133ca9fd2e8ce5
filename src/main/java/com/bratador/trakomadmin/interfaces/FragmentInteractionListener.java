/*
 * Lets a fragment pass its host a title together with a fragment, or a title alone.
 */
package com.bratador.trakomadmin.interfaces;

import androidx.fragment.app.Fragment;

public interface FragmentInteractionListener {
    void onFragmentMenuInteraction(String title, Fragment fragment);


    void setTitle(String finalTitle);
}
