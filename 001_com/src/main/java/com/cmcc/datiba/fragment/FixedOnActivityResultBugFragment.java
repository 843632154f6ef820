package com.cmcc.datiba.fragment;

import android.support.v4.app.Fragment;

/**
 * Base of fragments that start activities for a result. The known loss of results concerns
 * fragments nested in other fragments, which support-v4 r7 does not have: a fragment added to
 * its activity, as the main tabs are, gets its results through onActivityResult as it is.
 */
public class FixedOnActivityResultBugFragment extends Fragment {
}
