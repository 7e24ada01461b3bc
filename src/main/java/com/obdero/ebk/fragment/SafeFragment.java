/*
 * Fills the phone label from the stored user preferences and makes the password row open
 * UpdatePasswordActivity.
 */
package com.obdero.ebk.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdero.ebk.R;
import com.obdero.ebk.activity.UpdatePasswordActivity;
import com.obdero.ebk.utils.BaseUtils;

/**
 * 账号安全: shows the bound phone number and opens the password change screen.
 */
public class SafeFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The phone comes from the "phone" entry of the "longs" preferences, and the label stays
        // empty when none was saved.
        View view = inflater.inflate(R.layout.fragment_safe, container, false);
        ((TextView) view.findViewById(R.id.tv_safe_phone)).setText(
                BaseUtils.getInstance().getSpInstance(getActivity(), "longs").getString("phone", ""));
        // No result is expected from the password screen, so it is started plainly.
        view.findViewById(R.id.ll_safe_password).setOnClickListener(
                v -> startActivity(new Intent(getActivity(), UpdatePasswordActivity.class)));
        return view;
    }
}
