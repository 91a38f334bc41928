/*
 * Shows a full-screen dialog that lists the menu categories found in a list of menu rows passed in
 * through the fragment arguments. When a category is tapped, its section data and its index in the
 * passed list go to the target fragment, and the dialog then closes. onCreateView keeps only the
 * parent rows, turns each into a MenuCategorySelectionDataSet and hands them to the inner adapter,
 * which binds one row per category. Before showing the dialog, the caller must set a target
 * fragment that implements MenuCategorySelectedData and put the serialized list under
 * DefaultNames.menuListCategorySelection.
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
import com.cart.foodesoft.interfaces.MenuCategorySelectedData;
import com.cart.foodesoft.utils.MenuAndItemsDataSet;
import com.cart.foodesoft.utils.MenuCategorySelectionDataSet;
import com.cart.foodesoft.utils.SectionDataSet;

import java.util.ArrayList;

public class MenuListSelectionDialog extends DialogFragment implements View.OnClickListener {
    private View mCategorySelectionView;
    private LinearLayout mCategorySelectionClose;
    private RecyclerView mRecyclerCategorySelectionList;
    private RecyclerView.LayoutManager mRecyclerLayoutMgr;
    private MenuCategorySelectionAdapter mMenuCategorySelectionAdapter;
    private MenuCategorySelectedData mMenuCategorySelectedData;
    private ArrayList<MenuAndItemsDataSet> mMenuAndChildItemsList;
    private ArrayList<MenuCategorySelectionDataSet> mMenuCategorySelectionList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The dialog window's title bar is removed here, while the view is still being created;
        // requestFeature only works before the window content is set.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        mCategorySelectionView = inflater.inflate(R.layout.menu_list_selection, container, false);
        // The target fragment is cast to the selection callback, so a target that does not
        // implement MenuCategorySelectedData throws a ClassCastException here.
        mMenuCategorySelectedData = (MenuCategorySelectedData) getTargetFragment();
        // The arguments must hold the serialized ArrayList under this key; the cast is unchecked,
        // so a list of another element type fails only later, when its elements are read.
        mMenuAndChildItemsList = (ArrayList<MenuAndItemsDataSet>) getArguments().getSerializable(DefaultNames.menuListCategorySelection);
        mCategorySelectionClose = mCategorySelectionView.findViewById(R.id.layout_menu_list_selection_dialog_close);
        mCategorySelectionClose.setOnClickListener(this);
        mRecyclerCategorySelectionList = mCategorySelectionView.findViewById(R.id.recycler_menu_list_selection_dialog_list);
        mMenuCategorySelectionList = new ArrayList<>();
        // Only rows whose getParentMenu() is true become categories, and each keeps its index i in
        // the full list. For example, rows [parent A, child, child, parent B] give two entries
        // with positions 0 and 3.
        for(int i=0;i<mMenuAndChildItemsList.size();i++)
        {
            if(mMenuAndChildItemsList.get(i).getParentMenu())
            {
                MenuCategorySelectionDataSet categorySelectionDataSet = new MenuCategorySelectionDataSet();
                SectionDataSet sectionDataSet = new SectionDataSet();
                sectionDataSet.setName(mMenuAndChildItemsList.get(i).getParentName());
                sectionDataSet.setSectionId(mMenuAndChildItemsList.get(i).getParentSectionId());
                sectionDataSet.setCount(Integer.valueOf(mMenuAndChildItemsList.get(i).getParentChildItemsCount()));
                categorySelectionDataSet.setSectionDataSet(sectionDataSet);
                categorySelectionDataSet.setPosition(i);
                mMenuCategorySelectionList.add(categorySelectionDataSet);
            }
        }
        mRecyclerLayoutMgr = new LinearLayoutManager(getActivity());
        mRecyclerCategorySelectionList.setLayoutManager(mRecyclerLayoutMgr);
        // The adapter shares this filtered list and the same callback, so a tap reports straight
        // to the target fragment.
        mMenuCategorySelectionAdapter = new MenuListSelectionDialog.MenuCategorySelectionAdapter(mMenuCategorySelectionList,mMenuCategorySelectedData);
        mRecyclerCategorySelectionList.setAdapter(mMenuCategorySelectionAdapter);
        return mCategorySelectionView;
    }

    @Override
    public void onAttach(Context context) {
        // The context is wrapped by AppLanguageSupport before the superclass sees it, so resources
        // load in the chosen language.
        super.onAttach(AppLanguageSupport.onAttach(context));
        // setLayoutDirection exists only from API 17, so older devices keep their default
        // direction.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if(getActivity()!=null)
            {
                // "ar" selects right-to-left and every other language left-to-right; the change
                // applies to the whole activity's decor view, not only to this dialog.
                int direction = ("ar".equals(AppLanguageSupport.getLanguage(getActivity()))) ?View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR;
                getActivity().getWindow().getDecorView().setLayoutDirection(direction);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // The dialog's current window attributes are copied first, so only width and height
        // change; this runs in onStart because the dialog window exists by then.
        layoutParams.copyFrom(getDialog().getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes( layoutParams);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View view) {
        // The close layout is the only view registered with this listener; any other id falls
        // through and does nothing.
        switch (view.getId()){
            case R.id.layout_menu_list_selection_dialog_close:
                dismiss();
                break;
        }
    }

    /**
     * Binds each category entry to a row that shows its name; a tap on the row sends the selection
     * and dismisses the outer dialog.
     */
    public class MenuCategorySelectionAdapter extends RecyclerView.Adapter<MenuListSelectionDialog.MenuCategorySelectionAdapter.ViewHolder>{

        private ArrayList<MenuCategorySelectionDataSet> mMenuList;
        private MenuCategorySelectedData mMenuCategorySelectedData;

        public MenuCategorySelectionAdapter(ArrayList<MenuCategorySelectionDataSet> menuList, MenuCategorySelectedData menuCategorySelectedData)
        {
            mMenuList = menuList;
            mMenuCategorySelectedData = menuCategorySelectedData;
        }

        @Override
        public MenuListSelectionDialog.MenuCategorySelectionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.menu_selection_list_row, parent, false);
            return new MenuListSelectionDialog.MenuCategorySelectionAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final MenuListSelectionDialog.MenuCategorySelectionAdapter.ViewHolder holder, final int position) {
            holder.mMenuCategoryName.setText(mMenuList.get(position).getSectionDataSet().getName());
            holder.mMenuCategorySelectionRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The callback receives the section data and the index into the full menu
                    // list, not the adapter position. For example, tapping the second row
                    // (position 1) of the earlier example reports position 3.
                    mMenuCategorySelectedData.menuCategorySelectedData(mMenuList.get(position).getSectionDataSet(),mMenuList.get(position).getPosition());
                    dismiss();
                }
            });
            // Only the last row hides its divider. Rows are recycled, so the else branch must turn
            // the divider back on for a view that was last used as the final row.
            if((position+1)==getItemCount())
            {
                //divider not shows
                holder.mDivider.setVisibility(View.GONE);
            }
            else {
                //divider shows
                holder.mDivider.setVisibility(View.VISIBLE);
            }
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
            return mMenuList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

            private LinearLayout mMenuCategorySelectionRow;
            private TextView mMenuCategoryName;
            private View mDivider;

            public ViewHolder(View itemView) {
                super(itemView);
                mMenuCategorySelectionRow = itemView.findViewById(R.id.layout_menu_selection_list_row);
                mMenuCategoryName = itemView.findViewById(R.id.tv_menu_selection_list_row_menu_name);
                mDivider = itemView.findViewById(R.id.view_menu_selection_list_row_menu_name);
            }

            @Override
            public void onClick(View v) {

            }
        }
    }
}
