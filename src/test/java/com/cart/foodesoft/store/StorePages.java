package com.cart.foodesoft.store;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cart.foodesoft.R;
import com.cart.foodesoft.fragments.StoreMenu;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static com.cart.foodesoft.AppRun.catalogueStore;
import static com.cart.foodesoft.AppRun.catalogueStores;
import static com.cart.foodesoft.AppRun.waitFor;

/** The store page's rows and texts, and changes to the stand-in's stores (reaching a store: AppRun.openStore). */
final class StorePages {

    private StorePages() {
    }

    /** The menu rows, scrolled through as a user does: section headers as "# name", products by name. */
    static List<String> menuRows(StoreMenu store) {
        RecyclerView menu = store.getView().findViewById(R.id.recycler_restaurant_menu_list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < menu.getAdapter().getItemCount(); i++) {
            final int at = i;
            menu.scrollToPosition(at);
            waitFor(() -> menu.findViewHolderForAdapterPosition(at) != null, 3000);
            View row = menu.findViewHolderForAdapterPosition(at).itemView;
            View header = row.findViewById(R.id.layout_restaurant_menu_parent_container);
            if (header == null) {
                rows.add("(empty)");
            } else if (header.getVisibility() == View.VISIBLE) {
                rows.add("# " + ((TextView) row.findViewById(R.id.tv_menu_list_parent_item_name)).getText());
            } else {
                rows.add(((TextView) row.findViewById(R.id.tv_menu_list_child_item_name)).getText().toString());
            }
        }
        return rows;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Takes the menu sections off the stand-in's store "1" (as a store that has not put up its menu yet); the
     * returned action puts them back.
     */
    @SuppressWarnings("unchecked")
    static Runnable emptyMenu() throws Exception {
        List<Object> menu = (List<Object>) field(catalogueStore("1"), "sections").get(catalogueStore("1"));
        List<Object> kept = new ArrayList<>(menu);
        menu.clear();
        return () -> menu.addAll(kept);
    }

    /** Stops the stand-in's store "1" taking delivery orders; the returned action starts it again. */
    static Runnable noDelivery() throws Exception {
        Object store = catalogueStore("1");
        field(store, "delivery").setBoolean(store, false);
        return () -> {
            try {
                field(store, "delivery").setBoolean(store, true);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        };
    }

    /** Takes the stand-in's store "2" off the server (closed down); the returned action puts it back. */
    static Runnable storeGone() throws Exception {
        List<Object> restaurants = catalogueStores();
        Object store = catalogueStore("2");
        int at = restaurants.indexOf(store);
        restaurants.remove(at);
        return () -> restaurants.add(at, store);
    }

    private static Field field(Object owner, String name) throws NoSuchFieldException {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
