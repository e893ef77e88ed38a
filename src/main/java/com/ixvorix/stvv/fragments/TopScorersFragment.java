/*
 * Declares a fragment that adds nothing to the base Fragment.
 */
package com.ixvorix.stvv.fragments;

import androidx.fragment.app.Fragment;

public class TopScorersFragment extends Fragment {
}
