package com.example.administrator.headpointclient.base;

import android.support.v4.app.Fragment;

/**
 * Common parent of the app's fragments; each builds its own view in onCreateView.
 */
public class BaseFragment extends Fragment {
}
