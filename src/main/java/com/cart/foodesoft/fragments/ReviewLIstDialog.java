/*
 * Dialog fragment that only inflates fragment_review_list_dialog as its view and has no arguments
 * or logic of its own.
 */
package com.cart.foodesoft.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.cart.foodesoft.R;

public class ReviewLIstDialog extends DialogFragment {

    public ReviewLIstDialog() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the dialog attaches the view itself.
        return inflater.inflate(R.layout.fragment_review_list_dialog, container, false);
    }

}
