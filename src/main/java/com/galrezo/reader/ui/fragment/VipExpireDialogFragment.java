/*
 * Shows an alert telling how many days ago the VIP ended. newInstance stores the days string in
 * the arguments, and onCreateDialog formats it into the message.
 */
package com.galrezo.reader.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.galrezo.reader.R;
import com.galrezo.reader.ui.activity.WebH5Activity;

/**
 * Tells the user how many days ago the VIP ran out; renewing opens the monthly VIP page.
 */
public class VipExpireDialogFragment extends DialogFragment {

    /**
     * Use this factory instead of the constructor: the days live in the arguments, which Android
     * restores when it recreates the fragment, and onCreateDialog reads them from there.
     */
    public static VipExpireDialogFragment newInstance(String days) {
        VipExpireDialogFragment fragment = new VipExpireDialogFragment();
        Bundle args = new Bundle();
        args.putString("days", days);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The renew button starts WebH5Activity with the action "monthly"; the cancel button has a
        // null listener, so it only closes the dialog.
        return new AlertDialog.Builder(getActivity())
                .setMessage(getString(R.string.text_vip_expired, getArguments().getString("days")))
                .setPositiveButton(R.string.text_vip_renew, (d, w) -> startActivity(new Intent(getActivity(), WebH5Activity.class).setAction("monthly")))
                .setNegativeButton(R.string.dialog_cancel, null)
                .create();
    }
}
