package com.cart.foodesoft.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.cart.foodesoft.R;
import com.cart.foodesoft.activities.AppHome;
import com.cart.foodesoft.customclass.AppLanguageSupport;
import com.cart.foodesoft.databases.LanguageDetailsDB;

/**
 * Language picker opened from My Account. Id "1" is English ("en") and id "2" is Arabic ("ar").
 * A new choice is saved and AppHome is started again, so attachBaseContext applies it.
 */
public class Language extends DialogFragment implements View.OnClickListener {

    private View mLanguageView;
    private TextView mEnglish, mArabic;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requestFeature must run before the dialog's content is added.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        mLanguageView = inflater.inflate(R.layout.language_dialog, container, false);
        mEnglish = mLanguageView.findViewById(R.id.tv_language_english);
        mEnglish.setOnClickListener(this);
        mArabic = mLanguageView.findViewById(R.id.tv_language_arabic);
        mArabic.setOnClickListener(this);
        return mLanguageView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(AppLanguageSupport.onAttach(context));
        // Arabic switches the activity window to right-to-left. This needs API 17.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (getActivity() != null) {
                getActivity().getWindow().getDecorView().setLayoutDirection(
                        "ar".equals(AppLanguageSupport.getLanguage(getActivity())) ?
                                View.LAYOUT_DIRECTION_RTL :
                                View.LAYOUT_DIRECTION_LTR);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_language_english:
                changeLanguage("1", "en");
                break;
            case R.id.tv_language_arabic:
                changeLanguage("2", "ar");
                break;
        }
    }

    /**
     * AppLanguageSupport.setLocale saves the code and writes the matching LanguageDetailsDB row.
     * Choosing the current language only closes the dialog.
     */
    private void changeLanguage(String languageId, String code) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (languageId.equals(LanguageDetailsDB.getInstance(activity).get_language_id())) {
            dismiss();
            return;
        }
        AppLanguageSupport.setLocale(activity, code);
        dismiss();
        // Same restart as AppHome after a checkout: the task is cleared, so every page is built
        // again with the new language.
        Intent intent = new Intent(activity.getApplicationContext(), AppHome.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
