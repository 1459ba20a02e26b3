// Stand-in for AndBase's AbFragment (no registry serves AndBase): the support-library fragment that the app's
// AndBase fragments extend; they override onCreateView themselves.
package com.ab.fragment;

import android.support.v4.app.Fragment;

public class AbFragment extends Fragment {
}
