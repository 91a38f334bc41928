/*
 * Full-screen dialog that lists the governorates and areas of the first country passed in its
 * arguments, and reports the tapped area to its target fragment. onCreateView reads the list and
 * the target, then areaList flattens the nested data into one list of header and area rows for the
 * adapter. Tapping an area row calls CheckOutAreaSelectionArea.selectedAreaAndId and dismisses the
 * dialog, while header rows ignore taps. Callers must set a target fragment that implements that
 * interface. They must also pass a serializable CountryDataSet list under the
 * Store_AddsProcessAddsList key.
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
import com.cart.foodesoft.customclass.DefaultNames;
import com.cart.foodesoft.interfaces.CheckOutAreaSelectionArea;
import com.cart.foodesoft.utils.CountryDataSet;
import com.cart.foodesoft.utils.SelectAreaDataSet;

import java.util.ArrayList;

public class SelectCheckOutAreaDialog extends DialogFragment implements View.OnClickListener {

    private View mSelectAddsAreaView;
    private LinearLayout mClose;
    private RecyclerView mAreaRecyclerView;
    private RecyclerView.LayoutManager mRecyclerLayoutMgr;
    private CheckOutAreaAdapter mCheckOutAreaAdapter;
    private ArrayList<CountryDataSet> mCountryAreaList;
    private ArrayList<SelectAreaDataSet> mSelectAreaList;
    private CheckOutAreaSelectionArea mCheckOutAreaSelectionArea;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before the content view is set, because a window feature cannot be requested
        // after that.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        mSelectAddsAreaView = inflater.inflate(R.layout.select_check_out_area_dialog, container, false);
        // The target fragment must implement CheckOutAreaSelectionArea, or this cast throws.
        mCheckOutAreaSelectionArea = (CheckOutAreaSelectionArea) getTargetFragment();
        // Unchecked cast of the serialized argument list.
        mCountryAreaList = (ArrayList<CountryDataSet>) getArguments().getSerializable(DefaultNames.Store_AddsProcessAddsList);

        mClose = mSelectAddsAreaView.findViewById(R.id.layout_restaurant_select_check_out_area_dialog_close);
        mClose.setOnClickListener(this);

        mAreaRecyclerView = mSelectAddsAreaView.findViewById(R.id.recycler_restaurant_select_check_out_area_dialog_list);

        // The rows are built before the view is returned, so the list is populated when the dialog
        // first appears.
        areaList(mCountryAreaList);

        return mSelectAddsAreaView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(AppLanguageSupport.onAttach(context));

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (getActivity() != null) {
                Window window = getActivity().getWindow();
                if ("ar".equals(AppLanguageSupport.getLanguage(getActivity()))) {
                    window.getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                } else {
                    window.getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                }
            }
        }
    }

    private void areaList(ArrayList<CountryDataSet> countryDataSets) {
        mSelectAreaList = new ArrayList<>();

        // Only the country at index 0 is read. Each governorate adds a header row followed by its
        // areas. For example, A with areas a1 and a2 plus B with b1 gives [A, a1, a2, B, b1],
        // which is five rows.
        for(int govCount = 0; govCount < countryDataSets.get(0).getGovernorateList().size(); govCount++) {
            SelectAreaDataSet selectAreaDataSetGov = new SelectAreaDataSet();
            selectAreaDataSetGov.setIsGovernorate(true);
            selectAreaDataSetGov.setGovernorateId(countryDataSets.get(0).getGovernorateList().get(govCount).getGovernorateId());
            selectAreaDataSetGov.setGovernorateName(countryDataSets.get(0).getGovernorateList().get(govCount).getName());
            // Header rows store their own id as areaGovernorateId too.
            selectAreaDataSetGov.setAreaGovernorateId(countryDataSets.get(0).getGovernorateList().get(govCount).getGovernorateId());

            mSelectAreaList.add(selectAreaDataSetGov);

            for(int areaCount = 0; areaCount < countryDataSets.get(0).getGovernorateList().get(govCount).getAreaList().size(); areaCount++) {
                SelectAreaDataSet selectAreaDataSet = new SelectAreaDataSet();
                selectAreaDataSet.setIsGovernorate(false);
                // Each area row carries its parent governorate's id and name, so a tap can report
                // the governorate without looking back at the header.
                selectAreaDataSet.setAreaGovernorateId(countryDataSets.get(0).getGovernorateList().get(govCount).getGovernorateId());
                selectAreaDataSet.setAreaGovernorateName(countryDataSets.get(0).getGovernorateList().get(govCount).getName());
                selectAreaDataSet.setAreaId(countryDataSets.get(0).getGovernorateList().get(govCount).getAreaList().get(areaCount).getAreaId());
                selectAreaDataSet.setAreaName(countryDataSets.get(0).getGovernorateList().get(govCount).getAreaList().get(areaCount).getName());

                mSelectAreaList.add(selectAreaDataSet);
            }
        }

        mRecyclerLayoutMgr = new LinearLayoutManager(getActivity());
        mAreaRecyclerView.setLayoutManager(mRecyclerLayoutMgr);
        mCheckOutAreaAdapter = new CheckOutAreaAdapter(mSelectAreaList);
        mAreaRecyclerView.setAdapter(mCheckOutAreaAdapter);
    }

    @Override
    public void onStart() {
        super.onStart();

        // copyFrom keeps the dialog's existing window attributes and overrides only the size to
        // fill the screen. This is done in onStart because the dialog window exists by then.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(getDialog().getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;

        getDialog().getWindow().setAttributes(params);
    }

    @Override
    public void onClick(View view) {
        // The close button dismisses without notifying the target fragment.
        if(view.getId() == R.id.layout_restaurant_select_check_out_area_dialog_close) {
            this.dismiss();
        }
    }

    public class CheckOutAreaAdapter extends RecyclerView.Adapter<CheckOutAreaAdapter.ViewHolder> {

        private ArrayList<SelectAreaDataSet> mAreaList;

        public CheckOutAreaAdapter(ArrayList<SelectAreaDataSet> areaList) {
            this.mAreaList = areaList;
        }

        @Override
        public CheckOutAreaAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View areaRow = LayoutInflater.from(getActivity()).inflate(R.layout.select_area_row, parent, false);
            return new ViewHolder(areaRow);
        }

        @Override
        public void onBindViewHolder(final CheckOutAreaAdapter.ViewHolder holder, final int position) {

            // A single row layout serves both kinds of row: headers show the title view and areas
            // show the item view, and the other view is hidden.
            if(mAreaList.get(position).getIsGovernorate()) {
                holder.mAreaNameTitle.setVisibility(View.VISIBLE);
                holder.mAreaNameItem.setVisibility(View.GONE);
                holder.mAreaNameTitle.setText(mAreaList.get(position).getGovernorateName());

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // Header rows have no margins and a grey background, setting them apart from the
                // indented area rows.
                params.setMargins(0, 0, 0, 0);
                holder.mAreaNameTitle.setLayoutParams(params);

                holder.mAreaNameTitle.setBackgroundResource(R.color.grey_200);
            } else {
                holder.mAreaNameTitle.setVisibility(View.GONE);
                holder.mAreaNameItem.setVisibility(View.VISIBLE);
                holder.mAreaNameItem.setText(mAreaList.get(position).getAreaName());

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // setMargins takes pixels, so areas are indented 30 px on each side with 2 px
                // above.
                params.setMargins(30, 2, 30, 0);
                holder.mAreaNameItem.setLayoutParams(params);
            }

            // Header rows get the listener too, but the check below makes their taps do nothing.
            holder.mAreaRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(!mAreaList.get(position).getIsGovernorate()) {
                        String areaId = mAreaList.get(position).getAreaId();
                        String areaName = mAreaList.get(position).getAreaName();
                        String areaGovernorateId = mAreaList.get(position).getAreaGovernorateId();

                        // position is the index in the flattened list, headers included. In the
                        // earlier example, b1 is reported as position 4.
                        mCheckOutAreaSelectionArea.selectedAreaAndId(areaId, areaName, areaGovernorateId, position);

                        dismiss();
                    }
                }
            });
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public int getItemCount() {
            // Counts header and area rows together.
            return mAreaList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            LinearLayout mAreaRow;
            TextView mAreaNameTitle;
            TextView mAreaNameItem;

            public ViewHolder(View itemView) {
                super(itemView);
                this.mAreaRow = itemView.findViewById(R.id.lay_restaurant_select_area_row);
                this.mAreaNameTitle = itemView.findViewById(R.id.tv_select_area_restaurant_area_name_title);
                this.mAreaNameItem = itemView.findViewById(R.id.tv_select_area_restaurant_area_name_item);
            }

            @Override
            public void onClick(View view) {

            }
        }
    }
}
