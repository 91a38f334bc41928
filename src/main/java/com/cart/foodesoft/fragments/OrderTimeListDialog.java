/*
 * Shows a list of order times in a dialog and reports the chosen time back to the fragment that
 * opened it. When it attaches, the dialog sets the activity's layout direction from the app
 * language. When it resumes, it builds 95 time labels, from "00:00 AM" to "23:30 PM" in 15-minute
 * steps, and binds them to a RecyclerView through the inner adapter. Tapping a row passes that
 * row's label to the target fragment's OrderTimeSelection callback and then dismisses the dialog.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cart.foodesoft.R;
import com.cart.foodesoft.customclass.AppLanguageSupport;
import com.cart.foodesoft.interfaces.OrderTimeSelection;

import java.util.ArrayList;

/**
 * The caller must set a target fragment that implements OrderTimeSelection before the view is
 * created, because the cast in onCreateView depends on it.
 */
public class OrderTimeListDialog extends DialogFragment implements View.OnClickListener {

    private View mOrderTimeView;
    /**
     * Taken from the target fragment and used by every row click; it stays null if no target
     * fragment was set.
     */
    private OrderTimeSelection mOrderTimeSelection;
    private RecyclerView mRecyclerOrderTimeList;
    private RecyclerView.LayoutManager mRecyclerLayoutMgr;
    private OrderTimeListAdapter mOrderTimeListAdapter;
    private LinearLayout mOrderTimeClose;
    /**
     * Rebuilt as a new list on every resume and handed directly to the adapter, which keeps the
     * same reference.
     */
    private ArrayList<String> mOrderTimeListing;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A window feature must be requested before the dialog's content is set, so this call
        // comes first, while the view is being created.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        mOrderTimeView = inflater.inflate(R.layout.order_time_list, container, false);
        // The cast throws ClassCastException if the target fragment does not implement
        // OrderTimeSelection.
        mOrderTimeSelection = (OrderTimeSelection) getTargetFragment();
        mRecyclerOrderTimeList = mOrderTimeView.findViewById(R.id.recycler_order_time_dialog_list);
        mOrderTimeClose = mOrderTimeView.findViewById(R.id.layout_order_time_dialog_close);

        mOrderTimeClose.setOnClickListener(this);
        // The close control is wired to onClick but hidden here, so while it stays GONE a row tap
        // is the only dismissal path in this class.
        mOrderTimeClose.setVisibility(View.GONE);

        return mOrderTimeView;
    }

    @Override
    public void onAttach(Context context) {
        // The context is passed through AppLanguageSupport before the base attach so the fragment
        // sees that wrapped context.
        super.onAttach(AppLanguageSupport.onAttach(context));
        // setLayoutDirection exists only from API 17 (JELLY_BEAN_MR1), and the activity may be
        // null, hence both checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && getActivity() != null) {
            // Only the language code "ar" gives right-to-left; any other value, including null,
            // gives left-to-right.
            int direction = "ar".equals(AppLanguageSupport.getLanguage(getActivity())) ?
                    View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR;
            getActivity().getWindow().getDecorView().setLayoutDirection(direction);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // The dialog's window is sized in onStart rather than onCreateView. copyFrom keeps the
        // existing attributes, such as gravity and animations, and only width and height are
        // overridden: the width hugs the content and the height fills the screen.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(getDialog().getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes(layoutParams);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Entries are quarter hours in 24-hour digits with an AM or PM suffix decided by the hour:
        // below 12 is AM, 12 and above is PM. Index n is hour n/4 and minute (n%4)*15; for
        // example, index 49 gives "12:15 PM".
        mOrderTimeListing = new ArrayList<String>();
        mOrderTimeListing.add("00:00 AM");
        mOrderTimeListing.add("00:15 AM");
        mOrderTimeListing.add("00:30 AM");
        mOrderTimeListing.add("00:45 AM");
        mOrderTimeListing.add("01:00 AM");
        mOrderTimeListing.add("01:15 AM");
        mOrderTimeListing.add("01:30 AM");
        mOrderTimeListing.add("01:45 AM");
        mOrderTimeListing.add("02:00 AM");
        mOrderTimeListing.add("02:15 AM");
        mOrderTimeListing.add("02:30 AM");
        mOrderTimeListing.add("02:45 AM");
        mOrderTimeListing.add("03:00 AM");
        mOrderTimeListing.add("03:15 AM");
        mOrderTimeListing.add("03:30 AM");
        mOrderTimeListing.add("03:45 AM");
        mOrderTimeListing.add("04:00 AM");
        mOrderTimeListing.add("04:15 AM");
        mOrderTimeListing.add("04:30 AM");
        mOrderTimeListing.add("04:45 AM");
        mOrderTimeListing.add("05:00 AM");
        mOrderTimeListing.add("05:15 AM");
        mOrderTimeListing.add("05:30 AM");
        mOrderTimeListing.add("05:45 AM");
        mOrderTimeListing.add("06:00 AM");
        mOrderTimeListing.add("06:15 AM");
        mOrderTimeListing.add("06:30 AM");
        mOrderTimeListing.add("06:45 AM");
        mOrderTimeListing.add("07:00 AM");
        mOrderTimeListing.add("07:15 AM");
        mOrderTimeListing.add("07:30 AM");
        mOrderTimeListing.add("07:45 AM");
        mOrderTimeListing.add("08:00 AM");
        mOrderTimeListing.add("08:15 AM");
        mOrderTimeListing.add("08:30 AM");
        mOrderTimeListing.add("08:45 AM");
        mOrderTimeListing.add("09:00 AM");
        mOrderTimeListing.add("09:15 AM");
        mOrderTimeListing.add("09:30 AM");
        mOrderTimeListing.add("09:45 AM");
        mOrderTimeListing.add("10:00 AM");
        mOrderTimeListing.add("10:15 AM");
        mOrderTimeListing.add("10:30 AM");
        mOrderTimeListing.add("10:45 AM");
        mOrderTimeListing.add("11:00 AM");
        mOrderTimeListing.add("11:15 AM");
        mOrderTimeListing.add("11:30 AM");
        mOrderTimeListing.add("11:45 AM");
        mOrderTimeListing.add("12:00 PM");
        mOrderTimeListing.add("12:15 PM");
        mOrderTimeListing.add("12:30 PM");
        mOrderTimeListing.add("12:45 PM");
        mOrderTimeListing.add("13:00 PM");
        mOrderTimeListing.add("13:15 PM");
        mOrderTimeListing.add("13:30 PM");
        mOrderTimeListing.add("13:45 PM");
        mOrderTimeListing.add("14:00 PM");
        mOrderTimeListing.add("14:15 PM");
        mOrderTimeListing.add("14:30 PM");
        mOrderTimeListing.add("14:45 PM");
        mOrderTimeListing.add("15:00 PM");
        mOrderTimeListing.add("15:15 PM");
        mOrderTimeListing.add("15:30 PM");
        mOrderTimeListing.add("15:45 PM");
        mOrderTimeListing.add("16:00 PM");
        mOrderTimeListing.add("16:15 PM");
        mOrderTimeListing.add("16:30 PM");
        mOrderTimeListing.add("16:45 PM");
        mOrderTimeListing.add("17:00 PM");
        mOrderTimeListing.add("17:15 PM");
        mOrderTimeListing.add("17:30 PM");
        mOrderTimeListing.add("17:45 PM");
        mOrderTimeListing.add("18:00 PM");
        mOrderTimeListing.add("18:15 PM");
        mOrderTimeListing.add("18:30 PM");
        mOrderTimeListing.add("18:45 PM");
        mOrderTimeListing.add("19:00 PM");
        mOrderTimeListing.add("19:15 PM");
        mOrderTimeListing.add("19:30 PM");
        mOrderTimeListing.add("19:45 PM");
        mOrderTimeListing.add("20:00 PM");
        mOrderTimeListing.add("20:15 PM");
        mOrderTimeListing.add("20:30 PM");
        mOrderTimeListing.add("20:45 PM");
        mOrderTimeListing.add("21:00 PM");
        mOrderTimeListing.add("21:15 PM");
        mOrderTimeListing.add("21:30 PM");
        mOrderTimeListing.add("21:45 PM");
        mOrderTimeListing.add("22:00 PM");
        mOrderTimeListing.add("22:15 PM");
        mOrderTimeListing.add("22:30 PM");
        mOrderTimeListing.add("22:45 PM");
        mOrderTimeListing.add("23:00 PM");
        mOrderTimeListing.add("23:15 PM");
        mOrderTimeListing.add("23:30 PM");

        // A new layout manager and adapter are created on each resume, so the list starts again at
        // the top after the dialog returns to the foreground.
        mRecyclerLayoutMgr = new LinearLayoutManager(getActivity());
        mRecyclerOrderTimeList.setLayoutManager(mRecyclerLayoutMgr);

        mOrderTimeListAdapter = new OrderTimeListAdapter(mOrderTimeListing);
        mRecyclerOrderTimeList.setAdapter(mOrderTimeListAdapter);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_order_time_dialog_close) {
            dismiss();
        }
    }

    /**
     * Inner (non-static) class, so it can reach getActivity(), mOrderTimeSelection and dismiss()
     * of the enclosing dialog.
     */
    public class OrderTimeListAdapter extends RecyclerView.Adapter<OrderTimeListAdapter.ViewHolder> {
        private ArrayList<String> mOrderTimeList;

        /**
         * Holds the row container, the time label and the divider line of one row; its own onClick
         * does nothing, and clicks are handled by the listener set in onBindViewHolder.
         */
        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            LinearLayout mOrderTimeRow;
            TextView mOrderTime;
            View mLine;

            public ViewHolder(View view) {
                super(view);
                mOrderTimeRow = view.findViewById(R.id.lay_order_time_list_row);
                mOrderTime = view.findViewById(R.id.tv_order_time_data);
                mLine = view.findViewById(R.id.tv_order_time_view_line);
            }

            @Override
            public void onClick(View view) {

            }
        }

        /**
         * Leaves mOrderTimeList null, so getItemCount and binding need the list constructor to
         * have been used.
         */
        public OrderTimeListAdapter() {
        }

        public OrderTimeListAdapter(ArrayList<String> mOrderTimeList) {
            this.mOrderTimeList = mOrderTimeList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating through the activity's LayoutInflater uses the activity's context and
            // theme, not the parent's.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.order_time_list_row, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(OrderTimeListAdapter.ViewHolder holder, int position) {
            // The label is shown exactly as stored, with no reformatting.
            holder.mOrderTime.setText(mOrderTimeList.get(position));
            // A new listener is attached on every bind; it replaces the one from the holder's
            // previous binding, so a recycled row always reports its current label.
            holder.mOrderTimeRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The label is read with the position captured at bind time; the list is never
                    // changed while the dialog is shown, so that index stays valid. The callback
                    // runs before dismiss(), so the receiver gets the time while the dialog still
                    // exists.
                    mOrderTimeSelection.selectedTime(mOrderTimeList.get(position));
                    dismiss();
                }
            });
        }

        @Override
        public long getItemId(int position) {
            // Delegates to the base adapter, which returns NO_ID because stable IDs are not
            // enabled.
            return super.getItemId(position);
        }

        @Override
        public int getItemViewType(int position) {
            // The base implementation returns 0 for every position, so all rows share one view
            // type and one row layout.
            return super.getItemViewType(position);
        }

        @Override
        public int getItemCount() {
            // Equals the number of labels built in onResume, 95.
            return mOrderTimeList.size();
        }
    }
}
