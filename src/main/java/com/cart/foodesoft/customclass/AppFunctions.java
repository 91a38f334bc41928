package com.cart.foodesoft.customclass;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.cart.foodesoft.databases.UserCartCountDB;
import com.cart.foodesoft.databases.UserCartDB;
import com.cart.foodesoft.databases.UserCartProductOptionDB;
import com.cart.foodesoft.databases.UserCheckOutCalculationDB;
import com.cart.foodesoft.utils.HomeBannerDataSet;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static helpers shared by the screens: toasts, the network check, price text splitting, request
 * bodies, image loading, the cart wipe, and the date and time texts of the cart timer.
 */
public final class AppFunctions {

    /**
     * The amount inside a price text: digits with optional "," thousands separators and an
     * optional "." fraction, e.g. "12.50" in "£12.50", "15.0" in "KWD 15.0", "1,250.000" in
     * "1,250.000 KWD".
     */
    private static final Pattern PRICE_AMOUNT = Pattern.compile("\\d[\\d,]*(\\.\\d+)?");

    /**
     * A null context (a fragment already detached) falls back to the application context.
     */
    public static void toastShort(Context context, String message) {
        Context toastContext = context != null ? context : MainContext.getAppContext();
        if (toastContext != null) {
            Toast.makeText(toastContext, message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void toastShort(Context context, int resId) {
        Context toastContext = context != null ? context : MainContext.getAppContext();
        if (toastContext != null) {
            Toast.makeText(toastContext, resId, Toast.LENGTH_SHORT).show();
        }
    }

    public static void toastLong(Context context, String message) {
        Context toastContext = context != null ? context : MainContext.getAppContext();
        if (toastContext != null) {
            Toast.makeText(toastContext, message, Toast.LENGTH_LONG).show();
        }
    }

    public static void toastLong(Context context, int resId) {
        Context toastContext = context != null ? context : MainContext.getAppContext();
        if (toastContext != null) {
            Toast.makeText(toastContext, resId, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * True when the active network is connected. A null context falls back to the application
     * context; with neither, false.
     */
    public static boolean networkAvailabilityCheck(Context context) {
        Context checkContext = context != null ? context : MainContext.getAppContext();
        if (checkContext == null) {
            return false;
        }
        ConnectivityManager connectivityManager =
                (ConnectivityManager) checkContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Splits a price text into [0] the amount and [1] what surrounds it (the currency), wherever
     * the amount stands: "£12.50" gives {"12.50", "£"}, "KWD 15.0" gives {"15.0", "KWD"},
     * "12.345 KWD" gives {"12.345", "KWD"}. Thousands commas are dropped from the amount. Always two
     * entries, never null: a text with no number (null, "", "false") gives {"0", ""}.
     */
    public static String[] getItemPriceAndType(String price) {
        String[] priceAndType = new String[2];
        if (price == null) {
            priceAndType[0] = "0";
            priceAndType[1] = "";
            return priceAndType;
        }
        Matcher matcher = PRICE_AMOUNT.matcher(price);
        if (matcher.find()) {
            priceAndType[0] = matcher.group().replace(",", "");
            priceAndType[1] = (price.substring(0, matcher.start()) + price.substring(matcher.end())).trim();
        } else {
            priceAndType[0] = "0";
            priceAndType[1] = "";
        }
        return priceAndType;
    }

    /**
     * The amount with exactly two decimals, rounded half up: "£5" gives "5.00", "12.345 KWD" gives
     * "12.35". With priceHasType false the whole text must be a plain number.
     */
    public static String decimal2Digits(String price, boolean priceHasType) {
        String amount = priceHasType ? getItemPriceAndType(price)[0] : price;
        return new BigDecimal(amount).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * The map as JSON object text, e.g. {"email":"a@b.c"}.
     */
    public static String getPostData(HashMap<String, String> params) {
        return new JSONObject(params).toString();
    }

    /**
     * The map as application/x-www-form-urlencoded text, key=value pairs joined by "&" with both
     * sides URL-encoded as UTF-8. A null key or value throws NullPointerException.
     */
    public static String postDataString(HashMap<String, String> params) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        boolean first = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (first) {
                first = false;
            } else {
                result.append("&");
            }
            result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return result.toString();
    }

    /**
     * Reads the reader to its end, line breaks included, and closes it.
     */
    public static String inputStreamToStringConversion(BufferedReader bufferedReader) throws IOException {
        StringBuilder result = new StringBuilder();
        try {
            char[] buffer = new char[4096];
            int read;
            while ((read = bufferedReader.read(buffer)) != -1) {
                result.append(buffer, 0, read);
            }
        } finally {
            bufferedReader.close();
        }
        return result.toString();
    }

    public static void imageLoaderUsingGlide(String url, ImageView imageView) {
        Glide.with(imageView).load(url).into(imageView);
    }

    public static void bannerLoaderUsingGlide(String url, ImageView imageView) {
        Glide.with(imageView).load(url).centerCrop().into(imageView);
    }

    /**
     * Empties every local cart table: items, their options, the cart count and the checkout
     * totals. The cart timer row is left to the caller.
     */
    public static void deleteAllCartDetails() {
        Context context = MainContext.getAppContext();
        UserCartDB.getInstance(context).deleteUserCartDB();
        UserCartProductOptionDB.getInstance(context).deleteCartProductOptionDB();
        UserCartCountDB.getInstance(context).deleteCartCountDB();
        UserCheckOutCalculationDB.getInstance(context).deleteUserCheckOutCalculationDB();
    }

    /**
     * False for null.
     */
    public static boolean emailFormatValidation(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Local date as yyyy-MM-dd with zero-padded month and day, the same text as
     * CheckOut.getCurrentDate.
     */
    public static String getCurrentDate() {
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        return String.format(Locale.US, "%04d-%02d-%02d",
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DATE));
    }

    /**
     * Local time as 24-hour HH:mm, whatever the device's 12/24-hour setting, as CheckOut's private
     * getCurrentTime returns it. Digits are Latin whatever the app language. The context is not
     * needed for that.
     */
    public static String getCurrentTime(Context context) {
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        return String.format(Locale.US, "%02d:%02d",
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE));
    }

    /**
     * {hours, minutes} from fromTime to toTime, both "HH:mm" of the same day: "10:15" to "15:40"
     * gives {5, 25}. A toTime earlier than fromTime gives negative values.
     */
    public static int[] hoursDifference(String fromTime, String toTime) {
        String[] from = fromTime.split(":");
        String[] to = toTime.split(":");
        int fromMinutes = Integer.parseInt(from[0].trim()) * 60 + Integer.parseInt(from[1].trim());
        int toMinutes = Integer.parseInt(to[0].trim()) * 60 + Integer.parseInt(to[1].trim());
        int difference = toMinutes - fromMinutes;
        return new int[]{difference / 60, difference % 60};
    }

    public static void hideDeviceKeyBoard(View view, Context context) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * A dialog with the message and an OK button that closes it. A null or empty title shows no
     * title.
     */
    public static void messageDialog(Context context, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (title != null && !title.isEmpty()) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.ok, null);
        builder.show();
    }

    /**
     * Sorts the list itself by numeric sort order, ascending, and returns it; null gives null. A
     * sort order that is not a whole number ("" when the server sent none) goes last. The sort is
     * stable, so equal orders keep the server's order.
     */
    public static ArrayList<HomeBannerDataSet> sortedHomeBannerList(ArrayList<HomeBannerDataSet> homeBannerList) {
        if (homeBannerList == null) {
            return null;
        }
        Collections.sort(homeBannerList, new Comparator<HomeBannerDataSet>() {
            @Override
            public int compare(HomeBannerDataSet first, HomeBannerDataSet second) {
                return Integer.compare(sortOrderValue(first.getSortOrder()), sortOrderValue(second.getSortOrder()));
            }
        });
        return homeBannerList;
    }

    private static int sortOrderValue(String sortOrder) {
        try {
            return Integer.parseInt(sortOrder.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return Integer.MAX_VALUE;
        }
    }
}
