package com.dradavio.cultureweibo.fragment;

import android.os.Bundle;

/**
 * A support fragment whose members are injected from its activity in onCreate.
 */
public abstract class RoboFragment extends roboguice.fragment.RoboFragment {

    /**
     * Receives what the fragment above it hands back when it closes.
     */
    public void onFragmentResult(Bundle bundle) {
    }
}
