/*
 * Shows a title-less dialog holding a DatePicker and an OK label, and pressing OK hands the picked
 * date to the target fragment and closes the dialog. onCreateView builds the views and registers
 * the dialog as the OK label's click listener. onAttach passes on the context from
 * AppLanguageSupport and sets the host window's layout direction. onClick reads the picker only at
 * the moment of the click, so no date is kept between calls.
 */
package com.cart.foodesoft.fragments;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.cart.foodesoft.R;
import com.cart.foodesoft.customclass.AppLanguageSupport;
import com.cart.foodesoft.interfaces.CalendarDate;

/**
 * Date picker dialog. The target fragment must implement CalendarDate. It gets the year, the
 * 1-based month and the day as unpadded strings, and checks the date itself.
 */
public class DateCalendar extends DialogFragment implements View.OnClickListener {

    private View mDateCalendarView;
    private DatePicker mDatePicker;
    private TextView mOk;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Removes the dialog's title bar, which has to happen before the dialog gets its content
        // view.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        mDateCalendarView = inflater.inflate(R.layout.date_calendar, container, false);
        mDatePicker = mDateCalendarView.findViewById(R.id.date_picker_calendar);
        mOk = mDateCalendarView.findViewById(R.id.tv_date_calendar_ok);
        mOk.setOnClickListener(this);
        return mDateCalendarView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(AppLanguageSupport.onAttach(context));
        // setLayoutDirection exists from API 17 (JELLY_BEAN_MR1), so older devices keep their
        // current direction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (getActivity() != null) {
                // Only the code "ar" gives right-to-left. Any other value, null included, gives
                // left-to-right, because equals is called on the literal.
                getActivity().getWindow().getDecorView().setLayoutDirection(
                        "ar".equals(AppLanguageSupport.getLanguage(getActivity())) ?
                                View.LAYOUT_DIRECTION_RTL :
                                View.LAYOUT_DIRECTION_LTR);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // For a picker set to the 5th of March, the callback gets the year, "3" and "5".
        if (view.getId() == R.id.tv_date_calendar_ok) {
            // DatePicker months start at 0, the callers' months at 1.
            ((CalendarDate) getTargetFragment()).selectedDate(
                    String.valueOf(mDatePicker.getYear()),
                    String.valueOf(mDatePicker.getMonth() + 1),
                    String.valueOf(mDatePicker.getDayOfMonth()));
            // Runs after the callback, so the target already has the date when the dialog closes.
            dismiss();
        }
    }
}
