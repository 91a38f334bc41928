package com.cart.foodesoft.customclass;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.cart.foodesoft.R;
import com.cart.foodesoft.interfaces.PageViewedStatus;

/**
 * The "no connection" page. Callers put it on the back stack in place of the page that needed the
 * network; retry pops it, with any offline entries right under it, once a connection is
 * available, so the page under them resumes and asks again.
 */
public class NetworkAnalyser extends Fragment implements View.OnClickListener {
    private PageViewedStatus mPageViewedStatus;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View networkView = inflater.inflate(R.layout.network_analyser, container, false);
        mPageViewedStatus = (PageViewedStatus) getActivity();
        Button retry = networkView.findViewById(R.id.btn_network_analyser_retry);
        retry.setOnClickListener(this);
        return networkView;
    }

    /*set language as local*/
    @Override
    public void onAttach(Context context) {
        super.onAttach(AppLanguageSupport.onAttach(context));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (getActivity() != null) {
                View view = getActivity().getWindow().getDecorView();
                String languageCode = AppLanguageSupport.getLanguage(getActivity());
                if ("ar".equals(languageCode)) {
                    view.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                } else {
                    view.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mPageViewedStatus.networkView(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        mPageViewedStatus.networkView(false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_network_analyser_retry) {
            if (AppFunctions.networkAvailabilityCheck(getActivity())) {
                getFragmentManager().popBackStack("mNetworkAnalyser", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            } else {
                AppFunctions.toastShort(getActivity(), R.string.network_analyser_message);
            }
        }
    }
}
