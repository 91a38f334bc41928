/*
 * Shows a full-width, title-less dialog whose message is the product title from the arguments plus
 * a delivery or pickup "not available" string, chosen by the service type stored in
 * UserServiceTypeDB. Either button switches that stored type between delivery and pickup before
 * closing. Cancel then asks the target fragment, used as ServiceStatus, to reload its service
 * status. OK pops the fragment back stack instead. The caller must supply arguments with the
 * serviceProductTitle key and a target fragment that implements ServiceStatus.
 */
package com.cart.foodesoft.fragments;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.cart.foodesoft.R;
import com.cart.foodesoft.customclass.AppLanguageSupport;
import com.cart.foodesoft.customclass.DefaultNames;
import com.cart.foodesoft.databases.UserServiceTypeDB;
import com.cart.foodesoft.interfaces.ServiceStatus;

public class ServiceNotAvailDialog extends DialogFragment implements View.OnClickListener {

    private View mServiceNotAvailView;
    private TextView mOk, mCancel;
    private TextView mMessage;
    private String mProductTitle = "";
    private ServiceStatus mServiceStatus;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window features can only be requested before content is set, and the dialog sets the
        // returned view as its content after this method, so this call has to come first here.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        mServiceNotAvailView = inflater.inflate(com.cart.foodesoft.R.layout.service_not_avail_dialog, container, false);
        mMessage = mServiceNotAvailView.findViewById(R.id.tv_restaurant_service_message);
        mCancel = mServiceNotAvailView.findViewById(R.id.tv_restaurant_service_action_cancel);
        mCancel.setOnClickListener(this);
        mOk = mServiceNotAvailView.findViewById(R.id.tv_restaurant_service_action_ok);
        mOk.setOnClickListener(this);

        // getArguments() is used without a check, so the dialog must be created with an arguments
        // bundle.
        mProductTitle = getArguments().getString(DefaultNames.serviceProductTitle);

        // The message follows the currently stored type: with delivery stored and title "Pizza",
        // the text becomes "Pizza " followed by the delivery message; any other stored value gets
        // the pickup message.
        if (UserServiceTypeDB.getInstance(getActivity()).getUserServiceType().equals(DefaultNames.delivery)) {
            mProductTitle = mProductTitle + " "+getResources().getString(R.string.delivery_service_not_available_message);
        } else {
            mProductTitle = mProductTitle + " "+getResources().getString(R.string.pick_up_service_not_available_message);
        }
        mMessage.setText(mProductTitle);

        // The cast throws ClassCastException when the target fragment does not implement
        // ServiceStatus.
        mServiceStatus = (ServiceStatus) getTargetFragment();
        return mServiceNotAvailView;
    }

    @Override
    public void onAttach(Context context) {
        // The context is wrapped with the app's chosen language before super.onAttach, so
        // resources resolve in that language; "ar" also flips the activity's decor view to
        // right-to-left.
        context = AppLanguageSupport.onAttach(context);
        super.onAttach(context);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (getActivity() != null)
                getActivity().getWindow().getDecorView().setLayoutDirection(
                        "ar".equals(AppLanguageSupport.getLanguage(getActivity())) ?
                                View.LAYOUT_DIRECTION_RTL :
                                View.LAYOUT_DIRECTION_LTR);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Copying the current attributes first means only width and height change, stretching the
        // dialog to the screen width.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(getDialog().getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(layoutParams);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Both buttons flip the stored service type first, so the cancel callback and the
            // back-stack pop both see the new type.
            case R.id.tv_restaurant_service_action_cancel:
                toResetServiceType();
                mServiceStatus.toLoadServiceStatus();
                dismiss();
                break;
            case R.id.tv_restaurant_service_action_ok:
                toResetServiceType();
                getFragmentManager().popBackStack();
                dismiss();
                break;
        }
    }

    /**
     * Toggles the stored type: delivery becomes pickup, and any other value, pickup included,
     * becomes delivery.
     */
    private void toResetServiceType() {
        if (UserServiceTypeDB.getInstance(getActivity()).getUserServiceType().equals(DefaultNames.delivery)) {
            UserServiceTypeDB.getInstance(getActivity()).updateUserServiceType(DefaultNames.pickup);
        } else {
            UserServiceTypeDB.getInstance(getActivity()).updateUserServiceType(DefaultNames.delivery);
        }
    }

}
