/*
 * A fragment whose layout is signal_info_context, bound through @EFragment; its onCreate adds
 * nothing to BaseFragment's action bar setup.
 */
package com.dradavio.cultureweibo.fragment;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;

import com.dradavio.cultureweibo.R;

import org.androidannotations.annotations.EFragment;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
@EFragment(R.layout.signal_info_context)
public class SignalInfoFragment extends BaseFragment {



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

}
