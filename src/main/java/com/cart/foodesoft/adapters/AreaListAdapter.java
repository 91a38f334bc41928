/*
 * Turns the first country's first governorate into a flat row list for AreaAdapter: one title row
 * of type 1000 holding the governorate name, then one row of type ITEM_AREA per area. The
 * constructor builds that list once through getAreaList and hands it to setItems, and the create
 * and bind methods then pick the title or area holder by view type. Both holders read names
 * straight from mAreaList rather than from the built rows, so the row order built here and the
 * index arithmetic in the holders must stay in step.
 */
package com.cart.foodesoft.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cart.foodesoft.R;
import com.cart.foodesoft.utils.AreaDataSet;
import com.cart.foodesoft.utils.CountryDataSet;
import com.cart.foodesoft.utils.GovernorateDataSet;

import java.util.ArrayList;
import java.util.List;

public class AreaListAdapter extends AreaAdapter<AreaListAdapter.AreaList> {

    private ArrayList<CountryDataSet> mAreaList;
    /**
     * View type of an area row; the governorate title row uses the bare value 1000, one below
     * this.
     */
    public static final int ITEM_AREA = 1001;

    public AreaListAdapter(@NonNull Context context, ArrayList<CountryDataSet> AreaList) {
        super(context);
        this.mAreaList = AreaList;
        // Needs a non-empty country list whose first entry has at least one governorate, otherwise
        // the get(0) calls throw while the rows are built.
        setItems(getAreaList());
    }

    @NonNull
    @Override
    public AreaAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 1000 is the governorate title row type
        if (viewType == 1000) {
            return new GovernorateViewHolder(inflate(R.layout.row_governorate, parent));
        }
        return new AreaViewHolder(inflate(R.layout.row_area, parent));
    }

    @Override
    public void onBindViewHolder(@NonNull AreaAdapter.ViewHolder holder, int position) {

        // Any type other than 1000 is bound as an area row, so this cast depends on
        // onCreateViewHolder having made an AreaViewHolder for every such type.
        if (getItemViewType(position) != 1000) {
            AreaViewHolder mAreaViewHolder = (AreaViewHolder) holder;
            mAreaViewHolder.bind(position);
        } else {
            GovernorateViewHolder mGovernorateViewHolder = (GovernorateViewHolder) holder;
            mGovernorateViewHolder.bind(position);
        }


    }

    /**
     * The outer loop stops at 1, so only governorate 0 is expanded. Example: a governorate with
     * three areas gives four rows, the title at 0 and the areas at 1 to 3.
     */
    private List<AreaList> getAreaList() {
        List<AreaList> list = new ArrayList<>();
        for (int i = 0; i < 1; i++) {
            list.add(new AreaList(mAreaList.get(0).getGovernorateList().get(i).getName()));
            for (int j = 0; j < mAreaList.get(0).getGovernorateList().get(i).getAreaList().size(); j++) {
                // The two-argument constructor marks the row as ITEM_AREA; its joined text is then
                // replaced by the area name alone.
                AreaList areaRow = new AreaList("", "");
                areaRow.ItemData = mAreaList.get(0).getGovernorateList().get(i).getAreaList().get(j).getName();
                list.add(areaRow);

            }
        }
        return list;
    }

    public class AreaViewHolder extends AreaAdapter.ViewHolder {
        private TextView mAreaName;
        private LinearLayout mAreaRow;


        public AreaViewHolder(View itemView) {
            super(itemView);
            mAreaName = itemView.findViewById(R.id.tv_restaurant_row_area_title);
            mAreaRow = itemView.findViewById(R.id.lay_restaurant_area_row);
        }


        public void bind(int position) {
            // Position 0 is the title row, so area rows start at 1 and map to area index position
            // - 1; position 2 shows area 1 of governorate 0.
            mAreaName.setText(mAreaList.get(0).getGovernorateList().get(0).getAreaList().get(position - 1).getName());

            mAreaRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });


        }

    }

    public class GovernorateViewHolder extends AreaAdapter.GovernorateViewHolder {
        private TextView mGovernorateName;

        public GovernorateViewHolder(View itemView) {
            super(itemView);
            mGovernorateName = itemView.findViewById(R.id.tv_restaurant_row_governorate_title);
        }

        @Override
        public void bind(int position) {
            super.bind(position);
            // Positions beyond the governorate count are skipped and keep whatever text the
            // recycled view had; with the single title at position 0 the name of governorate 0 is
            // shown.
            if (mAreaList.get(0).getGovernorateList().size() > position)
                mGovernorateName.setText(mAreaList.get(0).getGovernorateList().get(position).getName());

        }

    }

    /**
     * Row model: the type passed to ListItem decides whether the row is a title or an area, and
     * ItemData carries its display text.
     */
    public static class AreaList extends ListItem {

        public String ItemData;

        public AreaList(String governorateName) {
            super(1000);
            ItemData = governorateName;
        }

        public AreaList(String governorateShortName, String governorateName) {
            super(ITEM_AREA);
            ItemData = governorateShortName + " " + governorateName;
        }

    }
}
