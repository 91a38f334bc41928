/*
 * Inflates a layout holding a menu recycler view and, on each resume, builds twenty menu category
 * names and twenty product-name lists in local variables. The two lists pair up by index, so the
 * product list added n-th belongs to the n-th category. The second ten categories repeat the first
 * ten with " 1" appended, and their product lists repeat the first ten in the same order. On
 * attach it applies the app language and sets right-to-left or left-to-right layout for the host
 * activity.
 */
package com.cart.foodesoft.fragments;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cart.foodesoft.R;
import com.cart.foodesoft.customclass.AppLanguageSupport;

import java.util.ArrayList;

/**
 * A plain fragment without arguments; its only state is the inflated view and the recycler found
 * in it.
 */
public class MenuListMenu extends Fragment {
    private View mListMenuOptionView;
    private RecyclerView mMenuList;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, as Fragment.onCreateView requires; the
        // recycler is looked up once, here.
        this.mListMenuOptionView = inflater.inflate(R.layout.menu_list_menu, container, false);
        this.mMenuList = mListMenuOptionView.findViewById(R.id.recycler_restaurant_menu_list);
        return this.mListMenuOptionView;
    }

    @Override
    public void onAttach(Context baseContext) {
        // The fragment attaches with the context returned by AppLanguageSupport.onAttach, not the
        // raw context it was given.
        baseContext = AppLanguageSupport.onAttach(baseContext);
        super.onAttach(baseContext);
        // View.setLayoutDirection exists only from API 17 (JELLY_BEAN_MR1), hence the version
        // check. "ar" sets right-to-left for the whole activity window, and any other language
        // sets left-to-right.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (getActivity() != null) {
                getActivity().getWindow().getDecorView().setLayoutDirection(("ar".equals(AppLanguageSupport.getLanguage(getActivity()))) ? android.util.LayoutDirection.RTL : android.util.LayoutDirection.LTR);
            }
        }
    }


    @Override
    public void onResume() {
        // Every list below is a local variable, so all of them are built again from scratch on
        // each resume.
        super.onResume();

        /*
         * Demo menu categories and their products
         */
        ArrayList<String> mMenuSubCategory = new ArrayList<String>();
        // This order fixes the index each product list must take: 0 "Most Selling" through 9
        // "Bread", then 10 "Most Selling 1" through 19 "Bread 1".
        mMenuSubCategory.add("Most Selling");
        mMenuSubCategory.add("Cocktail Starters");
        mMenuSubCategory.add("Salads");
        mMenuSubCategory.add("Beverages");
        mMenuSubCategory.add("Snacks");
        mMenuSubCategory.add("Soups");
        mMenuSubCategory.add("Sea Food(Indian)");
        mMenuSubCategory.add("Fried Rice");
        mMenuSubCategory.add("Tandoori");
        mMenuSubCategory.add("Bread");
        mMenuSubCategory.add("Most Selling 1");
        mMenuSubCategory.add("Cocktail Starters 1");
        mMenuSubCategory.add("Salads 1");
        mMenuSubCategory.add("Beverages 1");
        mMenuSubCategory.add("Snacks 1");
        mMenuSubCategory.add("Soups 1");
        mMenuSubCategory.add("Sea Food(Indian) 1");
        mMenuSubCategory.add("Fried Rice 1");
        mMenuSubCategory.add("Tandoori 1");
        mMenuSubCategory.add("Bread 1");

        // Outer index matches category index; for example, the first list added (soups) pairs with
        // "Most Selling" and the third (salads) with "Salads".
        ArrayList<ArrayList<String>> mMenuSubCategorySubProduct = new ArrayList<ArrayList<String>>();


        ArrayList<String>  mSubMostSellingSubCategory = new ArrayList<String>();
        mSubMostSellingSubCategory.add("Sweet Corn Soup");
        mSubMostSellingSubCategory.add("Manchow Soup");
        mSubMostSellingSubCategory.add("Seafood spicy Soup");
        mSubMostSellingSubCategory.add("Chicken With Mushroom and Baby Corn");
        mSubMostSellingSubCategory.add("Beef In Canto Sauce");
        // Index 0, paired with "Most Selling".
        mMenuSubCategorySubProduct.add(mSubMostSellingSubCategory);


        ArrayList<String>  mSubMostSellingSubCategory_1 = new ArrayList<String>();
        mSubMostSellingSubCategory_1.add("Prawns Cocktail");
        mSubMostSellingSubCategory_1.add("Chicken Cocktail");
        mSubMostSellingSubCategory_1.add("Chicken Lollypop");
        mSubMostSellingSubCategory_1.add("Finger Fish");
        mSubMostSellingSubCategory_1.add("Hara Bhara Kabab");
        // Index 1, paired with "Cocktail Starters".
        mMenuSubCategorySubProduct.add(mSubMostSellingSubCategory_1);


        ArrayList<String>  mCocktailStartersSubCategory_2 = new ArrayList<String>();
        mCocktailStartersSubCategory_2.add("Oriental Special Salad");
        mCocktailStartersSubCategory_2.add("Chinese salad");
        mCocktailStartersSubCategory_2.add("Seafood salad");
        mCocktailStartersSubCategory_2.add("Chicken Salad");
        mCocktailStartersSubCategory_2.add("Russian Salad");
        // Index 2: these salad names pair with "Salads".
        mMenuSubCategorySubProduct.add(mCocktailStartersSubCategory_2);




        ArrayList<String>  mSubSelling_1 = new ArrayList<String>();
        mSubSelling_1.add("Soft Drinks");
        mSubSelling_1.add("Mineral Water(Large)");
        mSubSelling_1.add("Mineral Water(Small)");
        mSubSelling_1.add("Perrier water");
        // Index 3, paired with "Beverages".
        mMenuSubCategorySubProduct.add(mSubSelling_1);



        ArrayList<String>  mSubSelling_2 = new ArrayList<String>();
        mSubSelling_2.add("Oriental Special Spring Rools");
        mSubSelling_2.add("Cheese Spinach Rolls");
        // Index 4, paired with "Snacks".
        mMenuSubCategorySubProduct.add(mSubSelling_2);



        ArrayList<String>  mSubSelling_3 = new ArrayList<String>();
        mSubSelling_3.add("Veg Soup");
        mSubSelling_3.add("Chicken Soup");
        // Index 5, paired with "Soups".
        mMenuSubCategorySubProduct.add(mSubSelling_3);


        ArrayList<String>  mSubSelling_4 = new ArrayList<String>();
        mSubSelling_4.add("Prawns Roast Masala");
        mSubSelling_4.add("Prawns Kadai");
        mSubSelling_4.add("Goan Fish Curry");
        // Index 6, paired with "Sea Food(Indian)".
        mMenuSubCategorySubProduct.add(mSubSelling_4);



        ArrayList<String>  mSubSelling_5 = new ArrayList<String>();
        mSubSelling_5.add("Oriental special Sevenjewel Rice");
        mSubSelling_5.add("Peaking Fried Rice");
        // Index 7, paired with "Fried Rice".
        mMenuSubCategorySubProduct.add(mSubSelling_5);



        ArrayList<String>  mSubSelling_6 = new ArrayList<String>();
        mSubSelling_6.add("Oriental Special(Assorted Kabab)");
        mSubSelling_6.add("Chicken Tikka");
        // Index 8, paired with "Tandoori".
        mMenuSubCategorySubProduct.add(mSubSelling_6);

        ArrayList<String>  mSubSelling_7 = new ArrayList<String>();
        mSubSelling_7.add("Tandoori Roti");
        mSubSelling_7.add("Naan - Partatha - Puri");
        mSubSelling_7.add("Buttur Naan,Garlic Naan,Kulcha");
        mSubSelling_7.add("Kashmiri Naan");
        mSubSelling_7.add("Cheese Naan");
        // Index 9, paired with "Bread", the last of the first ten.
        mMenuSubCategorySubProduct.add(mSubSelling_7);



        ArrayList<String>  mSubSelling_8_1 = new ArrayList<String>();
        mSubSelling_8_1.add("Sweet Corn Soup");
        mSubSelling_8_1.add("Manchow Soup");
        mSubSelling_8_1.add("Seafood spicy Soup");
        mSubSelling_8_1.add("Chicken With Mushroom and Baby Corn");
        mSubSelling_8_1.add("Beef In Canto Sauce");
        // Index 10, paired with "Most Selling 1"; from here on, each list repeats the one added
        // ten places earlier.
        mMenuSubCategorySubProduct.add(mSubSelling_8_1);


        ArrayList<String>  mSubSelling_9_1 = new ArrayList<String>();
        mSubSelling_9_1.add("Prawns Cocktail");
        mSubSelling_9_1.add("Chicken Cocktail");
        mSubSelling_9_1.add("Chicken Lollypop");
        mSubSelling_9_1.add("Finger Fish");
        mSubSelling_9_1.add("Hara Bhara Kabab");
        mMenuSubCategorySubProduct.add(mSubSelling_9_1);

        ArrayList<String>  mSubSelling_1_1 = new ArrayList<String>();
        mSubSelling_1_1.add("Oriental Special Salad");
        mSubSelling_1_1.add("Chinese salad");
        mSubSelling_1_1.add("Seafood salad");
        mSubSelling_1_1.add("Chicken Salad");
        mSubSelling_1_1.add("Russian Salad");
        // Index 12, paired with "Salads 1", repeating index 2.
        mMenuSubCategorySubProduct.add(mSubSelling_1_1);

        ArrayList<String>  mSubSelling_2_1 = new ArrayList<String>();
        mSubSelling_2_1.add("Soft Drinks");
        mSubSelling_2_1.add("Mineral Water(Large)");
        mSubSelling_2_1.add("Mineral Water(Small)");
        mSubSelling_2_1.add("Perrier water");
        mMenuSubCategorySubProduct.add(mSubSelling_2_1);

        ArrayList<String>  mSubSelling_3_1 = new ArrayList<String>();
        mSubSelling_3_1.add("Oriental Special Spring Rools");
        mSubSelling_3_1.add("Cheese Spinach Rolls");
        mMenuSubCategorySubProduct.add(mSubSelling_3_1);


        ArrayList<String>  mSubSelling_4_1 = new ArrayList<String>();
        mSubSelling_4_1.add("Veg Soup");
        mSubSelling_4_1.add("Chicken Soup");
        mMenuSubCategorySubProduct.add(mSubSelling_4_1);

        ArrayList<String>  mSubSelling_5_1 = new ArrayList<String>();
        mSubSelling_5_1.add("Prawns Roast Masala");
        mSubSelling_5_1.add("Prawns Kadai");
        mSubSelling_5_1.add("Goan Fish Curry");
        mMenuSubCategorySubProduct.add(mSubSelling_5_1);

        ArrayList<String>  mSubSelling_6_1 = new ArrayList<String>();
        mSubSelling_6_1.add("Oriental special Sevenjewel Rice");
        mSubSelling_6_1.add("Peaking Fried Rice");
        mMenuSubCategorySubProduct.add(mSubSelling_6_1);

        ArrayList<String>  mSubSelling_7_1 = new ArrayList<String>();
        mSubSelling_7_1.add("Oriental Special(Assorted Kabab)");
        mSubSelling_7_1.add("Chicken Tikka");
        mMenuSubCategorySubProduct.add(mSubSelling_7_1);

        ArrayList<String>  mSubSelling_7_2 = new ArrayList<String>();
        mSubSelling_7_2.add("Tandoori Roti");
        mSubSelling_7_2.add("Naan - Partatha - Puri");
        mSubSelling_7_2.add("Buttur Naan,Garlic Naan,Kulcha");
        mSubSelling_7_2.add("Kashmiri Naan");
        mSubSelling_7_2.add("Cheese Naan");
        // Index 19, paired with "Bread 1"; both lists now hold 20 entries, so every category has
        // exactly one product list.
        mMenuSubCategorySubProduct.add(mSubSelling_7_2);

    }


    @Override
    public void onStop() {
        super.onStop();
    }
}
