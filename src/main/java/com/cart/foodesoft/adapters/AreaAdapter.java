/*
 * Keeps one list of ListItem rows and lets RecyclerView pick a row layout from each item's view
 * type. Subclasses turn that type into a holder in onCreateViewHolder and fill it in
 * onBindViewHolder, using inflate to build the layout.
 */
package com.cart.foodesoft.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the area list adapters: holds the rows, and each row's view type is its ListItem's.
 * Subclasses create and bind the holders.
 */
public abstract class AreaAdapter<T extends ListItem> extends RecyclerView.Adapter<AreaAdapter.ViewHolder> {

    private final LayoutInflater mInflater;
    /**
     * Starts empty, so no rows show before setItems. setItems needs a non-null list, because
     * getItemCount calls size on it.
     */
    private List<T> mItems = new ArrayList<>();

    public AreaAdapter(@NonNull Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void setItems(List<T> items) {
        // The caller's list itself is kept, not a copy, so later edits to it show only after
        // another notify call.
        mItems = items;
        notifyDataSetChanged();
    }

    protected View inflate(@LayoutRes int layoutRes, ViewGroup parent) {
        // Passing the parent lets the layout's params resolve against it; false leaves attaching
        // the row to RecyclerView.
        return mInflater.inflate(layoutRes, parent, false);
    }

    @Override
    public int getItemViewType(int position) {
        // This value arrives as viewType in the subclass's onCreateViewHolder, so every ListItem
        // type must be one the subclass handles.
        return mItems.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class GovernorateViewHolder extends ViewHolder {
        public GovernorateViewHolder(View itemView) {
            super(itemView);
        }

        public void bind(int position) {
        }
    }
}
