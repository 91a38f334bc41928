package com.cart.foodesoft.fragments;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.google.android.libraries.places.api.model.Place;

import java.util.Arrays;
import java.util.List;

/**
 * The Place fields SelectArea asks autocomplete for. The list view shows them while the switch
 * is checked.
 */
public class FieldSelector {

    // SelectArea reads getAddress() and getLatLng() from the returned place.
    private final List<Place.Field> mFields = Arrays.asList(Place.Field.ADDRESS, Place.Field.LAT_LNG);

    public FieldSelector(CompoundButton enableView, ListView listView) {
        listView.setAdapter(new ArrayAdapter<>(listView.getContext(), android.R.layout.simple_list_item_1, mFields));
        listView.setVisibility(enableView.isChecked() ? View.VISIBLE : View.GONE);
        enableView.setOnCheckedChangeListener((buttonView, isChecked) ->
                listView.setVisibility(isChecked ? View.VISIBLE : View.GONE));
    }

    public List<Place.Field> getAllFields() {
        return mFields;
    }
}
