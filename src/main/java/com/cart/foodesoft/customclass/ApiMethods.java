/*
 * Converts JSON response strings from the app's server calls into the data-set objects the screens
 * use, with one static method per kind of reply and no state shared between calls. Each method
 * builds a JSONObject from the raw text, walks the expected keys and nested arrays in a fixed
 * order, and copies each value into setters, mostly as text. Keys read with getString count as
 * required, because a missing key makes the JSON library throw and the method give up; keys
 * guarded by isNull are optional and fall back to an empty string, zero or null. On failure most
 * methods return null, while several list parsers mark an empty server array with a single
 * placeholder element flagged as empty, so callers must check both the null and the flag. Within a
 * method, the order of reading matters only because the first failure ends the whole parse and
 * discards everything read so far.
 */
package com.cart.foodesoft.customclass;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.Nullable;

import com.cart.foodesoft.R;
import com.cart.foodesoft.retrofit.modelClass.Category_data;
import com.cart.foodesoft.utils.AddressGeocodeDataSet;
import com.cart.foodesoft.utils.AreaDataSet;
import com.cart.foodesoft.utils.CartCountDataSet;
import com.cart.foodesoft.utils.CategoryListDataSet;
import com.cart.foodesoft.utils.ChatDataSet;
import com.cart.foodesoft.utils.ConfirmOrderResponseDataSet;
import com.cart.foodesoft.utils.CountryDataSet;
import com.cart.foodesoft.utils.DetailsDataSet;
import com.cart.foodesoft.utils.GovernorateDataSet;
import com.cart.foodesoft.utils.HeadDataSet;
import com.cart.foodesoft.utils.HomeBannerDataSet;
import com.cart.foodesoft.utils.ItemOptionTitleDataSet;
import com.cart.foodesoft.utils.ItemOptionValueDataSet;
import com.cart.foodesoft.utils.LanguageDataSet;
import com.cart.foodesoft.utils.ListDataSet;
import com.cart.foodesoft.utils.LoginDataSet;
import com.cart.foodesoft.utils.MenuItemOptionsDataSet;
import com.cart.foodesoft.utils.ModelChatPanel;
import com.cart.foodesoft.utils.ModelHomeList;
import com.cart.foodesoft.utils.OrderProductDataSet;
import com.cart.foodesoft.utils.OrderProductOptionsListDataSet;
import com.cart.foodesoft.utils.PaymentMethodDataSet;
import com.cart.foodesoft.utils.ProductDataSet;
import com.cart.foodesoft.utils.ProductOptionDataSet;
import com.cart.foodesoft.utils.ProductOptionValueDataSet;
import com.cart.foodesoft.utils.ResponseDataSet;
import com.cart.foodesoft.utils.ReviewDataSet;
import com.cart.foodesoft.utils.SectionDataSet;
import com.cart.foodesoft.utils.TotalsDataSet;
import com.cart.foodesoft.utils.TrackDeliveryDataSet;
import com.cart.foodesoft.utils.TrackOrderDataSet;
import com.cart.foodesoft.utils.UserAddressDataSet;
import com.cart.foodesoft.utils.UserCartDataSet;
import com.cart.foodesoft.utils.UserCartProductDataSet;
import com.cart.foodesoft.utils.UserCartProductOptionDataSet;
import com.cart.foodesoft.utils.UserCountryDataSet;
import com.cart.foodesoft.utils.UserMyOrderInfoDataSet;
import com.cart.foodesoft.utils.UserMyOrdersListDataSet;
import com.cart.foodesoft.utils.WebPagesDataSet;
import com.cart.foodesoft.utils.WorkingHoursDataSet;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static parsers and no fields, so no setup or call order is needed: each call works
 * only on the string it is given, plus an Activity for day labels in the restaurant detail parser.
 */
public class ApiMethods {
    //Get Response//
    @Nullable
    public static ResponseDataSet apiResponse(String response) {
        // Classifies a generic reply by which of three top-level keys holds a value, tested in the
        // order success, error, error_warning. isNull is true for a missing key or a JSON null, so
        // the first key with a real value wins. For {"success":{...},"error":{...}} only the
        // success branch runs and error is never read. Any exception, whether from bad JSON text
        // or from a non-object value under the chosen key, ends in the catch, and the caller gets
        // null instead of a partly filled ResponseDataSet.
        try {
            // Parsing happens inside the try, so text that is not a JSON object, such as an error
            // page or an empty body, lands in the catch and returns null instead of throwing to
            // the caller.
            JSONObject mainJsonObj = new JSONObject(response);
            // The result object is created only after the text parses, so a reply that is not JSON
            // never produces a ResponseDataSet at all.
            ResponseDataSet mResponse = new ResponseDataSet();
            //Check Response//
            if (!mainJsonObj.isNull(DefaultNames.success)) {
                // The success flag is set before the inner object is read, but it cannot leak: if
                // getJSONObject then throws because success holds a string or array, the whole
                // data set is dropped and null is returned.
                mResponse.setIsSuccess(true);
                JSONObject successJson = mainJsonObj.getJSONObject(DefaultNames.success);
                // A member-less object {} is told apart from a filled one. It gives responseEmpty
                // true and leaves status and message unset, so callers must check the empty flag
                // before reading those two fields.
                if (successJson.length() > 0) {
                    mResponse.setResponseEmpty(false);
                    //Get Status//
                    if (!successJson.isNull(DefaultNames.status)) {
                        // status is copied as text. A missing or null status becomes an empty
                        // string, so in a non-empty reply neither text field is left unset.
                        mResponse.setStatus(successJson.getString(DefaultNames.status));
                    } else {
                        mResponse.setStatus("");
                    }
                    //Get Message//
                    if (!successJson.isNull(DefaultNames.message)) {
                        mResponse.setMessage(successJson.getString(DefaultNames.message));
                    } else {
                        mResponse.setMessage("");
                    }
                } else {
                    // For "success":{} the reply still counts as a success, with no content. The
                    // second flag records that one of the three keys was in fact found, which
                    // separates this case from a reply with none of them.
                    mResponse.setResponseEmpty(true);
                    mResponse.setIfThereIsNoSuccessError(false);
                }
            } else if (!mainJsonObj.isNull(DefaultNames.error)) {
                // Reached only when success is missing or JSON null. isSuccess is set false, and
                // status and message are read from the error object with the same empty-string
                // fallbacks as the success branch.
                mResponse.setIsSuccess(false);
                JSONObject errorJson = mainJsonObj.getJSONObject(DefaultNames.error);
                if (errorJson.length() > 0) {
                    mResponse.setResponseEmpty(false);
                    //Get Status//
                    if (!errorJson.isNull(DefaultNames.status)) {
                        mResponse.setStatus(errorJson.getString(DefaultNames.status));
                    } else {
                        mResponse.setStatus("");
                    }
                    //Get Message//
                    if (!errorJson.isNull(DefaultNames.message)) {
                        mResponse.setMessage(errorJson.getString(DefaultNames.message));
                    } else {
                        mResponse.setMessage("");
                    }
                } else {
                    // Same empty-object handling as the success branch: {"error":{}} gives
                    // isSuccess false, responseEmpty true and no status or message.
                    mResponse.setResponseEmpty(true);
                    mResponse.setIfThereIsNoSuccessError(false);
                }
            } else if (!mainJsonObj.isNull(DefaultNames.error_warning)) {
                // The third failure form, checked last. It is handled exactly like error, so the
                // result does not show which of the two keys carried the failure.
                mResponse.setIsSuccess(false);
                JSONObject errorJsons = mainJsonObj.getJSONObject(DefaultNames.error_warning);
                if (errorJsons.length() > 0) {
                    mResponse.setResponseEmpty(false);
                    //Get Status//
                    if (!errorJsons.isNull(DefaultNames.status)) {
                        mResponse.setStatus(errorJsons.getString(DefaultNames.status));
                    } else {
                        mResponse.setStatus("");
                    }
                    //Get Message//
                    if (!errorJsons.isNull(DefaultNames.message)) {
                        mResponse.setMessage(errorJsons.getString(DefaultNames.message));
                    } else {
                        mResponse.setMessage("");
                    }
                } else {
                    mResponse.setResponseEmpty(true);
                    mResponse.setIfThereIsNoSuccessError(false);
                }
            } else {
                // None of the three keys holds a value, for example {} or {"data":1}. Only this
                // flag is set. isSuccess and responseEmpty keep whatever defaults ResponseDataSet
                // gives them, so callers should test this flag before the others.
                mResponse.setIfThereIsNoSuccessError(true);
            }
            // One object is returned for every reply that parses, whichever branch ran; null comes
            // only from the catch.
            return mResponse;
        } catch (Exception ex) {
            // Any exception is swallowed here, not only JSONException, and nothing is logged, so
            // the null return is the only sign that parsing failed.
            return null;
        }
    }
    @Nullable
    public static ResponseDataSet getDeliveryInfoCheck(String response) {
        // Decides whether delivery details exist by the size of the delivery_info array alone: one
        // or more entries means success, and then no message is read. The array is required. If it
        // is missing or not an array, getJSONArray throws and the method returns null, as it does
        // for bad JSON.
        try {
            JSONObject mainJsonObj = new JSONObject(response);
            ResponseDataSet mResponse = new ResponseDataSet();

            if (mainJsonObj.getJSONArray(DefaultNames.delivery_info).length() > 0) {
                mResponse.setIsSuccess(true);
            } else {
                // With an empty array the reply must also carry an error_warning object, read on
                // the next line. If that object is missing, the exception makes the whole result
                // null, even though isSuccess was already set false.
                mResponse.setIsSuccess(false);

                //Get Message//
                JSONObject error_warning = mainJsonObj.getJSONObject(DefaultNames.error_warning);
                // Inside the warning object the message is optional, so a warning without one
                // gives a failed result with an empty message.
                if (!error_warning.isNull(DefaultNames.message)) {
                    mResponse.setMessage(error_warning.getString(DefaultNames.message));
                } else {
                    mResponse.setMessage("");
                }
            }
            // Status is never set by this method. Callers get only the success flag and, on
            // failure, the message, so a status read from this result holds only the data set's
            // default.
            return mResponse;
        } catch (Exception ex) {
            return null;
        }
    }

    @Nullable
    public static TrackOrderDataSet getDeliveryInfoResponse(String response) {
        // Builds the delivery-tracking data from the first entry of delivery_info plus any
        // error_warning object. The two parts are independent: a reply can fill the driver fields
        // and raise the warning flag at once, or carry an empty array and only the warning. The
        // result is created first and filled step by step, but an exception at any point returns
        // null instead of the partly filled object.
        try {
            TrackOrderDataSet mResponse = new TrackOrderDataSet();
            JSONObject mainJsonObj = new JSONObject(response);

            // delivery_info is required even when empty. Its absence throws, and the method
            // returns null without looking at error_warning.
            JSONArray jsonDeliveryInfo = mainJsonObj.getJSONArray(DefaultNames.delivery_info);
            if (jsonDeliveryInfo.length() > 0) {
                // Only index 0 is read. Further entries are ignored, so a reply listing several
                // deliveries yields the first one only.
                JSONObject deliveryInfo = jsonDeliveryInfo.getJSONObject(0);
                //Get DriverId//
                if (!deliveryInfo.isNull(DefaultNames.driver_id)) {
                    // Every field of the entry is optional: a missing key or JSON null becomes an
                    // empty string, so none of the driver, contact, status or address setters
                    // receives null.
                    mResponse.setDriverId(deliveryInfo.getString(DefaultNames.driver_id));
                } else {
                    mResponse.setDriverId("");
                }
                //Get Geocode//
                if (!deliveryInfo.isNull(DefaultNames.pickup_geo)) {
                    // The pickup and delivery geocodes are kept as the raw strings the server
                    // sends. Nothing here splits them into latitude and longitude, so any such
                    // parsing happens in the caller.
                    mResponse.setPickUpGeo(deliveryInfo.getString(DefaultNames.pickup_geo));
                } else {
                    mResponse.setPickUpGeo("");
                }
                if (!deliveryInfo.isNull(DefaultNames.delivery_geo)) {
                    mResponse.setDeliveryGeo(deliveryInfo.getString(DefaultNames.delivery_geo));
                } else {
                    mResponse.setDeliveryGeo("");
                }
                if (!deliveryInfo.isNull(DefaultNames.current_location)) {
                    // The current location is stored through setCurentLocation, the spelling the
                    // data set uses, and like the geocodes it stays one raw string.
                    mResponse.setCurentLocation(deliveryInfo.getString(DefaultNames.current_location));
                } else {
                    mResponse.setCurentLocation("");
                }

                //Get Name//
                if (!deliveryInfo.isNull(DefaultNames.driver_name)) {
                    mResponse.setDriverName(deliveryInfo.getString(DefaultNames.driver_name));
                } else {
                    mResponse.setDriverName("");
                }
                if (!deliveryInfo.isNull(DefaultNames.driver_photo)) {
                    mResponse.setDriverPhoto(deliveryInfo.getString(DefaultNames.driver_photo));
                } else {
                    mResponse.setDriverPhoto("");
                }
                if (!deliveryInfo.isNull(DefaultNames.mobile_number)) {
                    // The mobile and WhatsApp numbers are copied as text with no formatting or
                    // validation, so whatever the server sends reaches the caller unchanged.
                    mResponse.setMobileNumber(deliveryInfo.getString(DefaultNames.mobile_number));
                } else {
                    mResponse.setMobileNumber("");
                }
                if (!deliveryInfo.isNull(DefaultNames.whatsapp_number)) {
                    mResponse.setWhatsAppNumber(deliveryInfo.getString(DefaultNames.whatsapp_number));
                } else {
                    mResponse.setWhatsAppNumber("");
                }
                if (!deliveryInfo.isNull(DefaultNames.delivery_status)) {
                    // The status value and its display name are both copied as text, so a caller
                    // can test one and show the other without any lookup here.
                    mResponse.setDeliverystatus(deliveryInfo.getString(DefaultNames.delivery_status));
                } else {
                    mResponse.setDeliverystatus("");
                }
                if (!deliveryInfo.isNull(DefaultNames.delivery_status_name)) {
                    mResponse.setDeliverystatusName(deliveryInfo.getString(DefaultNames.delivery_status_name));
                } else {
                    mResponse.setDeliverystatusName("");
                }
                if (!deliveryInfo.isNull(DefaultNames.pickup_address)) {
                    mResponse.setPickUpAddress(deliveryInfo.getString(DefaultNames.pickup_address));
                } else {
                    mResponse.setPickUpAddress("");
                }
                if (!deliveryInfo.isNull(DefaultNames.delivery_address)) {
                    mResponse.setDeliveryAddress(deliveryInfo.getString(DefaultNames.delivery_address));
                } else {
                    mResponse.setDeliveryAddress("");
                }
            }
            // The warning is read even when delivery details were found, so both groups of fields
            // may be filled in one result. It is optional: a missing or null key skips to the else
            // branch.
            if (!mainJsonObj.isNull(DefaultNames.error_warning)) {
                JSONObject error_warning = mainJsonObj.getJSONObject(DefaultNames.error_warning);
                if (error_warning.length() > 0) {
                    // The flag is raised only for a non-empty warning object. Status and message
                    // then get the same empty-string fallback as the delivery fields.
                    mResponse.setmIsErrorWarning(true);
                    if (!error_warning.isNull(DefaultNames.status)) {
                        mResponse.setmIsErrorWarningStatus(error_warning.getString(DefaultNames.status));
                    } else {
                        mResponse.setmIsErrorWarningStatus("");
                    }
                    //Get Message//
                    if (!error_warning.isNull(DefaultNames.message)) {
                        mResponse.setmIsErrorWarningMsg(error_warning.getString(DefaultNames.message));
                    } else {
                        mResponse.setmIsErrorWarningMsg("");
                    }
                } else {
                    // An empty warning object counts as no warning, the same outcome as an absent
                    // or null key in the else branch below.
                    mResponse.setmIsErrorWarning(false);
                }
            } else {
                mResponse.setmIsErrorWarning(false);
            }

            // The object goes back whether or not the delivery array had an entry. With an empty
            // array the driver fields are simply never set, so callers should check them or the
            // warning flag.
            return mResponse;
        } catch (Exception ex) {
            return null;
        }
    }

    /**** User Country ****/
    @Nullable
    public static ArrayList<UserCountryDataSet> countryList(String response) {
        // Turns the countries array into a flat list of id and name pairs. An empty array returns
        // null, the same value as a parse failure, so a caller cannot tell a reply with no
        // countries from a bad one.
        try {
            ArrayList<UserCountryDataSet> countryList = new ArrayList<>();
            JSONObject mainJsonObj = new JSONObject(response);
            // countries is required. A missing key or a non-array value throws, and the method
            // returns null.
            JSONArray jsonArray = mainJsonObj.getJSONArray(DefaultNames.countries);
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    UserCountryDataSet country = new UserCountryDataSet();
                    // Each entry must carry both country_id and name. getString throws on a
                    // missing key, so one incomplete entry discards the entire list instead of
                    // being skipped.
                    JSONObject countryJson = jsonArray.getJSONObject(i);
                    //Get CountryId//
                    if (countryJson.getString(DefaultNames.country_id) != null) {
                        country.setCountryId(countryJson.getString(DefaultNames.country_id));
                    } else {
                        country.setCountryId("");
                    }
                    //Get Country Name//
                    if (countryJson.getString(DefaultNames.name) != null) {
                        country.setCountryName(countryJson.getString(DefaultNames.name));
                    } else {
                        country.setCountryName("");
                    }
                    // Entries keep the order the server sent. Nothing is sorted, filtered or
                    // de-duplicated, so two entries with the same id both appear.
                    countryList.add(country);
                }
            } else {
                // Null for an empty array, unlike homeBannerList, which returns an empty list in
                // the same case.
                return null;
            }
            return countryList;
        } catch (Exception ex) {
            return null;
        }
    }

    /**** Banner List ****/
    @Nullable
    public static ArrayList<HomeBannerDataSet> homeBannerList(String response) {
        // Reads the banners array into id, image and sort-order records. There is no separate
        // empty check, so an empty array gives an empty list, while a missing banners key, or any
        // banner without one of its three keys, gives null.
        try {
            ArrayList<HomeBannerDataSet> bannerList = new ArrayList<>();
            JSONObject mainJsonObj = new JSONObject(response);
            JSONArray bannersJsonArray = mainJsonObj.getJSONArray(DefaultNames.banners);
            for (int i = 0; i < bannersJsonArray.length(); i++) {
                HomeBannerDataSet homeBanner = new HomeBannerDataSet();
                JSONObject bannerJson = bannersJsonArray.getJSONObject(i);
                //Get BannerId//
                if (bannerJson.getString(DefaultNames.banner_id) != null) {
                    // The id is stored through setBannserId, the setter's own spelling.
                    homeBanner.setBannserId(bannerJson.getString(DefaultNames.banner_id));
                } else {
                    homeBanner.setBannserId("");
                }
                //Get Banner Image//
                if (bannerJson.getString(DefaultNames.image) != null) {
                    // The image is stored as the string the server sends, with no URL building or
                    // checking here.
                    homeBanner.setImage(bannerJson.getString(DefaultNames.image));
                } else {
                    homeBanner.setImage("");
                }
                //Get Sort Order//
                if (bannerJson.getString(DefaultNames.sort_order) != null) {
                    // sort_order is stored as text and the list is not reordered. Banners stay in
                    // server order, and any ordering by this value is left to the caller.
                    homeBanner.setSortOrder(bannerJson.getString(DefaultNames.sort_order));
                } else {
                    homeBanner.setSortOrder("");
                }
                bannerList.add(homeBanner);
            }
            return bannerList;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Pulls customer_id from the top level of a reply and returns it as text. Unlike the other
     * parsers, failure gives an empty string rather than null: bad JSON and a missing key both end
     * in the catch, which sets "".
     */
    public static String getLoggedInUserCustomerId(String response) {
        String customerID = "";
        try {
            JSONObject mainJsonObj = new JSONObject(response);
            // The key is read at the top level, not inside a customer_info object as in
            // userLoginData, so the two methods expect differently shaped replies.
            if (mainJsonObj.getString(DefaultNames.customer_id) != null) {
                customerID = mainJsonObj.getString(DefaultNames.customer_id);
            }
        } catch (Exception ex) {
            customerID = "";
        }
        // Callers cannot tell a failed parse from a reply whose id is an empty string, because
        // both return "".
        return customerID;
    }

    /**** CategoryList ****/
    @Nullable
    public static ArrayList<CategoryListDataSet> categoryList(String response) {
        // Reads the cuisines array into category records with id and name. As in countryList, an
        // empty array and a parse failure both give null.
        try {
            ArrayList<CategoryListDataSet> catList = new ArrayList<>();
            JSONObject mainJsonObj = new JSONObject(response);
            // The array is read from the cuisines key even though the records it fills are
            // category data sets.
            JSONArray jsonArray = mainJsonObj.getJSONArray(DefaultNames.cuisines);
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    CategoryListDataSet category = new CategoryListDataSet();
                    JSONObject categoryJsonObj = jsonArray.getJSONObject(i);
                    //Get CategoryId//
                    if (categoryJsonObj.getString(DefaultNames.cuisine_id) != null) {
                        category.setCategoryId(categoryJsonObj.getString(DefaultNames.cuisine_id));
                    } else {
                        category.setCategoryId("");
                    }
                    //Get Category Name//
                    if (categoryJsonObj.getString(DefaultNames.name) != null) {
                        category.setName(categoryJsonObj.getString(DefaultNames.name));
                    } else {
                        category.setName("");
                    }
                    //Get SortOrder//
                    category.setSortOrder("");
                    // Each category is added with the empty sort order set just above. No sort
                    // value is read from the reply, and the list keeps server order.
                    catList.add(category);
                }
            } else {
                return null;
            }
            return catList;
        } catch (Exception ex) {
            return null;
        }
    }

    /**** Area List ****/
    @Nullable
    public static ArrayList<CountryDataSet> areaList(String response) {
        // Parses a three-level location tree: countries, each with a governorate array, each
        // governorate with an area array. Each level's array key is required, so a country without
        // governorate or a governorate without area throws and the whole tree is lost. Empty
        // arrays are handled differently by level: an empty countries array returns null, while an
        // empty governorate or area array stores null in its parent.
        try {
            ArrayList<CountryDataSet> areaList = new ArrayList<>();
            JSONObject mainJsonObj = new JSONObject(response);
            // The top-level key is countries, the same key countryList reads, but here every entry
            // must also hold the nested governorate array.
            JSONArray jsonArray = mainJsonObj.getJSONArray(DefaultNames.countries);
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    CountryDataSet country = new CountryDataSet();
                    JSONObject countryJson = jsonArray.getJSONObject(i);
                    //Get CountryId//
                    if (countryJson.getString(DefaultNames.country_id) != null) {
                        country.setCountryId(countryJson.getString(DefaultNames.country_id));
                    } else {
                        country.setCountryId("");
                    }
                    //Get Country Name//
                    if (countryJson.getString(DefaultNames.name) != null) {
                        country.setName(countryJson.getString(DefaultNames.name));
                    } else {
                        country.setName("");
                    }
                    //Get GovernorateArray//
                    JSONArray governorateArray = countryJson.getJSONArray(DefaultNames.governorate);
                    // A new governorate list is built for each country, so no country shares or
                    // inherits another's entries.
                    ArrayList<GovernorateDataSet> governorateList = new ArrayList<>();
                    if (governorateArray.length() > 0) {
                        for (int j = 0; j < governorateArray.length(); j++) {
                            GovernorateDataSet governorate = new GovernorateDataSet();
                            // Each governorate must carry governorate_id, name and an area array.
                            // A gap in any of these throws and returns null for the whole tree.
                            JSONObject governorateJson = governorateArray.getJSONObject(j);
                            //Get Governorate Id//
                            if (governorateJson.getString(DefaultNames.governorate_id) != null) {
                                governorate.setGovernorateId(governorateJson.getString(DefaultNames.governorate_id));
                            } else {
                                governorate.setGovernorateId("");
                            }
                            //Get Governorate Name//
                            if (governorateJson.getString(DefaultNames.name) != null) {
                                governorate.setName(governorateJson.getString(DefaultNames.name));
                            } else {
                                governorate.setName("");
                            }
                            //Get AreaArray//
                            JSONArray areaArray = governorateJson.getJSONArray(DefaultNames.area);
                            // Likewise a new area list for each governorate. Reusing one list
                            // across iterations would attach every area to every governorate.
                            ArrayList<AreaDataSet> areaArrayList = new ArrayList<>();
                            if (areaArray.length() > 0) {
                                for (int k = 0; k < areaArray.length(); k++) {
                                    AreaDataSet area = new AreaDataSet();
                                    JSONObject areaJson = areaArray.getJSONObject(k);
                                    //Get Area Id//
                                    if (areaJson.getString(DefaultNames.area_id) != null) {
                                        area.setAreaId(areaJson.getString(DefaultNames.area_id));
                                    } else {
                                        area.setAreaId("");
                                    }
                                    //Get Area Name//
                                    if (areaJson.getString(DefaultNames.name) != null) {
                                        area.setName(areaJson.getString(DefaultNames.name));
                                    } else {
                                        area.setName("");
                                    }
                                    areaArrayList.add(area);
                                }
                                // Set after the area loop, so the governorate receives its
                                // complete area list in server order.
                                governorate.setAreaList(areaArrayList);
                            } else {
                                //if there is no area.//
                                governorate.setAreaList(null);
                            }
                            // A governorate is added even when it has no areas. Its area list is
                            // then null rather than empty, so consumers must null-check before
                            // iterating.
                            governorateList.add(governorate);
                        }
                        // Set after all governorates are read, so the country holds them all.
                        // Example: {"countries":[{"country_id":"1","name":"A","governorate":[]}]}
                        // gives one CountryDataSet whose governorate list is null.
                        country.setGovernorateList(governorateList);
                    } else {
                        //if there is no governorate.//
                        country.setGovernorateList(null);
                    }
                    // A country is added even with no governorates, so the outer list length
                    // always equals the number of entries in countries.
                    areaList.add(country);
                }
            } else {
                // An empty countries array returns null, the same value the catch returns.
                return null;
            }
            return areaList;
        } catch (Exception ex) {
            return null;
        }
    }

    /**** Language List ****/
    @Nullable
    public static ArrayList<LanguageDataSet> languageList(String response) {
        // Reads the languages array into records with id, name, code and image, all four required
        // in each entry. An empty array returns null, so callers see a reply with no languages and
        // a failed parse alike.
        try {
            ArrayList<LanguageDataSet> languageList = new ArrayList<>();
            JSONObject mainJsonObj = new JSONObject(response);
            JSONArray jsonArray = mainJsonObj.getJSONArray(DefaultNames.languages);
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    LanguageDataSet language = new LanguageDataSet();
                    JSONObject languageJson = jsonArray.getJSONObject(i);
                    //Get Language Id//
                    if (languageJson.getString(DefaultNames.language_id) != null) {
                        language.setLanguageId(languageJson.getString(DefaultNames.language_id));
                    } else {
                        language.setLanguageId("");
                    }
                    //Get Language Name//
                    if (languageJson.getString(DefaultNames.name) != null) {
                        language.setName(languageJson.getString(DefaultNames.name));
                    } else {
                        language.setName("");
                    }
                    //Get Language Code//
                    if (languageJson.getString(DefaultNames.code) != null) {
                        // The code is copied as the server sends it. Nothing here maps it to a
                        // locale or checks its form.
                        language.setCode(languageJson.getString(DefaultNames.code));
                    } else {
                        language.setCode("");
                    }
                    //Get Language Image//
                    if (languageJson.getString(DefaultNames.image) != null) {
                        language.setImage(languageJson.getString(DefaultNames.image));
                    } else {
                        language.setImage("");
                    }
                    languageList.add(language);
                }
            } else {
                return null;
            }
            // The list keeps server order, so any default-language choice by position depends on
            // the order of the reply.
            return languageList;
        } catch (Exception ex) {
            return null;
        }
    }

    /**** User Login Response ****/
    @Nullable
    public static LoginDataSet userLoginData(String response) {
        // Parses the login reply's customer_info object into a LoginDataSet. customer_info is
        // required, and an empty object returns null, as does any failure. Every key is read with
        // getString and so is required, except customer_group_id, which is optional.
        try {
            JSONObject mainJsonObj = new JSONObject(response);
            // customer_info must be an object. A missing key or another type throws, and the login
            // parse returns null.
            JSONObject customerJson = mainJsonObj.getJSONObject(DefaultNames.customer_info);
            if (customerJson.length() > 0) {
                LoginDataSet mLogin = new LoginDataSet();
                //Get CustomerKey//
                if (customerJson.getString(DefaultNames.secret_key) != null) {
                    // The secret_key value is stored as the customer key, as text, with no change.
                    mLogin.setCustomerKey(customerJson.getString(DefaultNames.secret_key));
                } else {
                    mLogin.setCustomerKey("");
                }
                //Get CustomerId//
                if (customerJson.getString(DefaultNames.customer_id) != null) {
                    mLogin.setCustomerId(customerJson.getString(DefaultNames.customer_id));
                } else {
                    mLogin.setCustomerId("");
                }
                //Get FirstName//
                if (customerJson.getString(DefaultNames.firstName) != null) {
                    // The first and last names are read with the firstName and lastName constants,
                    // which differ from the firstname and lastname constants used by the address
                    // parser.
                    mLogin.setFirstName(customerJson.getString(DefaultNames.firstName));
                } else {
                    mLogin.setFirstName("");
                }
                //Get LastName//
                if (customerJson.getString(DefaultNames.lastName) != null) {
                    mLogin.setLastName(customerJson.getString(DefaultNames.lastName));
                } else {
                    mLogin.setLastName("");
                }
                //Get Email//
                if (customerJson.getString(DefaultNames.email) != null) {
                    mLogin.setEmail(customerJson.getString(DefaultNames.email));
                } else {
                    mLogin.setEmail("");
                }
                //Get Telephone//
                if (customerJson.getString(DefaultNames.telephone) != null) {
                    mLogin.setTelephone(customerJson.getString(DefaultNames.telephone));
                } else {
                    mLogin.setTelephone("");
                }
                //Get Fax//
                if (customerJson.getString(DefaultNames.fax) != null) {
                    mLogin.setFax(customerJson.getString(DefaultNames.fax));
                } else {
                    mLogin.setFax("");
                }
                //Get CustomerGroupId//
                if (!customerJson.isNull(DefaultNames.customer_group_id)) {
                    // The isNull guard above makes customer_group_id the one optional field:
                    // missing or JSON null gives an empty string, while the same gap in any other
                    // field makes the whole login parse return null.
                    if (customerJson.getString(DefaultNames.customer_group_id) != null) {
                        mLogin.setCustomerGroupId(customerJson.getString(DefaultNames.customer_group_id));
                    } else {
                        mLogin.setCustomerGroupId("");
                    }
                } else {
                    mLogin.setCustomerGroupId("");
                }
                //Get AddressId//
                if (customerJson.getString(DefaultNames.address_id) != null) {
                    // address_id is required. A login reply without the key fails as a whole
                    // rather than leaving the address id empty.
                    mLogin.setAddressId(customerJson.getString(DefaultNames.address_id));
                } else {
                    mLogin.setAddressId("");
                }
                // Returned only after all fields are read, so a non-null result always has every
                // field set.
                return mLogin;
            } else {
                return null;
            }
        } catch (Exception ex) {
            return null;
        }
    }

    /**** Restaurant Home List ****/
    @Nullable
    public static ArrayList<ListDataSet> restaurantList(String response) {
        // Reads the restaurants array into ListDataSet rows for the home list. An empty array does
        // not give an empty list: it yields a single placeholder row flagged restaurantsListEmpty.
        // This lets callers tell a reply with no restaurants from a parse failure, which returns
        // null.
        try {
            ArrayList<ListDataSet> itemsList = new ArrayList<>();
            JSONObject mainJsonObj = new JSONObject(response);
            JSONArray jsonArray = mainJsonObj.getJSONArray(DefaultNames.restaurants);
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Every field below is read with getString, so a restaurant missing any one
                    // key ends the parse, and the method returns null for the whole list, not just
                    // for that row.
                    JSONObject c = jsonArray.getJSONObject(i);
                    ListDataSet listData = new ListDataSet();
                    // Each real row is flagged non-empty, so only the placeholder ever carries the
                    // true flag, and callers can test the first element alone.
                    listData.setRestaurantsListEmpty(false);
                    //Get RestaurantId//
                    if (c.getString(DefaultNames.restaurant_id) != null) {
                        listData.setRestaurantId(c.getString(DefaultNames.restaurant_id));
                    } else {
                        listData.setRestaurantId("");
                    }
                    //Get Name//
                    if (c.getString(DefaultNames.name) != null) {
                        listData.setName(c.getString(DefaultNames.name));
                    } else {
                        listData.setName("");
                    }
                    //Get Image Url//
                    if (c.getString(DefaultNames.image) != null) {
                        listData.setImage(c.getString(DefaultNames.image));
                    } else {
                        listData.setImage("");
                    }
                    //Get Logo Url//
                    if (c.getString(DefaultNames.logo) != null) {
                        listData.setLogo(c.getString(DefaultNames.logo));
                    } else {
                        listData.setLogo("");
                    }
                    //Get PreparingTime//
                    if (c.getString(DefaultNames.preparing_time) != null) {
                        listData.setPreparingTime(c.getString(DefaultNames.preparing_time));
                    } else {
                        listData.setPreparingTime("");
                    }
                    //Get NewStatus//
                    if (c.getString(DefaultNames.new_status) != null) {
                        listData.setNewStatus(c.getString(DefaultNames.new_status));
                    } else {
                        listData.setNewStatus("");
                    }
                    //Get WorkingStatus//
                    if (c.getString(DefaultNames.working_status) != null) {
                        // The working status and the new-restaurant status are copied as text.
                        // Nothing here interprets them or filters closed restaurants out.
                        listData.setWorkingStatus(c.getString(DefaultNames.working_status));
                    } else {
                        listData.setWorkingStatus("");
                    }
                    //Get Rating//
                    if (c.getString(DefaultNames.rating) != null) {
                        listData.setRating(c.getString(DefaultNames.rating));
                    } else {
                        listData.setRating("");
                    }
                    //Get Cuisine//
                    if (c.getString(DefaultNames.cuisine) != null) {
                        listData.setCuisine(c.getString(DefaultNames.cuisine));
                    } else {
                        listData.setCuisine("");
                    }
                    //Get RestaurantStatus//
                    if (c.getString(DefaultNames.restaurant_status) != null) {
                        // restaurant_status is read under its constant here, whereas the home-feed
                        // parsers read a literal branch_status key into the same setter.
                        listData.setRestaurantStatus(c.getString(DefaultNames.restaurant_status));
                    } else {
                        listData.setRestaurantStatus("");
                    }
                    //Get SortStatus//
                    if (c.getString(DefaultNames.sort_status) != null) {
                        listData.setSortStatus(c.getString(DefaultNames.sort_status));
                    } else {
                        listData.setSortStatus("");
                    }
                    //Get Delivery Charge//
                    if (c.getString(DefaultNames.delivery_charge) != null) {
                        // The charge and the minimum amount are kept as text, with no number
                        // parsing, so any text the server sends passes through unchanged.
                        listData.setDeliveryCharge(c.getString(DefaultNames.delivery_charge));
                    } else {
                        listData.setDeliveryCharge("");
                    }
                    //Get MinimumCharge//
                    if (c.getString(DefaultNames.minimum_amount) != null) {
                        listData.setMinimumAmount(c.getString(DefaultNames.minimum_amount));
                    } else {
                        listData.setMinimumAmount("");
                    }
                    //Get DeliveryTime//
                    if (c.getString(DefaultNames.delivery_time) != null) {
                        // The delivery time is copied as text, with no unit conversion here.
                        listData.setDeliveryTime(c.getString(DefaultNames.delivery_time));
                    } else {
                        listData.setDeliveryTime("");
                    }
                    itemsList.add(listData);
                }
            } else {
                // Placeholder for an empty array. Only its empty flag is set, so its text fields
                // hold whatever ListDataSet defaults to.
                ListDataSet listData = new ListDataSet();
                listData.setRestaurantsListEmpty(true);
                itemsList.add(listData);
            }
            // The list is never empty when returned: it holds either the parsed rows or the single
            // placeholder.
            return itemsList;
        } catch (Exception ex) {
            return null;
        }
    }

    /**** Restaurant Details List ****/
    @Nullable
    public static ArrayList<DetailsDataSet> restaurantDetailsList(String response, Activity mActivity) {
        // Parses one restaurant's full detail reply into a single-element list: header fields, a
        // seven-day working-hours table, menu sections with their products, each product's options
        // and option values, and payment methods. The Activity is used only to look up day names
        // from string resources. An empty restaurant object yields one placeholder flagged empty,
        // as in restaurantList. Any exception is logged and null returned, so one malformed
        // product anywhere in the menu discards the whole restaurant.
        try {
            ArrayList<DetailsDataSet> itemsList = new ArrayList<>();
            // Created up front and attached to the result even when working_hours is an empty
            // object, so the restaurant then carries an empty hours list rather than null.
            ArrayList<WorkingHoursDataSet> hoursList = new ArrayList<>();
            // Filled only when payment_method has entries. See the conditional setter call further
            // down.
            ArrayList<PaymentMethodDataSet> paymentMethodList = new ArrayList<>();
            JSONObject mainJsonObj = new JSONObject(response);
            // restaurant must be an object. getJSONObject throws for a missing key or another
            // type, which ends in the log call and null.
            JSONObject jsonRestaurant = mainJsonObj.getJSONObject(DefaultNames.restaurant);
            if (jsonRestaurant.length() > 0) {
                DetailsDataSet restaurantDetails = new DetailsDataSet();
                // Marks the single result as real data, matching the placeholder convention of the
                // list parsers.
                restaurantDetails.setRestaurantsListEmpty(false);
                //Get RestaurantId//
                if (jsonRestaurant.getString(DefaultNames.restaurant_id) != null) {
                    restaurantDetails.setRestaurantId(jsonRestaurant.getString(DefaultNames.restaurant_id));
                } else {
                    restaurantDetails.setRestaurantId("");
                }
                //Get Name//
                if (jsonRestaurant.getString(DefaultNames.name) != null) {
                    restaurantDetails.setName(jsonRestaurant.getString(DefaultNames.name));
                } else {
                    restaurantDetails.setName("");
                }
                //Get Name Arabic//
                if (jsonRestaurant.getString(DefaultNames.name_arabic) != null) {
                    // The Arabic name and description are read as separate keys beside the default
                    // ones. Both pairs are required, and this method does not choose between them.
                    restaurantDetails.setNameArabic(jsonRestaurant.getString(DefaultNames.name_arabic));
                } else {
                    restaurantDetails.setNameArabic("");
                }
                //Get Description//
                if (jsonRestaurant.getString(DefaultNames.description) != null) {
                    restaurantDetails.setDescription(jsonRestaurant.getString(DefaultNames.description));
                } else {
                    restaurantDetails.setDescription("");
                }
                //Get Description Arabic//
                if (jsonRestaurant.getString(DefaultNames.description_arabic) != null) {
                    restaurantDetails.setDescriptionArabic(jsonRestaurant.getString(DefaultNames.description_arabic));
                } else {
                    restaurantDetails.setDescriptionArabic("");
                }
                //Get Image Url//
                if (jsonRestaurant.getString(DefaultNames.image) != null) {
                    restaurantDetails.setImage(jsonRestaurant.getString(DefaultNames.image));
                } else {
                    restaurantDetails.setImage("");
                }
                //Get Logo Url//
                if (jsonRestaurant.getString(DefaultNames.logo) != null) {
                    restaurantDetails.setLogo(jsonRestaurant.getString(DefaultNames.logo));
                } else {
                    restaurantDetails.setLogo("");
                }
                //Get Address//
                if (jsonRestaurant.getString(DefaultNames.address) != null) {
                    restaurantDetails.setAddress(jsonRestaurant.getString(DefaultNames.address));
                } else {
                    restaurantDetails.setAddress("");
                }
                //Get Geocode//
                if (jsonRestaurant.getString(DefaultNames.geocode) != null) {
                    // The geocode is kept as one raw string, as in the delivery-tracking parser.
                    // Splitting it into coordinates is up to the caller.
                    restaurantDetails.setGeocode(jsonRestaurant.getString(DefaultNames.geocode));
                } else {
                    restaurantDetails.setGeocode("");
                }
                //Get Pickup//
                if (jsonRestaurant.getString(DefaultNames.pickup) != null) {
                    // The pickup and delivery values are copied as text, with no conversion to
                    // booleans, so callers compare the strings themselves.
                    restaurantDetails.setPickup(jsonRestaurant.getString(DefaultNames.pickup));
                } else {
                    restaurantDetails.setPickup("");
                }
                //Get Delivery//
                if (jsonRestaurant.getString(DefaultNames.delivery) != null) {
                    restaurantDetails.setDelivery(jsonRestaurant.getString(DefaultNames.delivery));
                } else {
                    restaurantDetails.setDelivery("");
                }
                //Get PreparingTime//
                if (jsonRestaurant.getString(DefaultNames.preparing_time) != null) {
                    restaurantDetails.setPreparingTime(jsonRestaurant.getString(DefaultNames.preparing_time));
                } else {
                    restaurantDetails.setPreparingTime("");
                }
                //Get NewStatus//
                if (jsonRestaurant.getString(DefaultNames.new_status) != null) {
                    restaurantDetails.setNewStatus(jsonRestaurant.getString(DefaultNames.new_status));
                } else {
                    restaurantDetails.setNewStatus("");
                }
                //Get WorkingStatus//
                if (jsonRestaurant.getString(DefaultNames.working_status) != null) {
                    restaurantDetails.setWorkingStatus(jsonRestaurant.getString(DefaultNames.working_status));
                } else {
                    restaurantDetails.setWorkingStatus("");
                }
                //Get Rating//
                if (jsonRestaurant.getString(DefaultNames.rating) != null) {
                    restaurantDetails.setRating(jsonRestaurant.getString(DefaultNames.rating));
                } else {
                    restaurantDetails.setRating("");
                }
                //Get Cuisine//
                if (jsonRestaurant.getString(DefaultNames.cuisine) != null) {
                    restaurantDetails.setCuisine(jsonRestaurant.getString(DefaultNames.cuisine));
                } else {
                    restaurantDetails.setCuisine("");
                }
                //Get RestaurantStatus//
                if (jsonRestaurant.getString(DefaultNames.restaurant_status) != null) {
                    restaurantDetails.setRestaurantStatus(jsonRestaurant.getString(DefaultNames.restaurant_status));
                } else {
                    restaurantDetails.setRestaurantStatus("");
                }
                //Get Delivery Amount Raw//
                if (jsonRestaurant.getString(DefaultNames.delivery_amount_raw) != null) {
                    // Each amount is read twice, in a raw form and a display form, under separate
                    // keys. Both stay text, so any arithmetic on the raw value must convert it
                    // first.
                    restaurantDetails.setDeliveryAmountRaw(jsonRestaurant.getString(DefaultNames.delivery_amount_raw));
                } else {
                    restaurantDetails.setDeliveryAmountRaw("");
                }
                //Get Delivery Amount//
                if (jsonRestaurant.getString(DefaultNames.delivery_amount) != null) {
                    restaurantDetails.setDeliveryAmount(jsonRestaurant.getString(DefaultNames.delivery_amount));
                } else {
                    restaurantDetails.setDeliveryAmount("");
                }
                //Get MinimumAmountRaw//
                if (jsonRestaurant.getString(DefaultNames.minimum_amount_raw) != null) {
                    restaurantDetails.setMinimumAmountRaw(jsonRestaurant.getString(DefaultNames.minimum_amount_raw));
                } else {
                    restaurantDetails.setMinimumAmountRaw("");
                }
                //Get MinimumAmount//
                if (jsonRestaurant.getString(DefaultNames.minimum_amount) != null) {
                    restaurantDetails.setMinimumAmount(jsonRestaurant.getString(DefaultNames.minimum_amount));
                } else {
                    restaurantDetails.setMinimumAmount("");
                }
                //Get DeliveryTime//
                if (jsonRestaurant.getString(DefaultNames.delivery_time) != null) {
                    restaurantDetails.setDeliveryTime(jsonRestaurant.getString(DefaultNames.delivery_time));
                } else {
                    restaurantDetails.setDeliveryTime("");
                }
                //Get Cuisine List//
                if (jsonRestaurant.getString(DefaultNames.cuisine_list) != null) {
                    // The cuisine list is stored as one string, not split into categories.
                    restaurantDetails.setCuisineList(jsonRestaurant.getString(DefaultNames.cuisine_list));
                } else {
                    restaurantDetails.setCuisineList("");
                }
                //Get Phone//
                if (!jsonRestaurant.isNull(DefaultNames.telephone)) {
                    // Telephone is optional here: the isNull guard turns a missing or null value
                    // into an empty string, while every other header key is required.
                    if (jsonRestaurant.getString(DefaultNames.telephone) != null) {
                        restaurantDetails.setPhone(jsonRestaurant.getString(DefaultNames.telephone));
                    } else {
                        restaurantDetails.setPhone("");
                    }
                } else {
                    restaurantDetails.setPhone("");
                }

                //Get Working Hours//
                JSONObject workingHours = jsonRestaurant.getJSONObject(DefaultNames.working_hours);
                // When working_hours is non-empty, all seven day keys must exist. A missing day
                // throws and the whole parse returns null. An empty object skips the table and
                // leaves hoursList empty.
                if (workingHours.length() > 0) {
                    WorkingHoursDataSet restaurantHours = new WorkingHoursDataSet();
                    // Days are read one by one in a fixed order, Sunday first, so the list index
                    // gives the day: index 0 is Sunday and index 6 is Saturday, whatever the key
                    // order in the reply.
                    JSONObject Sunday = workingHours.getJSONObject(DefaultNames.sunday);
                    //Get Day//
                    restaurantHours.setDay(mActivity.getResources().getString(R.string.sunday));
                    //Get StartTime//
                    if (Sunday.getString(DefaultNames.start_time) != null) {
                        // Each day needs start_time, end_time and working. All three are copied as
                        // text, with no time parsing or check that the start comes before the end.
                        restaurantHours.setStartTime(Sunday.getString(DefaultNames.start_time));
                    } else {
                        restaurantHours.setStartTime("");
                    }
                    //Get EndTime//
                    if (Sunday.getString(DefaultNames.end_time) != null) {
                        restaurantHours.setEndTime(Sunday.getString(DefaultNames.end_time));
                    } else {
                        restaurantHours.setEndTime("");
                    }
                    //Get Working//
                    if (Sunday.getString(DefaultNames.working) != null) {
                        restaurantHours.setWorking(Sunday.getString(DefaultNames.working));
                    } else {
                        restaurantHours.setWorking("");
                    }
                    // Each entry's day label comes from the app's string resources, not from the
                    // reply, so the label follows the app's language while the times stay as
                    // server text.
                    hoursList.add(restaurantHours);

                    WorkingHoursDataSet restaurantHours1 = new WorkingHoursDataSet();
                    // Monday onward repeats the Sunday block with a new WorkingHoursDataSet each
                    // time. Reusing one object would make every list entry refer to the last day
                    // read.
                    JSONObject Monday = workingHours.getJSONObject(DefaultNames.monday);
                    //Get Day//
                    restaurantHours1.setDay(mActivity.getResources().getString(R.string.monday));
                    //Get StartTime//
                    if (Monday.getString(DefaultNames.start_time) != null) {
                        restaurantHours1.setStartTime(Monday.getString(DefaultNames.start_time));
                    } else {
                        restaurantHours1.setStartTime("");
                    }
                    //Get EndTime//
                    if (Monday.getString(DefaultNames.end_time) != null) {
                        restaurantHours1.setEndTime(Monday.getString(DefaultNames.end_time));
                    } else {
                        restaurantHours1.setEndTime("");
                    }
                    //Get Working//
                    if (Monday.getString(DefaultNames.working) != null) {
                        restaurantHours1.setWorking(Monday.getString(DefaultNames.working));
                    } else {
                        restaurantHours1.setWorking("");
                    }
                    hoursList.add(restaurantHours1);

                    WorkingHoursDataSet restaurantHours2 = new WorkingHoursDataSet();
                    JSONObject Tuesday = workingHours.getJSONObject(DefaultNames.tuesday);
                    //Get Day//
                    restaurantHours2.setDay(mActivity.getResources().getString(R.string.tuesday));
                    //Get StartTime//
                    if (Tuesday.getString(DefaultNames.start_time) != null) {
                        restaurantHours2.setStartTime(Tuesday.getString(DefaultNames.start_time));
                    } else {
                        restaurantHours2.setStartTime("");
                    }
                    //Get EndTime//
                    if (Tuesday.getString(DefaultNames.end_time) != null) {
                        restaurantHours2.setEndTime(Tuesday.getString(DefaultNames.end_time));
                    } else {
                        restaurantHours2.setEndTime("");
                    }
                    //Get Working//
                    if (Tuesday.getString(DefaultNames.working) != null) {
                        restaurantHours2.setWorking(Tuesday.getString(DefaultNames.working));
                    } else {
                        restaurantHours2.setWorking("");
                    }
                    hoursList.add(restaurantHours2);

                    WorkingHoursDataSet restaurantHours3 = new WorkingHoursDataSet();
                    JSONObject Wednesday = workingHours.getJSONObject(DefaultNames.wednesday);
                    //Get Day//
                    restaurantHours3.setDay(mActivity.getResources().getString(R.string.wednesday));
                    //Get StartTime//
                    if (Wednesday.getString(DefaultNames.start_time) != null) {
                        restaurantHours3.setStartTime(Wednesday.getString(DefaultNames.start_time));
                    } else {
                        restaurantHours3.setStartTime("");
                    }
                    //Get EndTime//
                    if (Wednesday.getString(DefaultNames.end_time) != null) {
                        restaurantHours3.setEndTime(Wednesday.getString(DefaultNames.end_time));
                    } else {
                        restaurantHours3.setEndTime("");
                    }
                    //Get Working//
                    if (Wednesday.getString(DefaultNames.working) != null) {
                        restaurantHours3.setWorking(Wednesday.getString(DefaultNames.working));
                    } else {
                        restaurantHours3.setWorking("");
                    }
                    hoursList.add(restaurantHours3);

                    WorkingHoursDataSet restaurantHours4 = new WorkingHoursDataSet();
                    JSONObject Thursday = workingHours.getJSONObject(DefaultNames.thursday);
                    //Get Day//
                    restaurantHours4.setDay(mActivity.getResources().getString(R.string.thursday));
                    //Get StartTime//
                    if (Thursday.getString(DefaultNames.start_time) != null) {
                        restaurantHours4.setStartTime(Thursday.getString(DefaultNames.start_time));
                    } else {
                        restaurantHours4.setStartTime("");
                    }
                    //Get EndTime//
                    if (Thursday.getString(DefaultNames.end_time) != null) {
                        restaurantHours4.setEndTime(Thursday.getString(DefaultNames.end_time));
                    } else {
                        restaurantHours4.setEndTime("");
                    }
                    //Get Working//
                    if (Thursday.getString(DefaultNames.working) != null) {
                        restaurantHours4.setWorking(Thursday.getString(DefaultNames.working));
                    } else {
                        restaurantHours4.setWorking("");
                    }
                    hoursList.add(restaurantHours4);

                    WorkingHoursDataSet restaurantHours5 = new WorkingHoursDataSet();
                    JSONObject Friday = workingHours.getJSONObject(DefaultNames.friday);
                    //Get Day//
                    restaurantHours5.setDay(mActivity.getResources().getString(R.string.friday));
                    //Get StartTime//
                    if (Friday.getString(DefaultNames.start_time) != null) {
                        restaurantHours5.setStartTime(Friday.getString(DefaultNames.start_time));
                    } else {
                        restaurantHours5.setStartTime("");
                    }
                    //Get EndTime//
                    if (Friday.getString(DefaultNames.end_time) != null) {
                        restaurantHours5.setEndTime(Friday.getString(DefaultNames.end_time));
                    } else {
                        restaurantHours5.setEndTime("");
                    }
                    //Get Working//
                    if (Friday.getString(DefaultNames.working) != null) {
                        restaurantHours5.setWorking(Friday.getString(DefaultNames.working));
                    } else {
                        restaurantHours5.setWorking("");
                    }
                    hoursList.add(restaurantHours5);

                    WorkingHoursDataSet restaurantHours6 = new WorkingHoursDataSet();
                    JSONObject Saturday = workingHours.getJSONObject(DefaultNames.saturday);
                    //Get Day//
                    restaurantHours6.setDay(mActivity.getResources().getString(R.string.saturday));
                    //Get StartTime//
                    if (Saturday.getString(DefaultNames.start_time) != null) {
                        restaurantHours6.setStartTime(Saturday.getString(DefaultNames.start_time));
                    } else {
                        restaurantHours6.setStartTime("");
                    }
                    //Get EndTime//
                    if (Saturday.getString(DefaultNames.end_time) != null) {
                        restaurantHours6.setEndTime(Saturday.getString(DefaultNames.end_time));
                    } else {
                        restaurantHours6.setEndTime("");
                    }
                    //Get Working//
                    if (Saturday.getString(DefaultNames.working) != null) {
                        restaurantHours6.setWorking(Saturday.getString(DefaultNames.working));
                    } else {
                        restaurantHours6.setWorking("");
                    }
                    // Saturday is appended last, giving exactly seven entries whenever
                    // working_hours was non-empty.
                    hoursList.add(restaurantHours6);

                }
                // Attached outside the if, so an empty working_hours object still gives an empty,
                // non-null list.
                restaurantDetails.setWorkingHoursList(hoursList);


                // sections is required. An empty array is allowed and only sets the empty flag.
                JSONArray sectionJsonArray = jsonRestaurant.getJSONArray(DefaultNames.sections);
                // Created before the check, so the setter below always receives a list, empty when
                // there are no sections.
                ArrayList<SectionDataSet> mSectionList = new ArrayList<>();
                if (sectionJsonArray.length() > 0) {
                    restaurantDetails.setSectionsListEmpty(false);
                    for (int j = 0; j < sectionJsonArray.length(); j++) {
                        SectionDataSet mSections = new SectionDataSet();
                        JSONObject sectionJson = sectionJsonArray.getJSONObject(j);
                        //Get SectionId//
                        if (sectionJson.getString(DefaultNames.section_id) != null) {
                            mSections.setSectionId(sectionJson.getString(DefaultNames.section_id));
                        } else {
                            mSections.setSectionId("");
                        }
                        //Get Name//
                        if (sectionJson.getString(DefaultNames.name) != null) {
                            mSections.setName(sectionJson.getString(DefaultNames.name));
                        } else {
                            mSections.setName("");
                        }
                        //Get Count//
                        if (sectionJson.getInt(DefaultNames.count) != 0) {
                            // count must be present and an integer. A zero count is stored as 0,
                            // and the value is not compared with the number of products parsed
                            // below.
                            mSections.setCount(sectionJson.getInt(DefaultNames.count));
                        } else {
                            mSections.setCount(0);
                        }

                        // products is required in every section, even when empty. A section
                        // without the key throws and fails the whole restaurant.
                        JSONArray productsJsonArray = sectionJson.getJSONArray(DefaultNames.products);
                        ArrayList<ProductDataSet> productList = new ArrayList<>();
                        if (productsJsonArray.length() > 0) {
                            // The empty flag mirrors the array: false here, true in the else
                            // branch. The list itself is always set on the section, possibly
                            // empty.
                            mSections.setProductListEmpty(false);
                            for (int k = 0; k < productsJsonArray.length(); k++) {
                                JSONObject productsJson = productsJsonArray.getJSONObject(k);
                                ProductDataSet products = new ProductDataSet();
                                //Get ProductID//
                                if (productsJson.getString(DefaultNames.product_id) != null) {
                                    products.setProductId(productsJson.getString(DefaultNames.product_id));
                                } else {
                                    products.setProductId("");
                                }
                                //Get Name//
                                if (productsJson.getString(DefaultNames.name) != null) {
                                    products.setName(productsJson.getString(DefaultNames.name));
                                } else {
                                    products.setName("");
                                }
                                //Get ProductDescription//
                                if (productsJson.getString(DefaultNames.product_description) != null) {
                                    products.setProductDescription(productsJson.getString(DefaultNames.product_description));
                                } else {
                                    products.setProductDescription("");
                                }
                                //Get DeliveryNote//
                                if (productsJson.getString(DefaultNames.delivery_note) != null) {
                                    products.setDeliveryNote(productsJson.getString(DefaultNames.delivery_note));
                                } else {
                                    products.setDeliveryNote("");
                                }
                                //Get ItemNote//
                                if (productsJson.getString(DefaultNames.item_note) != null) {
                                    products.setItemNote(productsJson.getString(DefaultNames.item_note));
                                } else {
                                    products.setItemNote("");
                                }
                                //Get Image Url//
                                if (productsJson.getString(DefaultNames.image) != null) {
                                    products.setImage(productsJson.getString(DefaultNames.image));
                                } else {
                                    products.setImage("");
                                }
                                //Get Minimum//
                                if (productsJson.getString(DefaultNames.minimum) != null) {
                                    // minimum is stored as text. This parser does not enforce it
                                    // against any quantity.
                                    products.setMinimum(productsJson.getString(DefaultNames.minimum));
                                } else {
                                    products.setMinimum("");
                                }
                                //Get Price//
                                if (productsJson.getString(DefaultNames.price) != null) {
                                    products.setPrice(productsJson.getString(DefaultNames.price));
                                } else {
                                    products.setPrice("");
                                }
                                //Get OfferPrice//
                                if (productsJson.getString(DefaultNames.offer_price) != null) {
                                    products.setOfferPrice(productsJson.getString(DefaultNames.offer_price));
                                } else {
                                    products.setOfferPrice("");
                                }
                                //Get IsOffer//
                                if (productsJson.getString(DefaultNames.is_offer) != null) {
                                    // is_offer and offer_price are both copied, so the choice of
                                    // which price to show is made by the caller.
                                    products.setIsOffer(productsJson.getString(DefaultNames.is_offer));
                                } else {
                                    products.setIsOffer("");
                                }
                                //Get PriceOnselection//
                                if (productsJson.getString(DefaultNames.price_on_selection) != null) {
                                    products.setPriceOnselection(productsJson.getString(DefaultNames.price_on_selection));
                                } else {
                                    products.setPriceOnselection("");
                                }
                                //Get SortOrder//
                                if (productsJson.getString(DefaultNames.sort_order) != null) {
                                    products.setSortOrder(productsJson.getString(DefaultNames.sort_order));
                                } else {
                                    products.setSortOrder("");
                                }
                                //Get ProductToMenuId//
                                if (productsJson.getString(DefaultNames.product_to_menu_id) != null) {
                                    // product_to_menu_id is kept alongside product_id, both as
                                    // required text, so each product row carries both ids.
                                    products.setProductToMenuId(productsJson.getString(DefaultNames.product_to_menu_id));
                                } else {
                                    products.setProductToMenuId("");
                                }
                                //Get NewStatus//
                                if (productsJson.getString(DefaultNames.new_status) != null) {
                                    products.setNewStatus(productsJson.getString(DefaultNames.new_status));
                                } else {
                                    products.setNewStatus("");
                                }
                                //Get Stock//
                                if (productsJson.getString(DefaultNames.stock) != null) {
                                    products.setStock(productsJson.getString(DefaultNames.stock));
                                } else {
                                    products.setStock("");
                                }
                                //Get IsFavourite//
                                if (productsJson.getString(DefaultNames.is_favorite) != null) {
                                    // is_favorite is copied as text, with no boolean conversion.
                                    products.setIsFavorite(productsJson.getString(DefaultNames.is_favorite));
                                } else {
                                    products.setIsFavorite("");
                                }

                                //Get HasOptions//
                                if (productsJson.getInt(DefaultNames.has_options) != 0) {
                                    // has_options must be an integer. The options array below is
                                    // read whatever this value says, so a product with has_options
                                    // 0 still needs an options key.
                                    products.setHasOption(productsJson.getInt(DefaultNames.has_options));
                                } else {
                                    products.setHasOption(0);
                                }

                                // options is required for every product. An empty array is fine
                                // and sets the option-list empty flag.
                                JSONArray productOptionArray = productsJson.getJSONArray(DefaultNames.options);
                                ArrayList<ProductOptionDataSet> productOptionList = new ArrayList<>();
                                // The option list for each product is created fresh, so options
                                // never carry over from the previous product.
                                if (productOptionArray.length() > 0) {
                                    products.setOptionListEmpty(false);
                                    for (int l = 0; l < productOptionArray.length(); l++) {
                                        JSONObject productOptionJson = productOptionArray.getJSONObject(l);
                                        ProductOptionDataSet productOption = new ProductOptionDataSet();
                                        //Get ProductOptionId//
                                        if (productOptionJson.getString(DefaultNames.product_option_id) != null) {
                                            productOption.setProductOptionId(productOptionJson.getString(DefaultNames.product_option_id));
                                        } else {
                                            productOption.setProductOptionId("");
                                        }
                                        //Get OptionId//
                                        if (productOptionJson.getString(DefaultNames.option_id) != null) {
                                            productOption.setOptionId(productOptionJson.getString(DefaultNames.option_id));
                                        } else {
                                            productOption.setOptionId("");
                                        }
                                        //Get Name//
                                        if (productOptionJson.getString(DefaultNames.name) != null) {
                                            productOption.setName(productOptionJson.getString(DefaultNames.name));
                                        } else {
                                            productOption.setName("");
                                        }
                                        //Get Type//
                                        if (productOptionJson.getString(DefaultNames.type) != null) {
                                            productOption.setType(productOptionJson.getString(DefaultNames.type));
                                        } else {
                                            productOption.setType("");
                                        }
                                        //Get Value//
                                        if (productOptionJson.getString(DefaultNames.value) != null) {
                                            productOption.setValue(productOptionJson.getString(DefaultNames.value));
                                        } else {
                                            productOption.setValue("");
                                        }
                                        //Get Required//
                                        if (productOptionJson.getString(DefaultNames.required) != null) {
                                            productOption.setRequired(productOptionJson.getString(DefaultNames.required));
                                        } else {
                                            productOption.setRequired("");
                                        }
                                        //Get MinimumLimit//
                                        if (productOptionJson.getString(DefaultNames.minimum_limit) != null) {
                                            // The minimum and maximum limits are stored as text.
                                            // This method enforces no selection rule between them.
                                            productOption.setMinimumLimit(productOptionJson.getString(DefaultNames.minimum_limit));
                                        } else {
                                            productOption.setMinimumLimit("");
                                        }
                                        //Get MaximumLimit//
                                        if (productOptionJson.getString(DefaultNames.maximum_limit) != null) {
                                            productOption.setMaximumLimit(productOptionJson.getString(DefaultNames.maximum_limit));
                                        } else {
                                            productOption.setMaximumLimit("");
                                        }
                                        //Get SortOrder//
                                        if (productOptionJson.getString(DefaultNames.sort_order) != null) {
                                            productOption.setSortOrder(productOptionJson.getString(DefaultNames.sort_order));
                                        } else {
                                            productOption.setSortOrder("");
                                        }
                                        // Each option must carry a product_option_value array. The
                                        // values go into a new list built for that option.
                                        JSONArray optionValueArray = productOptionJson.getJSONArray(DefaultNames.product_option_value);
                                        ArrayList<ProductOptionValueDataSet> optionValueList = new ArrayList<>();
                                        if (optionValueArray.length() > 0) {
                                            productOption.setOptionValueListEmpty(false);
                                            for (int m = 0; m < optionValueArray.length(); m++) {
                                                JSONObject productOptionValueJson = optionValueArray.getJSONObject(m);
                                                ProductOptionValueDataSet optionValue = new ProductOptionValueDataSet();
                                                //Get ProductOptionValueId//
                                                if (productOptionValueJson.getString(DefaultNames.product_option_value_id) != null) {
                                                    optionValue.setProductOptionValueId(productOptionValueJson.getString(DefaultNames.product_option_value_id));
                                                } else {
                                                    optionValue.setProductOptionValueId("");
                                                }
                                                //Get OptionValueId//
                                                if (productOptionValueJson.getString(DefaultNames.option_value_id) != null) {
                                                    optionValue.setOptionValueId(productOptionValueJson.getString(DefaultNames.option_value_id));
                                                } else {
                                                    optionValue.setOptionValueId("");
                                                }
                                                //Get Name//
                                                if (productOptionValueJson.getString(DefaultNames.name) != null) {
                                                    optionValue.setName(productOptionValueJson.getString(DefaultNames.name));
                                                } else {
                                                    optionValue.setName("");
                                                }
                                                //Get Price//
                                                if (productOptionValueJson.getString(DefaultNames.price) != null) {
                                                    optionValue.setPrice(productOptionValueJson.getString(DefaultNames.price));
                                                } else {
                                                    optionValue.setPrice("");
                                                }
                                                //Get SortOrder//
                                                if (productOptionValueJson.getString(DefaultNames.sort_order) != null) {
                                                    optionValue.setSortOrder(productOptionValueJson.getString(DefaultNames.sort_order));
                                                } else {
                                                    optionValue.setSortOrder("");
                                                }
                                                optionValueList.add(optionValue);
                                            }
                                        } else {
                                            // An option with no values keeps an empty list, not
                                            // null, and is still added to the product.
                                            productOption.setOptionValueListEmpty(true);
                                        }
                                        // Set after the value loop, so the option carries all its
                                        // values in server order.
                                        productOption.setProductOptionValuesList(optionValueList);
                                        productOptionList.add(productOption);
                                    }
                                } else {
                                    products.setOptionListEmpty(true);
                                }
                                // The option list is set for every product, empty or not, matching
                                // the empty flag set above.
                                products.setProductOptionList(productOptionList);
                                productList.add(products);
                            }
                        } else {
                            mSections.setProductListEmpty(true);
                        }
                        // The product list is set on every section, so a section with no products
                        // carries an empty list, not null.
                        mSections.setProductsList(productList);
                        mSectionList.add(mSections);
                    }
                } else {
                    restaurantDetails.setSectionsListEmpty(true);
                }
                // Sections are attached in server order. Nothing is filtered by count or
                // emptiness, so empty sections reach the caller with their flag set.
                restaurantDetails.setmSectionsList(mSectionList);

                // payment_method is required but may be empty. Each entry needs payment_method_id
                // and name.
                JSONArray payment_method = jsonRestaurant.getJSONArray(DefaultNames.payment_method);
                if (payment_method.length() > 0) {
                    for (int k = 0; k < payment_method.length(); k++) {
                        JSONObject PayMet = payment_method.getJSONObject(k);

                        PaymentMethodDataSet mPayMet = new PaymentMethodDataSet();
                        if (PayMet.getString(DefaultNames.payment_method_id) != null) {
                            mPayMet.setPaymentMethodId(PayMet.getString(DefaultNames.payment_method_id));
                        } else {
                            mPayMet.setPaymentMethodId("");
                        }
                        //Get Name//
                        if (PayMet.getString(DefaultNames.name) != null) {
                            mPayMet.setName(PayMet.getString(DefaultNames.name));
                        } else {
                            mPayMet.setName("");
                        }
                        paymentMethodList.add(mPayMet);
                    }
                    // Set only in the non-empty branch. For an empty array the restaurant's
                    // payment list stays at whatever DetailsDataSet starts with, unlike sections
                    // and hours, which are always set.
                    restaurantDetails.setPaymentMethodList(paymentMethodList);
                }

                // The single restaurant becomes the only element of the returned list.
                itemsList.add(restaurantDetails);

            } else {
                // Empty restaurant object: the placeholder holds nothing but the empty flag.
                DetailsDataSet restaurantDetails = new DetailsDataSet();
                restaurantDetails.setRestaurantsListEmpty(true);
                itemsList.add(restaurantDetails);
            }
            return itemsList;
        } catch (Exception ex) {
            // The exception text is logged under a fixed tag before null is returned, so failures
            // here leave a trace, unlike most parsers in this class.
            Log.e("RestDetailsList Execp ", ex.toString());
            return null;
        }
    }

    /**** Menu Items List ****/
    @Nullable
    public static ArrayList<MenuItemOptionsDataSet> restaurantMenuItemsList(String response) {
        // Parses the product-options reply for one menu item into a one-element list: product
        // header fields, then each option with its limits, then its values with prices. There is
        // no empty placeholder: the product object is required, and any failure returns null.
        // Prices stay as text throughout.
        try {
            ArrayList<MenuItemOptionsDataSet> itemsList = new ArrayList<>();
            JSONObject mainJsonObj = new JSONObject(response);
            // product must be an object. Its size is not checked, so an empty product object fails
            // on the first getString and returns null.
            JSONObject productObject = mainJsonObj.getJSONObject(DefaultNames.product);
            MenuItemOptionsDataSet mItemOptions = new MenuItemOptionsDataSet();
            //Get Product Id//
            if (productObject.getString(DefaultNames.product_id) != null) {
                mItemOptions.setProductId(productObject.getString(DefaultNames.product_id));
            } else {
                mItemOptions.setProductId("");
            }
            //Get Product Name//
            if (productObject.getString(DefaultNames.name) != null) {
                mItemOptions.setProductName(productObject.getString(DefaultNames.name));
            } else {
                mItemOptions.setProductName("");
            }
            //Get Product Price//
            if (productObject.getString(DefaultNames.price) != null) {
                mItemOptions.setProductPrice(productObject.getString(DefaultNames.price));
            } else {
                mItemOptions.setProductPrice("");
            }
            //Get Product OfferPrice//
            if (productObject.getString(DefaultNames.offer_price) != null) {
                mItemOptions.setProductOfferPrice(productObject.getString(DefaultNames.offer_price));
            } else {
                mItemOptions.setProductOfferPrice("");
            }
            //Get Product IsOffer//
            if (productObject.getString(DefaultNames.is_offer) != null) {
                // The offer flag and the price-on-selection value are copied as text, and no price
                // is worked out here.
                mItemOptions.setProductIsOffer(productObject.getString(DefaultNames.is_offer));
            } else {
                mItemOptions.setProductIsOffer("");
            }
            //Get Product PriceOnselection//
            if (productObject.getString(DefaultNames.price_on_selection) != null) {
                mItemOptions.setProductPriceOnSelection(productObject.getString(DefaultNames.price_on_selection));
            } else {
                mItemOptions.setProductPriceOnSelection("");
            }
            //Get Product SortOrder//
            if (productObject.getString(DefaultNames.sort_order) != null) {
                mItemOptions.setProductSortOrder(productObject.getString(DefaultNames.sort_order));
            } else {
                mItemOptions.setProductSortOrder("");
            }

            // options is required. An empty array sets productOptionsEmpty and leaves an empty
            // option list.
            JSONArray optionJsonArray = productObject.getJSONArray(DefaultNames.options);
            ArrayList<ItemOptionTitleDataSet> optionList = new ArrayList<>();
            if (optionJsonArray.length() > 0) {
                mItemOptions.setProductOptionsEmpty(false);
                for (int i = 0; i < optionJsonArray.length(); i++) {
                    JSONObject optionJsonObject = optionJsonArray.getJSONObject(i);
                    ItemOptionTitleDataSet optionData = new ItemOptionTitleDataSet();
                    //Get Option Id//
                    if (optionJsonObject.getString(DefaultNames.option_id) != null) {
                        optionData.setOptionId(optionJsonObject.getString(DefaultNames.option_id));
                    } else {
                        optionData.setOptionId("");
                    }
                    //Get Option Name//
                    if (optionJsonObject.getString(DefaultNames.name) != null) {
                        optionData.setOptionName(optionJsonObject.getString(DefaultNames.name));
                    } else {
                        optionData.setOptionName("");
                    }
                    //Get Option Type//
                    if (optionJsonObject.getString(DefaultNames.type) != null) {
                        optionData.setOptionType(optionJsonObject.getString(DefaultNames.type));
                    } else {
                        optionData.setOptionType("");
                    }
                    //Get Option Required//
                    if (optionJsonObject.getString(DefaultNames.required) != null) {
                        // required, minimum_limit, maximum_limit and free_limit are copied as
                        // text, so any rule on how many values may be chosen, or how many are
                        // free, is applied by the caller.
                        optionData.setOptionRequired(optionJsonObject.getString(DefaultNames.required));
                    } else {
                        optionData.setOptionRequired("");
                    }
                    //Get Option MinimumLimit//
                    if (optionJsonObject.getString(DefaultNames.minimum_limit) != null) {
                        optionData.setMinimumLimit(optionJsonObject.getString(DefaultNames.minimum_limit));
                    } else {
                        optionData.setMinimumLimit("");
                    }
                    //Get Option MaximumLimit//
                    if (optionJsonObject.getString(DefaultNames.maximum_limit) != null) {
                        optionData.setMaximumLimit(optionJsonObject.getString(DefaultNames.maximum_limit));
                    } else {
                        optionData.setMaximumLimit("");
                    }
                    //Get Option Free Limit//
                    if (optionJsonObject.getString(DefaultNames.free_limit) != null) {
                        optionData.setFreeLimit(optionJsonObject.getString(DefaultNames.free_limit));
                    } else {
                        optionData.setFreeLimit("");
                    }
                    //Get Option Sort Order//
                    if (optionJsonObject.getString(DefaultNames.sort_order) != null) {
                        optionData.setSortOrder(optionJsonObject.getString(DefaultNames.sort_order));
                    } else {
                        optionData.setSortOrder("");
                    }

                    //Get Option product_option_id//
                    if (optionJsonObject.getString(DefaultNames.product_option_id) != null) {
                        // Both option_id and product_option_id are kept and both are required. The
                        // parser attaches no meaning to either beyond storing it.
                        optionData.setProductOptionId(optionJsonObject.getString(DefaultNames.product_option_id));
                    } else {
                        optionData.setProductOptionId("");
                    }

                    // Each option requires a product_option_value array, and a new value list is
                    // built for each option.
                    JSONArray optionValueArray = optionJsonObject.getJSONArray(DefaultNames.product_option_value);
                    ArrayList<ItemOptionValueDataSet> optionValueDataList = new ArrayList<>();
                    if (optionValueArray.length() > 0) {
                        optionData.setProductOptionValueEmpty(false);
                        for (int j = 0; j < optionValueArray.length(); j++) {
                            JSONObject optionValueJson = optionValueArray.getJSONObject(j);
                            ItemOptionValueDataSet optionValueData = new ItemOptionValueDataSet();
                            //Get Option value product_option_value_id//
                            if (optionValueJson.getString(DefaultNames.product_option_value_id) != null) {
                                optionValueData.setProductOptionValueId(optionValueJson.getString(DefaultNames.product_option_value_id));
                            } else {
                                optionValueData.setProductOptionValueId("");
                            }
                            //Get Option value Id//
                            if (optionValueJson.getString(DefaultNames.option_value_id) != null) {
                                optionValueData.setOptionValueId(optionValueJson.getString(DefaultNames.option_value_id));
                            } else {
                                optionValueData.setOptionValueId("");
                            }
                            //Get Option value Name//
                            if (optionValueJson.getString(DefaultNames.name) != null) {
                                optionValueData.setOptionName(optionValueJson.getString(DefaultNames.name));
                            } else {
                                optionValueData.setOptionName("");
                            }
                            //Get Option value Price//
                            if (optionValueJson.getString(DefaultNames.price) != null) {
                                optionValueData.setOptionPrice(optionValueJson.getString(DefaultNames.price));
                            } else {
                                optionValueData.setOptionPrice("");
                            }
                            //Get Option value OfferPrice//
                            if (optionValueJson.getString(DefaultNames.offer_price) != null) {
                                // Each value has its own offer price and offer flag beside its
                                // normal price. All three are required text fields.
                                optionValueData.setOptionOfferPrice(optionValueJson.getString(DefaultNames.offer_price));
                            } else {
                                optionValueData.setOptionOfferPrice("");
                            }
                            //Get Option value isOffer//
                            if (optionValueJson.getString(DefaultNames.is_offer) != null) {
                                optionValueData.setOptionIsOffer(optionValueJson.getString(DefaultNames.is_offer));
                            } else {
                                optionValueData.setOptionIsOffer("");
                            }
                            //Get Option value SortOder//
                            if (optionValueJson.getString(DefaultNames.sort_order) != null) {
                                optionValueData.setSortOrder(optionValueJson.getString(DefaultNames.sort_order));
                            } else {
                                optionValueData.setSortOrder("");
                            }
                            optionValueDataList.add(optionValueData);
                        }
                    } else {
                        optionData.setProductOptionValueEmpty(true);
                    }
                    // The value list is attached even when empty, matching the
                    // productOptionValueEmpty flag set above.
                    optionData.setItemValueList(optionValueDataList);
                    optionList.add(optionData);
                }
            } else {
                mItemOptions.setProductOptionsEmpty(true);
            }
            mItemOptions.setItemTitleList(optionList);
            // Exactly one element is added, so a non-null result always has size one.
            itemsList.add(mItemOptions);
            return itemsList;
        } catch (Exception ex) {
            return null;
        }
    }

    /**** Get Cart Details ****/
    @Nullable
    public static ArrayList<UserCartDataSet> getCartDetailsList(String response) {
        // Parses the cart reply into a one-element list holding the restaurant header, the
        // products with their chosen options, the totals lines, an optional warning and the grand
        // total. An empty top-level object means an empty cart and gives a placeholder flagged
        // isCartEmpty. Otherwise restaurant, products, totals, error_warning and total are all
        // required keys, so missing any one returns null.
        try {
            ArrayList<UserCartDataSet> cartList = new ArrayList<>();
            JSONObject mainJsonObj = new JSONObject(response);
            // Only a completely empty object counts as an empty cart. A reply with keys but an
            // empty products array takes this branch and sets productsListEmpty instead.
            if (mainJsonObj.length() > 0) {
                UserCartDataSet cartDetails = new UserCartDataSet();
                cartDetails.setIsCartEmpty(false);
                HeadDataSet restaurantData = new HeadDataSet();
                //Check Restaurant//
                JSONObject jsonRestaurant = mainJsonObj.getJSONObject(DefaultNames.restaurant);
                // restaurant must be an object. An empty one sets the flag and leaves the
                // restaurant header unattached, so the header should be used only when the flag is
                // false.
                if (jsonRestaurant.length() > 0) {
                    cartDetails.setRestaurantDataEmpty(false);
                    //Get Id//
                    if (jsonRestaurant.getString(DefaultNames.restaurant_id) != null) {
                        restaurantData.setRestaurantId(jsonRestaurant.getString(DefaultNames.restaurant_id));
                    } else {
                        restaurantData.setRestaurantId("");
                    }
                    //Get Name//
                    if (jsonRestaurant.getString(DefaultNames.name) != null) {
                        restaurantData.setName(jsonRestaurant.getString(DefaultNames.name));
                    } else {
                        restaurantData.setName("");
                    }
                    cartDetails.setRestaurantData(restaurantData);
                } else {
                    cartDetails.setRestaurantDataEmpty(true);
                }

                JSONArray productsList = mainJsonObj.getJSONArray(DefaultNames.products);
                if (productsList.length() > 0) {
                    cartDetails.setProductsListEmpty(false);
                    // The product list is created and attached only when products has entries. For
                    // an empty array, the cart's product list stays at the UserCartDataSet
                    // default.
                    ArrayList<UserCartProductDataSet> cartProductList = new ArrayList<>();
                    for (int i = 0; i < productsList.length(); i++) {
                        JSONObject productsObject = productsList.getJSONObject(i);
                        UserCartProductDataSet products = new UserCartProductDataSet();
                        //Get ProductId//
                        if (productsObject.getString(DefaultNames.product_id) != null) {
                            products.setProductId(productsObject.getString(DefaultNames.product_id));
                        } else {
                            products.setProductId("");
                        }
                        //Get Product Name//
                        if (productsObject.getString(DefaultNames.name) != null) {
                            products.setProductName(productsObject.getString(DefaultNames.name));
                        } else {
                            products.setProductName("");
                        }
                        //Get Product Image//
                        if (productsObject.getString(DefaultNames.image) != null) {
                            products.setProductImage(productsObject.getString(DefaultNames.image));
                        } else {
                            products.setProductImage("");
                        }
                        //Get Qantity//
                        if (productsObject.getString(DefaultNames.quantity) != null) {
                            // The quantity is kept as text. Nothing here checks it against stock
                            // or a minimum.
                            products.setProductQty(productsObject.getString(DefaultNames.quantity));
                        } else {
                            products.setProductQty("");
                        }
                        //Get Stock//
                        if (productsObject.getString(DefaultNames.stock) != null) {
                            // The check uses getString, but the stored value comes from
                            // getBoolean. A stock value that cannot be read as a boolean throws
                            // and discards the whole cart.
                            products.setProductStock(productsObject.getBoolean(DefaultNames.stock));
                        } else {
                            products.setProductStock(null);
                        }
                        //Get Product Price//
                        if (productsObject.getString(DefaultNames.price) != null) {
                            products.setProductPrice(productsObject.getString(DefaultNames.price));
                        } else {
                            products.setProductPrice("");
                        }
                        //Get Product Total//
                        if (productsObject.getString(DefaultNames.total) != null) {
                            // The line total is copied as sent, not worked out from price and
                            // quantity.
                            products.setProductTotal(productsObject.getString(DefaultNames.total));
                        } else {
                            products.setProductTotal("");
                        }

                        // Each cart product must carry an option array, possibly empty.
                        JSONArray optionsArray = productsObject.getJSONArray(DefaultNames.option);
                        if (optionsArray.length() > 0) {
                            products.setOptionListEmpty(false);
                            ArrayList<UserCartProductOptionDataSet> cartProductOptionsList = new ArrayList<>();
                            for (int j = 0; j < optionsArray.length(); j++) {
                                JSONObject optionsObject = optionsArray.getJSONObject(j);
                                UserCartProductOptionDataSet productOptions = new UserCartProductOptionDataSet();
                                //Get Product Option Id//
                                if (optionsObject.getString(DefaultNames.product_option_id) != null) {
                                    productOptions.setProductOptionId(optionsObject.getString(DefaultNames.product_option_id));
                                } else {
                                    productOptions.setProductOptionId("");
                                }

                                //Get product_option_value_id//
                                if (optionsObject.getString(DefaultNames.product_option_value_id) != null) {
                                    // Each chosen option keeps both its product-level and its
                                    // global ids, for the option and for its value, plus its name,
                                    // value, type, quantity and price prefix. All are text and all
                                    // are required.
                                    productOptions.setProductOptionValueId(optionsObject.getString(DefaultNames.product_option_value_id));
                                } else {
                                    productOptions.setProductOptionValueId("");
                                }

                                //Get Option Id//
                                if (optionsObject.getString(DefaultNames.option_id) != null) {
                                    productOptions.setOptionId(optionsObject.getString(DefaultNames.option_id));
                                } else {
                                    productOptions.setOptionId("");
                                }
                                //Get Option Value Id//
                                if (optionsObject.getString(DefaultNames.option_value_id) != null) {
                                    productOptions.setOptionValueId(optionsObject.getString(DefaultNames.option_value_id));
                                } else {
                                    productOptions.setOptionValueId("");
                                }
                                //Get Option Name//
                                if (optionsObject.getString(DefaultNames.name) != null) {
                                    productOptions.setOptionName(optionsObject.getString(DefaultNames.name));
                                } else {
                                    productOptions.setOptionName("");
                                }
                                //Get Option Value//
                                if (optionsObject.getString(DefaultNames.value) != null) {
                                    productOptions.setOptionValue(optionsObject.getString(DefaultNames.value));
                                } else {
                                    productOptions.setOptionValue("");
                                }
                                //Get Option Type//
                                if (optionsObject.getString(DefaultNames.type) != null) {
                                    productOptions.setOptionType(optionsObject.getString(DefaultNames.type));
                                } else {
                                    productOptions.setOptionType("");
                                }
                                //Get Option Quantity//
                                if (optionsObject.getString(DefaultNames.quantity) != null) {
                                    productOptions.setOptionQty(optionsObject.getString(DefaultNames.quantity));
                                } else {
                                    productOptions.setOptionQty("");
                                }
                                //Get Option PricePrefix//
                                if (optionsObject.getString(DefaultNames.price_prefix) != null) {
                                    // The price prefix is stored as is. Applying it to a price is
                                    // left to the caller.
                                    productOptions.setOptionPricePrefix(optionsObject.getString(DefaultNames.price_prefix));
                                } else {
                                    productOptions.setOptionPricePrefix("");
                                }
                                cartProductOptionsList.add(productOptions);
                            }
                            // Attached only when the product has options. A product without
                            // options keeps its option list at the default and has the empty flag
                            // set instead.
                            products.setProductOptionsList(cartProductOptionsList);
                        } else {
                            products.setOptionListEmpty(true);
                        }
                        cartProductList.add(products);
                    }
                    // The products go on the cart in server order, which is the order the cart
                    // lines are shown in.
                    cartDetails.setCartProductList(cartProductList);
                } else {
                    cartDetails.setProductsListEmpty(true);
                }

                // Unlike the product list, the totals list is created before the check and always
                // attached, empty when there are no totals lines.
                ArrayList<TotalsDataSet> totalsList = new ArrayList<>();
                JSONArray totalsArray = mainJsonObj.getJSONArray(DefaultNames.totals);
                if (totalsArray.length() > 0) {
                    cartDetails.setTotalsEmpty(false);
                    for (int j = 0; j < totalsArray.length(); j++) {
                        JSONObject totalsObject = totalsArray.getJSONObject(j);
                        TotalsDataSet totals = new TotalsDataSet();
                        //Get totals Title//
                        if (totalsObject.getString(DefaultNames.title) != null) {
                            totals.setTitle(totalsObject.getString(DefaultNames.title));
                        } else {
                            totals.setTitle("");
                        }
                        //Get totals Text//
                        if (totalsObject.getString(DefaultNames.text) != null) {
                            totals.setText(totalsObject.getString(DefaultNames.text));
                        } else {
                            totals.setText("");
                        }
                        // Each totals line is a title and text pair copied as sent. No amounts are
                        // added up here.
                        totalsList.add(totals);
                    }
                } else {
                    cartDetails.setTotalsEmpty(true);
                }
                cartDetails.setTotalsList(totalsList);

                //Get Error//
                if (mainJsonObj.getString(DefaultNames.error_warning) != null) {

                    // An empty string under error_warning means no warning and stores null. Any
                    // other value is read as an object with required status and message; if it is
                    // not an object, getJSONObject throws and the whole cart parse returns null.
                    // The key itself must be present, because getString above throws when it is
                    // missing.
                    if(mainJsonObj.getString(DefaultNames.error_warning).isEmpty()) {
                        cartDetails.setErrorWarning(null);
                    } else {
                        // Reached for any non-empty value, so a warning object has to carry both
                        // status and message for the cart to parse.
                        JSONObject errorWarningObj = mainJsonObj.getJSONObject(DefaultNames.error_warning);
                        ResponseDataSet mErrorWarning = new ResponseDataSet();

                        //Get Status//
                        if (errorWarningObj.getString(DefaultNames.status) != null) {
                            mErrorWarning.setStatus(errorWarningObj.getString(DefaultNames.status));
                        } else {
                            mErrorWarning.setStatus("");
                        }

                        //Get Message//
                        if (errorWarningObj.getString(DefaultNames.message) != null) {
                            mErrorWarning.setMessage(errorWarningObj.getString(DefaultNames.message));
                        } else {
                            mErrorWarning.setMessage("");
                        }
                        cartDetails.setErrorWarning(mErrorWarning);
                    }

                } else {
                    cartDetails.setErrorWarning(null);
                }

                //Get Total//
                if (mainJsonObj.getString(DefaultNames.total) != null) {
                    // total is the cart's overall text total, separate from the totals lines
                    // above, and it is required.
                    cartDetails.setTotal(mainJsonObj.getString(DefaultNames.total));
                } else {
                    cartDetails.setTotal("");
                }
                // The real cart becomes the only element. Callers test isCartEmpty first, then the
                // restaurant and product flags.
                cartList.add(cartDetails);

            } else {
                // Empty-cart placeholder: only isCartEmpty is set.
                UserCartDataSet cartDetails = new UserCartDataSet();
                cartDetails.setIsCartEmpty(true);
                cartList.add(cartDetails);
            }
            return cartList;
        } catch (Exception ex) {
            return null;
        }
    }

    /**** User Address List****/
    public static ArrayList<UserAddressDataSet> getCustomerAddressList(String response) {
        // Reads saved addresses into UserAddressDataSet rows. An empty array gives one placeholder
        // flagged addressListEmpty, matching the restaurant and order lists. Every field is
        // required. The list is declared before the try but returned only from inside it.
        ArrayList<UserAddressDataSet> arrayList = new ArrayList<UserAddressDataSet>();
        try {
            JSONObject mainJsonObj = new JSONObject(response);
            // addresses must be present and an array even for a customer with no saved addresses,
            // or the method returns null.
            JSONArray addressDetails = mainJsonObj.getJSONArray(DefaultNames.addresses);
            if (addressDetails.length() > 0) {
                for (int i = 0; i < addressDetails.length(); i++) {
                    JSONObject addressDetailsJsonObject = addressDetails
                            .getJSONObject(i);
                    UserAddressDataSet dataSet = new UserAddressDataSet();
                    dataSet.setAddressListEmpty(false);
                    //Get AddressId//
                    if (addressDetailsJsonObject.getString(DefaultNames.address_id) != null) {
                        dataSet.setAddressId(addressDetailsJsonObject.getString(DefaultNames.address_id));
                    } else {
                        dataSet.setAddressId("");
                    }
                    //Get FirstName//
                    if (addressDetailsJsonObject.getString(DefaultNames.firstname) != null) {
                        dataSet.setFirstName(addressDetailsJsonObject.getString(DefaultNames.firstname));
                    } else {
                        dataSet.setFirstName("");
                    }
                    //Get LastName//
                    if (addressDetailsJsonObject.getString(DefaultNames.lastname) != null) {
                        dataSet.setLastName(addressDetailsJsonObject.getString(DefaultNames.lastname));
                    } else {
                        dataSet.setLastName("");
                    }
                    //Get Address//
                    if (addressDetailsJsonObject.getString(DefaultNames.address_1) != null) {
                        // address_1 fills the address field and address_2 the landmark. The
                        // mapping is fixed here, so other screens see these keys only under those
                        // names.
                        dataSet.setAddress(addressDetailsJsonObject.getString(DefaultNames.address_1));
                    } else {
                        dataSet.setAddress("");
                    }
                    //Get Landmark//
                    if (addressDetailsJsonObject.getString(DefaultNames.address_2) != null) {
                        dataSet.setLandmark(addressDetailsJsonObject.getString(DefaultNames.address_2));
                    } else {
                        dataSet.setLandmark("");
                    }
                    //Get Latitude//
                    if (addressDetailsJsonObject.getString(DefaultNames.latitude) != null) {
                        // Latitude and longitude stay as text, with no number parsing or range
                        // check.
                        dataSet.setLatitude(addressDetailsJsonObject.getString(DefaultNames.latitude));
                    } else {
                        dataSet.setLatitude("");
                    }
                    //Get Longitude//
                    if (addressDetailsJsonObject.getString(DefaultNames.longitude) != null) {
                        dataSet.setLongitude(addressDetailsJsonObject.getString(DefaultNames.longitude));
                    } else {
                        dataSet.setLongitude("");
                    }

                    //Get House Number//
                    if (addressDetailsJsonObject.getString(DefaultNames.house_number) != null) {
                        // house_number is stored through setFlat, so the house number and the flat
                        // share one field.
                        dataSet.setFlat(addressDetailsJsonObject.getString(DefaultNames.house_number));
                    } else {
                        dataSet.setFlat("");
                    }
                    //Get telephone//
                    if (addressDetailsJsonObject.getString(DefaultNames.telephone) != null) {
                        dataSet.setTelephone(addressDetailsJsonObject.getString(DefaultNames.telephone));
                    } else {
                        dataSet.setTelephone("");
                    }

                    arrayList.add(dataSet);
                }
            } else {
                // Placeholder row for an empty array, carrying only the empty flag.
                UserAddressDataSet dataSet = new UserAddressDataSet();
                dataSet.setAddressListEmpty(true);
                arrayList.add(dataSet);
            }
            return arrayList;
        } catch (Exception ignored) {
            // Any exception gives null, the failure the callers show, never a partial list.
            return null;
        }
    }

    /**** My Orders List ****/
    public static ArrayList<UserMyOrdersListDataSet> getMyOrdersList(String response) {
        // Reads the orders array into order-summary rows, with the same placeholder convention: an
        // empty array yields one row flagged mOrdersListEmpty. Every order field is required.
        ArrayList<UserMyOrdersListDataSet> arrayList = new ArrayList<UserMyOrdersListDataSet>();
        try {
            JSONObject mainJsonObject = new JSONObject(response);
            // The value is discarded. The call only makes total a required key: if it is missing,
            // getString throws and the method returns null.
            mainJsonObject.getString(DefaultNames.total);

            // orders is required and is read only after the total check above succeeds.
            JSONArray myOrdersListJsonArray = mainJsonObject.getJSONArray(DefaultNames.orders);
            if (myOrdersListJsonArray.length() > 0) {
                for (int i = 0; i < myOrdersListJsonArray.length(); i++) {
                    JSONObject orderJsonObject = myOrdersListJsonArray.getJSONObject(i);
                    UserMyOrdersListDataSet dataSet = new UserMyOrdersListDataSet();
                    dataSet.setmOrdersListEmpty(false);
                    //Get Order ID//
                    if (orderJsonObject.getString(DefaultNames.order_id) != null) {
                        dataSet.setOrderId(orderJsonObject.getString(DefaultNames.order_id));
                    } else {
                        dataSet.setOrderId("");
                    }
                    //Get Name//
                    if (orderJsonObject.getString(DefaultNames.name) != null) {
                        dataSet.setName(orderJsonObject.getString(DefaultNames.name));
                    } else {
                        dataSet.setName("");
                    }
                    //Get Status//
                    if (orderJsonObject.getString(DefaultNames.status) != null) {
                        // The status is copied as display text. No mapping from status ids happens
                        // here.
                        dataSet.setOrderStatus(orderJsonObject.getString(DefaultNames.status));
                    } else {
                        dataSet.setOrderStatus("");
                    }
                    //Get Date Added//
                    if (orderJsonObject.getString(DefaultNames.date_added) != null) {
                        dataSet.setDateAdded(orderJsonObject.getString(DefaultNames.date_added));
                    } else {
                        dataSet.setDateAdded("");
                    }
                    //Get Products//
                    if (orderJsonObject.getString(DefaultNames.products) != null) {
                        // products is read with getString, so the value is kept as text whatever
                        // its JSON form, and no product list is built for a summary row.
                        dataSet.setProducts(orderJsonObject.getString(DefaultNames.products));
                    } else {
                        dataSet.setProducts("");
                    }
                    //Get Total//
                    if (orderJsonObject.getString(DefaultNames.total) != null) {
                        dataSet.setTotal(orderJsonObject.getString(DefaultNames.total));
                    } else {
                        dataSet.setTotal("");
                    }
                    //Get Date Delivery//
                    if (orderJsonObject.getString(DefaultNames.date_delivery) != null) {
                        dataSet.setDateDelivery(orderJsonObject.getString(DefaultNames.date_delivery));
                    } else {
                        dataSet.setDateDelivery("");
                    }
                    //Get Order Type//
                    if (orderJsonObject.getString(DefaultNames.order_type) != null) {
                        dataSet.setOrderType(orderJsonObject.getString(DefaultNames.order_type));
                    } else {
                        dataSet.setOrderType("");
                    }
                    //Get Restaurant name//
                    if (orderJsonObject.getString(DefaultNames.restaurant) != null) {
                        // The restaurant key is stored as the row's restaurant name.
                        dataSet.setRestaurantName(orderJsonObject.getString(DefaultNames.restaurant));
                    } else {
                        dataSet.setRestaurantName("");
                    }
                    arrayList.add(dataSet);
                }
            } else {
                // Empty-array placeholder with only its flag set.
                UserMyOrdersListDataSet dataSet = new UserMyOrdersListDataSet();
                dataSet.setmOrdersListEmpty(true);
                arrayList.add(dataSet);
            }
            return arrayList;
        } catch (Exception ignored) {
            // As with the address list, an exception gives null.
            return null;
        }
    }

    /**** Reviews List ****/
    @Nullable
    public static ArrayList<ReviewDataSet> getReviewList(String response) {
        // Reads the reviews array into ReviewDataSet rows. Unlike the restaurant and address lists
        // there is no placeholder: an empty array returns an empty list, and every row is flagged
        // non-empty.
        try {
            ArrayList<ReviewDataSet> reviewList = new ArrayList<>();
            JSONObject mainJsonObj = new JSONObject(response);
            JSONArray reviewArray = mainJsonObj.getJSONArray(DefaultNames.reviews);
            for (int i = 0; i < reviewArray.length(); i++) {
                JSONObject review = reviewArray.getJSONObject(i);
                ReviewDataSet reviewData = new ReviewDataSet();
                // Always false here, and no row in this method sets the flag true, so callers must
                // check emptiness by the list size.
                reviewData.setReviewListEmpty(false);
                //Get Author//
                if (review.getString(DefaultNames.author) != null) {
                    reviewData.setAuthor(review.getString(DefaultNames.author));
                } else {
                    reviewData.setAuthor("");
                }
                //Get Comments//
                if (review.getString(DefaultNames.text) != null) {
                    // The text key is stored as the comment, and the rating and date stay as text.
                    reviewData.setComment(review.getString(DefaultNames.text));
                } else {
                    reviewData.setComment("");
                }
                //Get Rating//
                if (review.getString(DefaultNames.rating) != null) {
                    reviewData.setRating(review.getString(DefaultNames.rating));
                } else {
                    reviewData.setRating("");
                }
                //Get Date Added//
                if (review.getString(DefaultNames.date_added) != null) {
                    reviewData.setDateAdded(review.getString(DefaultNames.date_added));
                } else {
                    reviewData.setDateAdded("");
                }
                reviewList.add(reviewData);
            }
            return reviewList;
        } catch (Exception ex) {
            return null;
        }
    }

    /**** Add To Cart ****/
    @Nullable
    public static CartCountDataSet addToCartData(String response) {
        // Reads the add-to-cart reply: warning text, new product count and total. An empty object
        // returns null, as does any missing key. Here error_warning is kept as plain text, unlike
        // the cart-details parser, which reads it as an object with status and message.
        try {
            CartCountDataSet item = new CartCountDataSet();
            JSONObject mainJsonObject = new JSONObject(response);
            if (mainJsonObject.length() > 0) {
                //Get Error//
                if (mainJsonObject.getString(DefaultNames.error_warning) != null) {
                    // The text is stored whatever it holds, so an empty string reaches the caller
                    // as an empty warning, and the caller decides what counts as an error.
                    item.setError_warning(mainJsonObject.getString(DefaultNames.error_warning));
                } else {
                    item.setError_warning("");
                }
                //Get Product Quantity//
                if (mainJsonObject.getString(DefaultNames.product_count) != null) {
                    // The product count is text, for the caller to show or convert.
                    item.setProductCount(mainJsonObject.getString(DefaultNames.product_count));
                } else {
                    item.setProductCount("");
                }
                //Get Total//
                if (mainJsonObject.getString(DefaultNames.total) != null) {
                    item.setTotal(mainJsonObject.getString(DefaultNames.total));
                } else {
                    item.setTotal("");
                }
            } else {
                return null;
            }
            return item;
        } catch (Exception ex) {
            return null;
        }
    }

    /**** Confirm Order ****/
    @Nullable
    public static ConfirmOrderResponseDataSet getConfirmOrderResponse(String response) {
        // Collects the confirm-order reply's three error slots and the new order id into one
        // object. Each of error_customer, error_warning and error_cart is required and may be an
        // empty string or an object: an empty string or an empty object gives "", an object with a
        // message gives that message. For
        // {"error_customer":"","error_warning":{"message":"m"},"error_cart":{},"order_id":"5"} the
        // result has warning m, the other two errors empty and order id 5.
        ConfirmOrderResponseDataSet mResponse = new ConfirmOrderResponseDataSet();
        try {
            JSONObject mainJsonObj = new JSONObject(response);
            //Get Customer Error//
            if (mainJsonObj.getString(DefaultNames.error_customer) != null) {
                // The empty-string test comes before getJSONObject because that call throws on a
                // plain string, which would turn a normal no-error reply into null.
                if (!mainJsonObj.getString(DefaultNames.error_customer).isEmpty()) {
                    // A non-empty value must be an object, and inside it message is required. A
                    // gap in either sends the method to the catch.
                    JSONObject customerError = mainJsonObj.getJSONObject(DefaultNames.error_customer);
                    if (customerError.length() > 0) {
                        if (customerError.getString(DefaultNames.message) != null) {
                            mResponse.setErrorCustomer(customerError.getString(DefaultNames.message));
                        } else {
                            mResponse.setErrorCustomer("");
                        }
                    } else {
                        mResponse.setErrorCustomer("");
                    }
                } else {
                    mResponse.setErrorCustomer("");
                }
            } else {
                mResponse.setErrorCustomer("");
            }
            //Get Warning//
            if (mainJsonObj.getString(DefaultNames.error_warning) != null) {
                // Same three-way test as error_customer: empty text, empty object, or object with
                // a message.
                if (!mainJsonObj.getString(DefaultNames.error_warning).isEmpty()) {
                    JSONObject warningError = mainJsonObj.getJSONObject(DefaultNames.error_warning);
                    if (warningError.length() > 0) {
                        if (warningError.getString(DefaultNames.message) != null) {
                            mResponse.setErrorWarning(warningError.getString(DefaultNames.message));
                        } else {
                            mResponse.setErrorWarning("");
                        }
                    } else {
                        mResponse.setErrorWarning("");
                    }
                } else {
                    mResponse.setErrorWarning("");
                }
            } else {
                mResponse.setErrorWarning("");
            }
            //Get Cart Error//
            if (mainJsonObj.getString(DefaultNames.error_cart) != null) {
                // Same pattern again for error_cart, so all three error fields are always set to a
                // string when the method returns an object.
                if (!mainJsonObj.getString(DefaultNames.error_cart).isEmpty()) {
                    JSONObject cartError = mainJsonObj.getJSONObject(DefaultNames.error_cart);
                    if (cartError.length() > 0) {
                        if (cartError.getString(DefaultNames.message) != null) {
                            mResponse.setErrorCart(cartError.getString(DefaultNames.message));
                        } else {
                            mResponse.setErrorCart("");
                        }
                    } else {
                        mResponse.setErrorCart("");
                    }
                } else {
                    mResponse.setErrorCart("");
                }
            } else {
                mResponse.setErrorCart("");
            }
            //Get Order Id//
            if (!mainJsonObj.isNull(DefaultNames.order_id)) {
                // order_id alone is optional: missing or null gives an empty string, so a reply
                // carrying only errors still parses.
                if (mainJsonObj.getString(DefaultNames.order_id) != null) {
                    mResponse.setOrderId(mainJsonObj.getString(DefaultNames.order_id));
                } else {
                    mResponse.setOrderId("");
                }
            } else {
                mResponse.setOrderId("");
            }
            return mResponse;
        } catch (Exception ex) {
            // A parse failure drops the object created before the try and returns null.
            return null;
        }
    }

    /**** Place Order Status Response ****/
    @Nullable
    public static String getPlaceOrderStatusResponse(String response) {
        // Returns the top-level order_status value as text. A missing key or bad JSON gives null
        // rather than an empty string.
        try {
            String orderStatus = "";
            JSONObject mainJsonObj = new JSONObject(response);
            if (mainJsonObj.getString(DefaultNames.order_status) != null) {
                orderStatus = mainJsonObj.getString(DefaultNames.order_status);
            }
            return orderStatus;
        } catch (Exception ex) {
            return null;
        }
    }

    /**** Order Info ****/
    @Nullable
    public static UserMyOrderInfoDataSet getOrderInfo(String response) {
        // Parses one order's details: header fields, each product with its options, and totals
        // lines. The order object is required; an empty one only sets responseEmpty. All header
        // and product keys are required, so a missing one returns null for the whole order.
        UserMyOrderInfoDataSet mInfo = new UserMyOrderInfoDataSet();
        try {
            JSONObject mainJsonObj = new JSONObject(response);
            // order must be an object. A missing key or another type throws and gives null.
            JSONObject orderJson = mainJsonObj.getJSONObject(DefaultNames.order);
            if (orderJson.length() > 0) {
                mInfo.setResponseEmpty(false);

                //Get Order Id//
                if (orderJson.getString(DefaultNames.order_id) != null) {
                    mInfo.setOrderId(orderJson.getString(DefaultNames.order_id));
                } else {
                    mInfo.setOrderId("");
                }
                //Get Date Added//
                if (orderJson.getString(DefaultNames.date_added) != null) {
                    mInfo.setDateAdded(orderJson.getString(DefaultNames.date_added));
                } else {
                    mInfo.setDateAdded("");
                }
                //Get Payment Address//
                if (orderJson.getString(DefaultNames.payment_address) != null) {
                    // The payment address and the payment and shipping methods are each one
                    // string, with no nested structure read.
                    mInfo.setPaymentAddress(orderJson.getString(DefaultNames.payment_address));
                } else {
                    mInfo.setPaymentAddress("");
                }
                //Get Payment Method//
                if (orderJson.getString(DefaultNames.payment_method) != null) {
                    mInfo.setPaymentMethod(orderJson.getString(DefaultNames.payment_method));
                } else {
                    mInfo.setPaymentMethod("");
                }
                //Get Shipping Method//
                if (orderJson.getString(DefaultNames.shipping_method) != null) {
                    mInfo.setShippingMethod(orderJson.getString(DefaultNames.shipping_method));
                } else {
                    mInfo.setShippingMethod("");
                }
                //Get Order Status Id//
                if (orderJson.getString(DefaultNames.order_status_id) != null) {
                    // Both the status id and its display text are kept, so callers can compare the
                    // id and show the text.
                    mInfo.setOrderStatusId(orderJson.getString(DefaultNames.order_status_id));
                } else {
                    mInfo.setOrderStatusId("");
                }
                //Get Order Status//
                if (orderJson.getString(DefaultNames.order_status) != null) {
                    mInfo.setOrderStatus(orderJson.getString(DefaultNames.order_status));
                } else {
                    mInfo.setOrderStatus("");
                }

                //Get Order comment//
                if (orderJson.getString(DefaultNames.comment) != null) {
                    // The comment is required like the other header fields, so a reply must send
                    // the key even when it is empty.
                    mInfo.setComment(orderJson.getString(DefaultNames.comment));
                } else {
                    mInfo.setComment("");
                }
                //Get Order Type//
                if (orderJson.getString(DefaultNames.order_type) != null) {
                    mInfo.setOrderType(orderJson.getString(DefaultNames.order_type));
                } else {
                    mInfo.setOrderType("");
                }
                //Get Date Delivery//
                if (orderJson.getString(DefaultNames.date_delivery) != null) {
                    mInfo.setDateDelivery(orderJson.getString(DefaultNames.date_delivery));
                } else {
                    mInfo.setDateDelivery("");
                }
                //Get Restaurant//
                if (orderJson.getString(DefaultNames.restaurant) != null) {
                    mInfo.setRestaurant(orderJson.getString(DefaultNames.restaurant));
                } else {
                    mInfo.setRestaurant("");
                }
                //Get Telephone//
                if (orderJson.getString(DefaultNames.telephone) != null) {
                    mInfo.setTelephone(orderJson.getString(DefaultNames.telephone));
                } else {
                    mInfo.setTelephone("");
                }
                //Get ProductJsonArray//
                JSONArray productArray = orderJson.getJSONArray(DefaultNames.products);
                // The product list is built here but attached only when products has entries. An
                // empty array leaves the order's list at its default and sets the empty flag.
                ArrayList<OrderProductDataSet> productList = new ArrayList<>();
                if (productArray.length() > 0) {
                    mInfo.setProductsListEmpty(false);
                    for (int j = 0; j < productArray.length(); j++) {
                        JSONObject product = productArray.getJSONObject(j);
                        OrderProductDataSet prodInfo = new OrderProductDataSet();
                        //Get Name//
                        if (product.getString(DefaultNames.name) != null) {
                            prodInfo.setName(product.getString(DefaultNames.name));
                        } else {
                            prodInfo.setName("");
                        }
                        //Get Model//
                        if (product.getString(DefaultNames.model) != null) {
                            prodInfo.setModel(product.getString(DefaultNames.model));
                        } else {
                            prodInfo.setModel("");
                        }
                        //Get Quantity//
                        if (product.getString(DefaultNames.quantity) != null) {
                            prodInfo.setQuantity(product.getString(DefaultNames.quantity));
                        } else {
                            prodInfo.setQuantity("");
                        }
                        //Get Price//
                        if (product.getString(DefaultNames.price) != null) {
                            prodInfo.setPrice(product.getString(DefaultNames.price));
                        } else {
                            prodInfo.setPrice("");
                        }
                        //Get Total//
                        if (product.getString(DefaultNames.total) != null) {
                            prodInfo.setTotal(product.getString(DefaultNames.total));
                        } else {
                            prodInfo.setTotal("");
                        }
                        //Get special_request//
                        if (product.getString(DefaultNames.special_request) != null) {
                            // special_request is required in every product entry.
                            prodInfo.setSpecialRequest(product.getString(DefaultNames.special_request));
                        } else {
                            prodInfo.setSpecialRequest("");
                        }

                        // rating and product_id are read by literal key names, not DefaultNames
                        // constants, but they are required like the rest.
                        if (product.getString("rating") != null) {
                            prodInfo.setRating(product.getString("rating"));
                        } else {
                            prodInfo.setRating("");
                        }

                        if (product.getString("product_id") != null) {
                            prodInfo.setProduct_id(product.getString("product_id"));
                        } else {
                            prodInfo.setProduct_id("");
                        }

                        // option is required in each product. An empty array sets the product's
                        // option-empty flag.
                        JSONArray optionArray = product.getJSONArray(DefaultNames.option);
                        ArrayList<OrderProductOptionsListDataSet> oprionList = new ArrayList<>();
                        if (optionArray.length() > 0) {
                            prodInfo.setOptionListEmpty(false);
                            for (int k = 0; k < optionArray.length(); k++) {
                                JSONObject option = optionArray.getJSONObject(k);
                                OrderProductOptionsListDataSet optInfo = new OrderProductOptionsListDataSet();
                                //Get Name//
                                if (option.getString(DefaultNames.name) != null) {
                                    optInfo.setName(option.getString(DefaultNames.name));
                                } else {
                                    optInfo.setName("");
                                }
                                //Get Value//
                                if (option.getString(DefaultNames.value) != null) {
                                    optInfo.setValue(option.getString(DefaultNames.value));
                                } else {
                                    optInfo.setValue("");
                                }
                                oprionList.add(optInfo);
                            }
                        } else {
                            prodInfo.setOptionListEmpty(true);
                        }
                        // The option list is attached to every product, empty or not, unlike the
                        // order's own product list.
                        prodInfo.setmOptionList(oprionList);
                        productList.add(prodInfo);
                    }
                    mInfo.setmProductsList(productList);
                } else {
                    mInfo.setProductsListEmpty(true);
                }
                //Get Totals List Array//
                JSONArray totalsArray = orderJson.getJSONArray(DefaultNames.totals);
                // The totals list is always attached, empty when the array is empty, as in the
                // cart parser.
                ArrayList<TotalsDataSet> totaltsList = new ArrayList<>();
                if (totalsArray.length() > 0) {
                    mInfo.setTotalsListEmpty(false);
                    for (int l = 0; l < totalsArray.length(); l++) {
                        JSONObject totals = totalsArray.getJSONObject(l);
                        TotalsDataSet total = new TotalsDataSet();
                        //Get Title//
                        if (totals.getString(DefaultNames.title) != null) {
                            total.setTitle(totals.getString(DefaultNames.title));
                        } else {
                            total.setTitle("");
                        }
                        //Get Text//
                        if (totals.getString(DefaultNames.text) != null) {
                            total.setText(totals.getString(DefaultNames.text));
                        } else {
                            total.setText("");
                        }
                        totaltsList.add(total);
                    }
                } else {
                    mInfo.setTotalsListEmpty(true);
                }
                mInfo.setmTotalsList(totaltsList);

            } else {
                // Empty order object: only the flag is set, so no fields, products or totals
                // should be read.
                mInfo.setResponseEmpty(true);
            }
            return mInfo;
        } catch (Exception ex) {
            return null;
        }
    }

    /**** Restaurant Geocode ****/
    @Nullable
    public static AddressGeocodeDataSet getRestaurantGeoCode(String response) {
        // Takes the first entry of results and reads lat and lng from its geometry, then location
        // object. An empty results array gives a data set flagged empty; a missing key at any
        // level returns null. Later results are ignored.
        try {
            AddressGeocodeDataSet geoData = new AddressGeocodeDataSet();
            JSONObject mainJsonObj = new JSONObject(response);
            JSONArray resultsArray = mainJsonObj.getJSONArray(DefaultNames.results);
            if (resultsArray.length() > 0) {
                geoData.setResponseEmpty(false);
                JSONObject firstResult = resultsArray.getJSONObject(0);
                JSONObject geometry = firstResult.getJSONObject(DefaultNames.geometry);
                JSONObject location = geometry.getJSONObject(DefaultNames.location);

                //Get Geocode//
                if (location.getString(DefaultNames.lat) != null) {
                    // getString gives the text form of the coordinate, and no parsing into numbers
                    // is done here.
                    geoData.setLatitude(location.getString(DefaultNames.lat));
                } else {
                    geoData.setLatitude("");
                }
                if (location.getString(DefaultNames.lng) != null) {
                    geoData.setLongitude(location.getString(DefaultNames.lng));
                } else {
                    geoData.setLongitude("");
                }

            } else {
                // Empty results: only the flag is set, and the coordinates stay at their defaults.
                geoData.setResponseEmpty(true);
            }
            return geoData;
        } catch (Exception ex) {
            return null;
        }
    }

    /**** Handling Web Links ****/
    @Nullable
    public static WebPagesDataSet getWebLinkResponse(String response) {
        // Reads title and description from the info object of a web-page reply. An empty info
        // object returns a data set with neither field set, not null; only a missing info key or
        // bad JSON gives null.
        try {
            WebPagesDataSet mLinkData = new WebPagesDataSet();
            JSONObject mainJsonObj = new JSONObject(response);
            JSONObject info = mainJsonObj.getJSONObject(DefaultNames.info);
            if (info.length() > 0) {
                if (info.getString(DefaultNames.title) != null) {
                    mLinkData.setHeadingTitle(info.getString(DefaultNames.title));
                } else {
                    mLinkData.setHeadingTitle("");
                }

                if (info.getString(DefaultNames.description) != null) {
                    // The description is copied as delivered, so any markup inside it reaches the
                    // caller unchanged.
                    mLinkData.setDescription(info.getString(DefaultNames.description));
                } else {
                    mLinkData.setDescription("");
                }

            }
            return mLinkData;
        } catch (Exception ex) {
            return null;
        }
    }

    // get chat list
    public static ArrayList<ChatDataSet> getChatList(String result) {
        // Reads the chats array into ChatDataSet messages in server order. Each field is optional
        // and becomes null when missing or JSON null, and type is read as an integer. An empty
        // array returns an empty list. A missing chats key or bad JSON prints the stack trace and
        // returns null.
        try {
            ArrayList<ChatDataSet> chatList = new ArrayList<>();
            // The chats array is required: getJSONArray throws when it is missing, which leads to
            // the printed trace and null.
            JSONArray chatArray = new JSONObject(result).getJSONArray("chats");
            if (chatArray != null && chatArray.length() > 0) {
                for (int i = 0; i < chatArray.length(); i++) {
                    JSONObject chatObj = chatArray.getJSONObject(i);
                    ChatDataSet chatItem = new ChatDataSet();

                    // The message id is kept as text here, while the panel parser reads the same
                    // key as an integer.
                    if (!chatObj.isNull("message_id"))
                        chatItem.setMessage_id(chatObj.getString("message_id"));
                    else
                        chatItem.setMessage_id(null);

                    if (!chatObj.isNull("sender_name"))
                        chatItem.setSender_name(chatObj.getString("sender_name"));
                    else
                        chatItem.setSender_name(null);

                    if (!chatObj.isNull("message"))
                        chatItem.setMessage(chatObj.getString("message"));
                    else
                        chatItem.setMessage(null);

                    // type is numeric and set through a setter that accepts null, so a message
                    // without a type carries null rather than 0. A non-integer type throws and
                    // drops the whole list.
                    if (!chatObj.isNull("type"))
                        chatItem.setType(chatObj.getInt("type"));
                    else
                        chatItem.setType(null);

                    if (!chatObj.isNull("sent_date"))
                        chatItem.setSent_date(chatObj.getString("sent_date"));
                    else
                        chatItem.setSent_date(null);

                    // Every entry that parses is added, even one with all fields null.
                    chatList.add(chatItem);
                }
            }
            return chatList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // get Panel -chat list
    @Nullable
    public static ArrayList<ModelChatPanel> getPanelList(String response) {
        // Reads the panel array of conversation summaries. Null or empty response text returns
        // null without parsing, as does a missing or null panel key. An empty panel array returns
        // an empty list, so that case can be told apart from the others.
        try {
            ArrayList<ModelChatPanel> arrayList = new ArrayList<ModelChatPanel>();
            if (response != null && response.length() > 0) {
                JSONObject mainJsonObj = new JSONObject(response);
                if (!mainJsonObj.isNull("panel")) {
                    JSONArray panelJsonArray = mainJsonObj.getJSONArray("panel");
                    if (panelJsonArray != null) {
                        if (panelJsonArray.length() > 0) {
                            for (int j = 0; j < panelJsonArray.length(); j++) {
                                JSONObject jsonObject = panelJsonArray
                                        .getJSONObject(j);
                                if (jsonObject != null) {
                                    // Each summary holds sender, receiver, message id, message,
                                    // sender name and sent date, each optional.
                                    ModelChatPanel item = new ModelChatPanel();
                                    // Sender_id
                                    if (!jsonObject.isNull("sender")) {
                                        item.setSender(jsonObject
                                                .getString("sender"));
                                    } else {
                                        item.setSender(null);
                                    }

                                    // Receiver_id
                                    if (!jsonObject.isNull("receiver")) {
                                        item.setReceiver(jsonObject
                                                .getString("receiver"));
                                    } else {
                                        item.setReceiver(null);
                                    }

                                    // message_id
                                    if (!jsonObject.isNull("message_id")) {
                                        // message_id is an integer here, unlike the string id in
                                        // getChatList, and a missing id becomes 0 rather than
                                        // null.
                                        item.setMessage_id(jsonObject
                                                .getInt("message_id"));
                                    } else {
                                        item.setMessage_id(0);
                                    }

                                    // message
                                    if (!jsonObject.isNull("message")) {
                                        item.setMessage(jsonObject
                                                .getString("message"));
                                    } else {
                                        item.setMessage(null);
                                    }

                                    // sender_name
                                    if (!jsonObject.isNull("sender_name")) {
                                        item.setSender_name(jsonObject
                                                .getString("sender_name"));
                                    } else {
                                        item.setSender_name(null);
                                    }

                                    // sent_date
                                    if (!jsonObject.isNull("sent_date")) {
                                        item.setSent_date(jsonObject.getString("sent_date"));
                                    } else {
                                        item.setSent_date(null);
                                    }

                                    arrayList.add(item);
                                }
                            }
                            // The filled and the empty branch both return the same list, so an
                            // empty result means the panel array was present but had no entries.
                            return arrayList;
                        } else {
                            return arrayList;
                        }
                    }
                }
            }
            // Reached for empty response text or a missing or null panel key.
            return null;
        } catch (Exception ignored) {
        }
        // Exceptions are ignored with no log, so a failed parse looks the same as a missing panel
        // key.
        return null;
    }

    /**** Home Page List ****/
    @Nullable
    public static ArrayList<ModelHomeList> getHomeProductList(String response) {
        // Builds the home feed as a list of sections, each a ModelHomeList tagged with a type:
        // first a restaurant section from restaurants, then a product section from products. A
        // section is added only when its array has entries, so the result holds zero, one or two
        // items, and both keys are optional. Every section stores the whole raw response as its
        // detail. Any exception prints its trace and returns null for the whole feed.
        try {
            ArrayList<ModelHomeList> detailsArrayList = new ArrayList<>();
            JSONObject mainObject = new JSONObject(response);
            // A missing or null restaurants key skips the restaurant section without failing, and
            // the product section can still be added.
            if (!mainObject.isNull("restaurants")) {
                JSONArray jsonRestaurant = mainObject.getJSONArray("restaurants");
                if (jsonRestaurant != null) {
                    if (jsonRestaurant.length() > 0) {
                        ArrayList<ListDataSet> arrayList = new ArrayList<>();
                        for (int j = 0; j < jsonRestaurant.length(); j++) {
                            JSONObject jsonObject = jsonRestaurant.getJSONObject(j);
                            ListDataSet model = new ListDataSet();
                            // Rows are flagged non-empty, but no placeholder is ever made here: an
                            // empty array simply adds no section.
                            model.setRestaurantsListEmpty(false);
                            //Get RestaurantId//
                            if (jsonObject.getString(DefaultNames.restaurant_id) != null) {
                                model.setRestaurantId(jsonObject.getString(DefaultNames.restaurant_id));
                            } else {
                                model.setRestaurantId("");
                            }
                            //Get Name//
                            if (jsonObject.getString(DefaultNames.name) != null) {
                                model.setName(jsonObject.getString(DefaultNames.name));
                            } else {
                                model.setName("");
                            }
                            //Get Image Url//
                            if (jsonObject.getString(DefaultNames.image) != null) {
                                model.setImage(jsonObject.getString(DefaultNames.image));
                            } else {
                                model.setImage("");
                            }
                            //Get Logo Url//
                            if (jsonObject.getString(DefaultNames.logo) != null) {
                                model.setLogo(jsonObject.getString(DefaultNames.logo));
                            } else {
                                model.setLogo("");
                            }
                            //Get PreparingTime//
                            if (jsonObject.getString(DefaultNames.preparing_time) != null) {
                                model.setPreparingTime(jsonObject.getString(DefaultNames.preparing_time));
                            } else {
                                model.setPreparingTime("");
                            }
                            //Get NewStatus//
                            if (jsonObject.getString(DefaultNames.new_status) != null) {
                                model.setNewStatus(jsonObject.getString(DefaultNames.new_status));
                            } else {
                                model.setNewStatus("");
                            }
                            //Get WorkingStatus//
                            if (jsonObject.getString(DefaultNames.working_status) != null) {
                                model.setWorkingStatus(jsonObject.getString(DefaultNames.working_status));
                            } else {
                                model.setWorkingStatus("");
                            }
                            //Get Rating//
                            if (jsonObject.getString(DefaultNames.rating) != null) {
                                model.setRating(jsonObject.getString(DefaultNames.rating));
                            } else {
                                model.setRating("");
                            }
                            //Get Cuisine//
                            if (jsonObject.getString(DefaultNames.cuisine) != null) {
                                model.setCuisine(jsonObject.getString(DefaultNames.cuisine));
                            } else {
                                model.setCuisine("");
                            }
                            //Get RestaurantStatus//
                            if (jsonObject.getString("branch_status") != null) {
                                // The status comes from the literal key branch_status, not from
                                // the restaurant_status constant used by restaurantList, so the
                                // two parsers expect differently named keys for the same setter.
                                model.setRestaurantStatus(jsonObject.getString("branch_status"));
                            } else {
                                model.setRestaurantStatus("");
                            }
                            //Get SortStatus//
                            if (jsonObject.getString(DefaultNames.sort_status) != null) {
                                model.setSortStatus(jsonObject.getString(DefaultNames.sort_status));
                            } else {
                                model.setSortStatus("");
                            }
                            //Get Delivery Charge//
                            if (jsonObject.getString(DefaultNames.delivery_charge) != null) {
                                model.setDeliveryCharge(jsonObject.getString(DefaultNames.delivery_charge));
                            } else {
                                model.setDeliveryCharge("");
                            }
                            //Get MinimumCharge//
                            if (jsonObject.getString(DefaultNames.minimum_amount) != null) {
                                model.setMinimumAmount(jsonObject.getString(DefaultNames.minimum_amount));
                            } else {
                                model.setMinimumAmount("");
                            }
                            //Get DeliveryTime//
                            if (jsonObject.getString(DefaultNames.delivery_time) != null) {
                                model.setDeliveryTime(jsonObject.getString(DefaultNames.delivery_time));
                            } else {
                                model.setDeliveryTime("");
                            }
                            arrayList.add(model);
                        }
                        if (arrayList.size() > 0) {
                            ModelHomeList item = new ModelHomeList();
                            // Example: two restaurants and no products key give one section of
                            // type TYPE_RESTAURANT holding two rows.
                            item.setType(DefaultNames.TYPE_RESTAURANT);
                            item.setRestaurantList(arrayList);
                            // The full response text is kept on the section. Both sections store
                            // the same string, so a caller can reparse the reply later.
                            item.setDetail(response);
                            detailsArrayList.add(item);
                        }
                    }
                }
            }

            // The product section is read after the restaurant section, so when both exist the
            // restaurants come first in the list.
            if (!mainObject.isNull("products")) {
                JSONArray jsonProduct = mainObject.getJSONArray("products");
                if (jsonProduct != null) {
                    if (jsonProduct.length() > 0) {
                        ArrayList<ProductDataSet> productList = new ArrayList<ProductDataSet>();
                        for (int j = 0; j < jsonProduct.length(); j++) {
                            JSONObject jsonObject = jsonProduct.getJSONObject(j);
                            ProductDataSet products = new ProductDataSet();
                            //Get ProductID//
                            if (jsonObject.getString(DefaultNames.product_id) != null) {
                                products.setProductId(jsonObject.getString(DefaultNames.product_id));
                            } else {
                                products.setProductId("");
                            }
                            //Get Name//
                            if (jsonObject.getString(DefaultNames.name) != null) {
                                products.setName(jsonObject.getString(DefaultNames.name));
                            } else {
                                products.setName("");
                            }
                            //Get ProductDescription//
                            if (jsonObject.getString(DefaultNames.product_description) != null) {
                                products.setProductDescription(jsonObject.getString(DefaultNames.product_description));
                            } else {
                                products.setProductDescription("");
                            }
                            //Get DeliveryNote//
                            if (jsonObject.getString(DefaultNames.delivery_note) != null) {
                                products.setDeliveryNote(jsonObject.getString(DefaultNames.delivery_note));
                            } else {
                                products.setDeliveryNote("");
                            }
                            //Get ItemNote//
                            if (jsonObject.getString(DefaultNames.item_note) != null) {
                                products.setItemNote(jsonObject.getString(DefaultNames.item_note));
                            } else {
                                products.setItemNote("");
                            }
                            //Get Image Url//
                            if (jsonObject.getString(DefaultNames.image) != null) {
                                products.setImage(jsonObject.getString(DefaultNames.image));
                            } else {
                                products.setImage("");
                            }
                            //Get Minimum//
                            if (jsonObject.getString(DefaultNames.minimum) != null) {
                                products.setMinimum(jsonObject.getString(DefaultNames.minimum));
                            } else {
                                products.setMinimum("");
                            }
                            //Get Price//
                            if (jsonObject.getString(DefaultNames.price) != null) {
                                products.setPrice(jsonObject.getString(DefaultNames.price));
                            } else {
                                products.setPrice("");
                            }
                            //Get OfferPrice//
                            if (jsonObject.getString(DefaultNames.offer_price) != null) {
                                products.setOfferPrice(jsonObject.getString(DefaultNames.offer_price));
                            } else {
                                products.setOfferPrice("");
                            }
                            //Get IsOffer//
                            if (jsonObject.getString(DefaultNames.is_offer) != null) {
                                products.setIsOffer(jsonObject.getString(DefaultNames.is_offer));
                            } else {
                                products.setIsOffer("");
                            }

                            //Get VendorId//
                            if (jsonObject.getString("vendor_id") != null) {
                                // vendor_id is required like the other string fields. Its fallback
                                // is "0" rather than the empty string used elsewhere.
                                products.setVendor_id(jsonObject.getString("vendor_id"));
                            } else {
                                products.setVendor_id("0");
                            }

                            //Get PriceOnselection//
                            if (jsonObject.getString(DefaultNames.price_on_selection) != null) {
                                products.setPriceOnselection(jsonObject.getString(DefaultNames.price_on_selection));
                            } else {
                                products.setPriceOnselection("");
                            }
                            //Get SortOrder//
                            if (jsonObject.getString(DefaultNames.sort_order) != null) {
                                products.setSortOrder(jsonObject.getString(DefaultNames.sort_order));
                            } else {
                                products.setSortOrder("");
                            }
                            //Get ProductToMenuId//
                            if (jsonObject.getString(DefaultNames.product_to_menu_id) != null) {
                                products.setProductToMenuId(jsonObject.getString(DefaultNames.product_to_menu_id));
                            } else {
                                products.setProductToMenuId("");
                            }
                            //Get NewStatus//
                            if (jsonObject.getString(DefaultNames.new_status) != null) {
                                products.setNewStatus(jsonObject.getString(DefaultNames.new_status));
                            } else {
                                products.setNewStatus("");
                            }
                            //Get Stock//
                            if (jsonObject.getString(DefaultNames.stock) != null) {
                                products.setStock(jsonObject.getString(DefaultNames.stock));
                            } else {
                                products.setStock("");
                            }

                            //Get wishList//
                            if (!jsonObject.isNull("wishlist")) {
                                // wishlist and rating are the optional fields of a home product:
                                // isNull turns a missing or null value into 0 and an empty string.
                                // A present wishlist that is not an integer still throws.
                                products.setWish_list(jsonObject.getInt("wishlist"));
                            } else {
                                products.setWish_list(0);
                            }

                            //Get Rating//
                            if (!jsonObject.isNull("rating")) {
                                // The rating is stored through setGrowthRate.
                                products.setGrowthRate(jsonObject.getString("rating"));
                            } else {
                                products.setGrowthRate("");
                            }

                            // Home products carry no options array here, yet each is flagged as
                            // having a non-empty option list; the flag is set without reading any
                            // options.
                            products.setOptionListEmpty(false);
                            productList.add(products);
                        }
                        if (productList.size() > 0) {
                            ModelHomeList item = new ModelHomeList();
                            item.setType(DefaultNames.TYPE_PRODUCT);
                            item.setProductList(productList);
                            item.setDetail(response);
                            detailsArrayList.add(item);
                        }
                    }
                }
            }
            // Returns an empty list, not null, when neither array has entries or both keys are
            // missing.
            return detailsArrayList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /*** Restaurant (View All) List **/
    @Nullable
    public static ModelHomeList getViewAllRestaurantList(String response) {
        // Parses a full restaurant listing into one ModelHomeList of type TYPE_RESTAURANT, with
        // the same row mapping as the home feed, including branch_status. It returns null when
        // restaurants is missing, null or empty, and also on any exception, after printing the
        // trace.
        try {
            JSONObject mainObject = new JSONObject(response);
            if (!mainObject.isNull("restaurants")) {
                JSONArray jsonRestaurant = mainObject.getJSONArray("restaurants");
                if (jsonRestaurant != null) {
                    if (jsonRestaurant.length() > 0) {
                        ArrayList<ListDataSet> arrayList = new ArrayList<>();
                        for (int j = 0; j < jsonRestaurant.length(); j++) {
                            JSONObject jsonObject = jsonRestaurant.getJSONObject(j);
                            ListDataSet model = new ListDataSet();
                            // Every field except the array key is required, so one incomplete
                            // restaurant makes the whole listing null.
                            model.setRestaurantsListEmpty(false);
                            //Get RestaurantId//
                            if (jsonObject.getString(DefaultNames.restaurant_id) != null) {
                                model.setRestaurantId(jsonObject.getString(DefaultNames.restaurant_id));
                            } else {
                                model.setRestaurantId("");
                            }
                            //Get Name//
                            if (jsonObject.getString(DefaultNames.name) != null) {
                                model.setName(jsonObject.getString(DefaultNames.name));
                            } else {
                                model.setName("");
                            }
                            //Get Image Url//
                            if (jsonObject.getString(DefaultNames.image) != null) {
                                model.setImage(jsonObject.getString(DefaultNames.image));
                            } else {
                                model.setImage("");
                            }
                            //Get Logo Url//
                            if (jsonObject.getString(DefaultNames.logo) != null) {
                                model.setLogo(jsonObject.getString(DefaultNames.logo));
                            } else {
                                model.setLogo("");
                            }
                            //Get PreparingTime//
                            if (jsonObject.getString(DefaultNames.preparing_time) != null) {
                                model.setPreparingTime(jsonObject.getString(DefaultNames.preparing_time));
                            } else {
                                model.setPreparingTime("");
                            }
                            //Get NewStatus//
                            if (jsonObject.getString(DefaultNames.new_status) != null) {
                                model.setNewStatus(jsonObject.getString(DefaultNames.new_status));
                            } else {
                                model.setNewStatus("");
                            }
                            //Get WorkingStatus//
                            if (jsonObject.getString(DefaultNames.working_status) != null) {
                                model.setWorkingStatus(jsonObject.getString(DefaultNames.working_status));
                            } else {
                                model.setWorkingStatus("");
                            }
                            //Get Rating//
                            if (jsonObject.getString(DefaultNames.rating) != null) {
                                model.setRating(jsonObject.getString(DefaultNames.rating));
                            } else {
                                model.setRating("");
                            }
                            //Get Cuisine//
                            if (jsonObject.getString(DefaultNames.cuisine) != null) {
                                model.setCuisine(jsonObject.getString(DefaultNames.cuisine));
                            } else {
                                model.setCuisine("");
                            }
                            //Get RestaurantStatus//
                            if (jsonObject.getString("branch_status") != null) {
                                model.setRestaurantStatus(jsonObject.getString("branch_status"));
                            } else {
                                model.setRestaurantStatus("");
                            }
                            //Get SortStatus//
                            if (jsonObject.getString(DefaultNames.sort_status) != null) {
                                model.setSortStatus(jsonObject.getString(DefaultNames.sort_status));
                            } else {
                                model.setSortStatus("");
                            }
                            //Get Delivery Charge//
                            if (jsonObject.getString(DefaultNames.delivery_charge) != null) {
                                model.setDeliveryCharge(jsonObject.getString(DefaultNames.delivery_charge));
                            } else {
                                model.setDeliveryCharge("");
                            }
                            //Get MinimumCharge//
                            if (jsonObject.getString(DefaultNames.minimum_amount) != null) {
                                model.setMinimumAmount(jsonObject.getString(DefaultNames.minimum_amount));
                            } else {
                                model.setMinimumAmount("");
                            }
                            //Get DeliveryTime//
                            if (jsonObject.getString(DefaultNames.delivery_time) != null) {
                                model.setDeliveryTime(jsonObject.getString(DefaultNames.delivery_time));
                            } else {
                                model.setDeliveryTime("");
                            }
                            arrayList.add(model);
                        }
                        if (arrayList.size() > 0) {
                            ModelHomeList item = new ModelHomeList();
                            item.setType(DefaultNames.TYPE_RESTAURANT);
                            item.setRestaurantList(arrayList);
                            item.setDetail(response);
                            // The section is returned directly, with no wrapping list, unlike
                            // getHomeProductList.
                            return item;
                        }
                    }
                }
            }
            // Reached when restaurants is missing, null or empty, so callers cannot tell that case
            // from a failed parse.
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /*** Products (View All) List **/
    @Nullable
    public static ModelHomeList getViewAllProductList(String response) {
        // Returns null when products is absent, JSON null or empty. Like the home product
        // section, wishlist and rating are optional.
        try {
            JSONObject mainObject = new JSONObject(response);
            if (!mainObject.isNull("products")) {
                JSONArray jsonProduct = mainObject.getJSONArray("products");
                if (jsonProduct != null) {
                    if (jsonProduct.length() > 0) {
                        ArrayList<ProductDataSet> productList = new ArrayList<ProductDataSet>();
                        for (int j = 0; j < jsonProduct.length(); j++) {
                            JSONObject jsonObject = jsonProduct.getJSONObject(j);
                            ProductDataSet products = new ProductDataSet();
                            //Get ProductID//
                            if (jsonObject.getString(DefaultNames.product_id) != null) {
                                products.setProductId(jsonObject.getString(DefaultNames.product_id));
                            } else {
                                products.setProductId("");
                            }
                            //Get Name//
                            if (jsonObject.getString(DefaultNames.name) != null) {
                                products.setName(jsonObject.getString(DefaultNames.name));
                            } else {
                                products.setName("");
                            }
                            //Get ProductDescription//
                            if (jsonObject.getString(DefaultNames.product_description) != null) {
                                products.setProductDescription(jsonObject.getString(DefaultNames.product_description));
                            } else {
                                products.setProductDescription("");
                            }
                            //Get DeliveryNote//
                            if (jsonObject.getString(DefaultNames.delivery_note) != null) {
                                products.setDeliveryNote(jsonObject.getString(DefaultNames.delivery_note));
                            } else {
                                products.setDeliveryNote("");
                            }
                            //Get ItemNote//
                            if (jsonObject.getString(DefaultNames.item_note) != null) {
                                products.setItemNote(jsonObject.getString(DefaultNames.item_note));
                            } else {
                                products.setItemNote("");
                            }
                            //Get Image Url//
                            if (jsonObject.getString(DefaultNames.image) != null) {
                                products.setImage(jsonObject.getString(DefaultNames.image));
                            } else {
                                products.setImage("");
                            }
                            //Get Minimum//
                            if (jsonObject.getString(DefaultNames.minimum) != null) {
                                products.setMinimum(jsonObject.getString(DefaultNames.minimum));
                            } else {
                                products.setMinimum("");
                            }
                            //Get Price//
                            if (jsonObject.getString(DefaultNames.price) != null) {
                                products.setPrice(jsonObject.getString(DefaultNames.price));
                            } else {
                                products.setPrice("");
                            }
                            //Get OfferPrice//
                            if (jsonObject.getString(DefaultNames.offer_price) != null) {
                                products.setOfferPrice(jsonObject.getString(DefaultNames.offer_price));
                            } else {
                                products.setOfferPrice("");
                            }
                            //Get IsOffer//
                            if (jsonObject.getString(DefaultNames.is_offer) != null) {
                                products.setIsOffer(jsonObject.getString(DefaultNames.is_offer));
                            } else {
                                products.setIsOffer("");
                            }

                            //Get VendorId//
                            if (jsonObject.getString("vendor_id") != null) {
                                products.setVendor_id(jsonObject.getString("vendor_id"));
                            } else {
                                products.setVendor_id("0");
                            }

                            //Get PriceOnselection//
                            if (jsonObject.getString(DefaultNames.price_on_selection) != null) {
                                products.setPriceOnselection(jsonObject.getString(DefaultNames.price_on_selection));
                            } else {
                                products.setPriceOnselection("");
                            }
                            //Get SortOrder//
                            if (jsonObject.getString(DefaultNames.sort_order) != null) {
                                products.setSortOrder(jsonObject.getString(DefaultNames.sort_order));
                            } else {
                                products.setSortOrder("");
                            }
                            //Get ProductToMenuId//
                            if (jsonObject.getString(DefaultNames.product_to_menu_id) != null) {
                                products.setProductToMenuId(jsonObject.getString(DefaultNames.product_to_menu_id));
                            } else {
                                products.setProductToMenuId("");
                            }
                            //Get NewStatus//
                            if (jsonObject.getString(DefaultNames.new_status) != null) {
                                products.setNewStatus(jsonObject.getString(DefaultNames.new_status));
                            } else {
                                products.setNewStatus("");
                            }
                            //Get Stock//
                            if (jsonObject.getString(DefaultNames.stock) != null) {
                                products.setStock(jsonObject.getString(DefaultNames.stock));
                            } else {
                                products.setStock("");
                            }

                            //Get wishList//
                            if (!jsonObject.isNull("wishlist")) {
                                products.setWish_list(jsonObject.getInt("wishlist"));
                            } else {
                                products.setWish_list(0);
                            }

                            //Get Rating//
                            if (!jsonObject.isNull("rating")) {
                                products.setGrowthRate(jsonObject.getString("rating"));
                            } else {
                                products.setGrowthRate("");
                            }

                            // As in the home feed, every product is flagged with a non-empty
                            // option list though no options are read.
                            products.setOptionListEmpty(false);
                            productList.add(products);
                        }
                        if (productList.size() > 0) {
                            ModelHomeList item = new ModelHomeList();
                            item.setType(DefaultNames.TYPE_PRODUCT);
                            item.setProductList(productList);
                            // The raw response text goes with the returned section, as in the home
                            // feed.
                            item.setDetail(response);
                            return item;
                        }
                    }
                }
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //Get Response//
    @Nullable
    public static ResponseDataSet getDriverInfoCheck(String response) {
        // Checks the track_info array the way getDeliveryInfoCheck checks delivery_info: one or
        // more entries means success, and an empty array requires an error_warning object whose
        // message is optional. Exceptions are ignored without a log and give null.
        try {
            JSONObject mainJsonObj = new JSONObject(response);
            ResponseDataSet mResponse = new ResponseDataSet();

            // track_info is required. A missing key throws and returns null.
            if (mainJsonObj.getJSONArray(DefaultNames.track_info).length() > 0) {
                mResponse.setIsSuccess(true);
            } else {
                mResponse.setIsSuccess(false);

                //Get Message//
                JSONObject error_warning = mainJsonObj.getJSONObject(DefaultNames.error_warning);
                if (!error_warning.isNull(DefaultNames.message)) {
                    mResponse.setMessage(error_warning.getString(DefaultNames.message));
                } else {
                    mResponse.setMessage("");
                }
            }
            return mResponse;
        } catch (Exception ignored) {
        }
        return null;
    }

    //Get Response//
    public static TrackDeliveryDataSet getDriverInfoResponse(String response) {
        // Reads only current_location from the first track_info entry. An empty array returns the
        // new data set with the location unset. A missing track_info key or bad JSON returns null,
        // even though the object was created before the try.
        TrackDeliveryDataSet mResponse = new TrackDeliveryDataSet();
        try {
            JSONObject mainJsonObj = new JSONObject(response);
            JSONArray trackInfo = mainJsonObj.getJSONArray(DefaultNames.track_info);

            if (trackInfo.length() > 0) {
                JSONObject infoData = trackInfo.getJSONObject(0);

                // The location is optional: missing or null gives an empty string, and the raw
                // text is kept unsplit.
                if (!infoData.isNull(DefaultNames.current_location)) {
                    mResponse.setCurrent_location(infoData.getString(DefaultNames.current_location));
                } else {
                    mResponse.setCurrent_location("");
                }
            }
            return mResponse;
        } catch (Exception ignored) {
        }
        // Exceptions are ignored without a log.
        return null;
    }

    /**
     * Parses categories, each with its product list, into Category_data records. A missing or null
     * categories key, or an empty array, gives an empty list rather than null. Every field is
     * optional through isNull. Only JSONException is caught, so any other exception reaches the
     * caller.
     */
    public static ArrayList<Category_data> category_dataArrayList(String response) {

        try {
            JSONObject mainJson = new JSONObject(response);
            ArrayList<Category_data> category_dataArrayList = new ArrayList<>();
            if (!mainJson.isNull("categories")) {
                JSONArray jsonCategory = mainJson.getJSONArray("categories");
                if (jsonCategory != null && jsonCategory.length() != 0) {

                    for (int z = 0; z < jsonCategory.length(); z++) {
                        Category_data category = new Category_data();
                        JSONObject categoryObj = jsonCategory.getJSONObject(z);

                        // CategoryId//
                        if (!categoryObj.isNull("category_id")) {
                            category.setCategoryId(categoryObj.getString("category_id"));
                        } else {
                            category.setCategoryId("");
                        }
                        // Name//
                        if (!categoryObj.isNull("name")) {
                            category.setName(categoryObj.getString("name"));
                        } else {
                            category.setName("");
                        }

                        // A category without a products key is still added, with a null product
                        // list.
                        if (!categoryObj.isNull("products")) {
                            JSONArray jsonProduct = categoryObj.getJSONArray("products");
                            ArrayList<ProductDataSet> productList = new ArrayList<ProductDataSet>();
                            if (jsonProduct != null && jsonProduct.length() != 0) {
                                for (int j = 0; j < jsonProduct.length(); j++) {
                                    ProductDataSet products = new ProductDataSet();
                                    JSONObject jsonObject = jsonProduct.getJSONObject(j);

                                    // product_id //
                                    if (!jsonObject.isNull("product_id")) {
                                        products.setProductId(jsonObject.getString("product_id"));
                                    } else {
                                        products.setProductId("");
                                    }

                                    // name //
                                    if (!jsonObject.isNull("name")) {
                                        products.setName(jsonObject.getString("name"));
                                    } else {
                                        products.setName("");
                                    }

                                    // product_description //
                                    if (!jsonObject.isNull("product_description")) {
                                        products.setProductDescription(jsonObject.getString("product_description"));
                                    } else {
                                        products.setProductDescription("");
                                    }

                                    // image //
                                    if (!jsonObject.isNull("image")) {
                                        products.setImage(jsonObject.getString("image"));
                                    } else {
                                        products.setImage("");
                                    }

                                    // minimum //
                                    if (!jsonObject.isNull("minimum")) {
                                        products.setMinimum(jsonObject.getString("minimum"));
                                    } else {
                                        products.setMinimum("");
                                    }

                                    // price //
                                    if (!jsonObject.isNull("price")) {
                                        products.setPrice(jsonObject.getString("price"));
                                    } else {
                                        products.setPrice("");
                                    }

                                    // special //
                                    if (!jsonObject.isNull("special")) {
                                        // special is stored as the offer price, matching the
                                        // product detail and wishlist parsers.
                                        products.setOfferPrice(jsonObject.getString("special"));
                                    } else {
                                        products.setOfferPrice("");
                                    }

                                    // is_offer //
                                    if (!jsonObject.isNull("is_offer")) {
                                        products.setIsOffer(jsonObject.getString("is_offer"));
                                    } else {
                                        products.setIsOffer("");
                                    }

                                    //Get wishList//
                                    if (!jsonObject.isNull("wishlist")) {
                                        // A present wishlist that is not an integer throws a
                                        // JSONException, and the whole method returns null.
                                        products.setWish_list(jsonObject.getInt("wishlist"));
                                    } else {
                                        products.setWish_list(0);
                                    }

                                    //Get Rating//
                                    if (!jsonObject.isNull("rating")) {
                                        products.setGrowthRate(jsonObject.getString("rating"));
                                    } else {
                                        products.setGrowthRate("");
                                    }

                                    productList.add(products);
                                    // The product list is set on the category on every pass
                                    // through the loop. Since it is the same list object each
                                    // time, the category ends up holding all its products.
                                    category.setProductDataSets(productList);
                                }
                            } else {
                                // An empty products array gives a null list, not an empty one, the
                                // same as a missing key.
                                category.setProductDataSets(null);
                            }
                        } else {
                            category.setProductDataSets(null);
                        }
                        category_dataArrayList.add(category);
                    }
                }
            }
            // Categories keep server order and are added whether or not they hold products.
            return category_dataArrayList;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same category walk as category_dataArrayList, but it reads only id, name and image and
     * ignores any products. A missing categories key gives an empty list, and only a JSONException
     * gives null.
     */
    public static ArrayList<Category_data> category_data(String response) {

        try {
            JSONObject mainJson = new JSONObject(response);
            ArrayList<Category_data> category_dataArrayList = new ArrayList<>();
            if (!mainJson.isNull("categories")) {
                JSONArray jsonCategory = mainJson.getJSONArray("categories");
                if (jsonCategory != null && jsonCategory.length() != 0) {

                    for (int z = 0; z < jsonCategory.length(); z++) {
                        Category_data category = new Category_data();
                        JSONObject categoryObj = jsonCategory.getJSONObject(z);

                        // CategoryId//
                        if (!categoryObj.isNull("category_id")) {
                            category.setCategoryId(categoryObj.getString("category_id"));
                        } else {
                            category.setCategoryId("");
                        }
                        // Name//
                        if (!categoryObj.isNull("name")) {
                            category.setName(categoryObj.getString("name"));
                        } else {
                            category.setName("");
                        }

                        //Image//
                        if (!categoryObj.isNull("image")) {
                            // image is optional, like id and name, and each becomes an empty
                            // string when missing or null.
                            category.setImage(categoryObj.getString("image"));
                        } else {
                            category.setImage("");
                        }
                        category_dataArrayList.add(category);
                    }
                }
            }
            return category_dataArrayList;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Parses the product_info object of a product detail reply, including its options and their
     * values. A missing or null product_info returns null, as does a JSONException, which is also
     * logged. Every field is optional.
     */
    public static ProductDataSet productDataSet(String response) {
        try {
            JSONObject mainJson = new JSONObject(response);
            if (!mainJson.isNull("product_info")) {
                JSONObject productObj = mainJson.getJSONObject("product_info");
                ProductDataSet products = new ProductDataSet();

                // product_id //
                if (!productObj.isNull("product_id")) {
                    products.setProductId(productObj.getString("product_id"));
                } else {
                    products.setProductId("");
                }

                // name //
                if (!productObj.isNull("name")) {
                    products.setName(productObj.getString("name"));
                } else {
                    products.setName("");
                }

                // product_description //
                if (!productObj.isNull("description")) {
                    // The key here is description, not product_description as in the list parsers,
                    // and both land in the same field.
                    products.setProductDescription(productObj.getString("description"));
                } else {
                    products.setProductDescription("");
                }

                // image //
                if (!productObj.isNull("image")) {
                    products.setImage(productObj.getString("image"));
                } else {
                    products.setImage("");
                }

                // minimum //
                if (!productObj.isNull("minimum")) {
                    products.setMinimum(productObj.getString("minimum"));
                } else {
                    products.setMinimum("");
                }

                // price //
                if (!productObj.isNull("price")) {
                    products.setPrice(productObj.getString("price"));
                } else {
                    products.setPrice("");
                }

                // special //
                if (!productObj.isNull("special")) {
                    products.setOfferPrice(productObj.getString("special"));
                } else {
                    products.setOfferPrice("");
                }

                // is_offer //
                if (!productObj.isNull("is_offer")) {
                    products.setIsOffer(productObj.getString("is_offer"));
                } else {
                    products.setIsOffer("");
                }

                // tax //
                if (!productObj.isNull("tax")) {
                    products.setTax(productObj.getString("tax"));
                } else {
                    products.setTax("");
                }

                // cart_quantity //
                if (!productObj.isNull("cart_quantity")) {
                    // cart_quantity is kept as text, so the caller converts it before comparing it
                    // with a quantity.
                    products.setCart_quantity(productObj.getString("cart_quantity"));
                } else {
                    products.setCart_quantity("");
                }


                //Get wishList//
                if (!productObj.isNull("wishlist")) {
                    products.setWish_list(productObj.getInt("wishlist"));
                } else {
                    products.setWish_list(0);
                }

                //Get Review_count//
                if (!productObj.isNull("reviews_count")) {
                    // reviews_count is read as an integer, and a missing or null value gives 0.
                    products.setReview_count(productObj.getInt("reviews_count"));
                } else {
                    products.setReview_count(0);
                }

                //Get Rating//
                if (!productObj.isNull("rating")) {
                    products.setGrowthRate(productObj.getString("rating"));
                } else {
                    products.setGrowthRate("");
                }

                //Get Product_type//
                if (!productObj.isNull("product_type")) {
                    // The product type is copied as text with an empty fallback, and nothing here
                    // branches on it.
                    products.setProduct_type(productObj.getString("product_type"));
                } else {
                    products.setProduct_type("");
                }

                // options
                if (!productObj.isNull("options")) {
                    JSONArray optionsJsonArray = productObj.getJSONArray("options");
                    // The option list is null when options is missing, null or empty, and a list
                    // otherwise.
                    if (optionsJsonArray != null && optionsJsonArray.length() != 0) {
                        ArrayList<ProductOptionDataSet> productOptionList = new ArrayList<ProductOptionDataSet>();
                        for (int l = 0; l < optionsJsonArray.length(); l++) {
                            JSONObject productOptionJson = optionsJsonArray.getJSONObject(l);
                            ProductOptionDataSet productOption = new ProductOptionDataSet();

                            // product_option_id
                            if (!productOptionJson.isNull("product_option_id")) {
                                productOption.setProductOptionId(productOptionJson.getString("product_option_id"));
                            } else {
                                productOption.setProductOptionId("");
                            }

                            // option_id
                            if (!productOptionJson.isNull("option_id")) {
                                productOption.setOptionId(productOptionJson.getString("option_id"));
                            } else {
                                productOption.setOptionId("");
                            }

                            // name
                            if (!productOptionJson.isNull("name")) {
                                productOption.setName(productOptionJson.getString("name"));
                            } else {
                                productOption.setName("");
                            }

                            // type
                            if (!productOptionJson.isNull("type")) {
                                productOption.setType(productOptionJson.getString("type"));
                            } else {
                                productOption.setType("");
                            }

                            // required
                            if (!productOptionJson.isNull("required")) {
                                productOption.setRequired(productOptionJson.getString("required"));
                            } else {
                                productOption.setRequired("");
                            }

                            // minimum_limit
                            if (!productOptionJson.isNull("minimum_limit")) {
                                productOption.setMinimumLimit(productOptionJson.getString("minimum_limit"));
                            } else {
                                productOption.setMinimumLimit("");
                            }

                            // maximum_limit
                            if (!productOptionJson.isNull("maximum_limit")) {
                                productOption.setMaximumLimit(productOptionJson.getString("maximum_limit"));
                            } else {
                                productOption.setMaximumLimit("");
                            }

                            // product_option_value
                            if (!productOptionJson.isNull("product_option_value")) {
                                JSONArray optionJonArray = productOptionJson.getJSONArray("product_option_value");
                                ArrayList<ProductOptionValueDataSet> productOptionValueList = new ArrayList<ProductOptionValueDataSet>();
                                // The value list is null when the key is missing or null, but an
                                // empty list when the array is present and empty, which differs
                                // from the options level above. Example: "product_option_value":[]
                                // gives an empty list, while omitting the key gives null.
                                if (optionJonArray != null && optionJonArray.length() != 0) {
                                    for (int n = 0; n < optionJonArray.length(); n++) {
                                        ProductOptionValueDataSet optionValue = new ProductOptionValueDataSet();
                                        JSONObject optionJson = optionJonArray.getJSONObject(n);
                                        // product_option_value_id
                                        if (!optionJson.isNull("product_option_value_id")) {
                                            optionValue.setProductOptionValueId(optionJson.getString("product_option_value_id"));
                                        } else {
                                            optionValue.setProductOptionValueId("");
                                        }

                                        // option_value_id
                                        if (!optionJson.isNull("option_value_id")) {
                                            optionValue.setOptionValueId(optionJson.getString("option_value_id"));
                                        } else {
                                            optionValue.setOptionValueId("");
                                        }

                                        // name
                                        if (!optionJson.isNull("name")) {
                                            optionValue.setName(optionJson.getString("name"));
                                        } else {
                                            optionValue.setName("");
                                        }

                                        // price
                                        if (!optionJson.isNull("price")) {
                                            optionValue.setPrice(optionJson.getString("price"));
                                        } else {
                                            optionValue.setPrice("");
                                        }

                                        // sort_order
                                        if (!optionJson.isNull("sort_order")) {
                                            optionValue.setSortOrder(optionJson.getString("sort_order"));
                                        } else {
                                            optionValue.setSortOrder("");
                                        }
                                        productOptionValueList.add(optionValue);
                                    }
                                }
                                // Set after the value loop, so each option holds all its values in
                                // server order.
                                productOption.setProductOptionValuesList(productOptionValueList);
                            } else {
                                productOption.setProductOptionValuesList(null);
                            }
                            productOptionList.add(productOption);
                        }
                        products.setProductOptionList(productOptionList);
                    } else {
                        products.setProductOptionList(null);
                    }
                } else {
                    products.setProductOptionList(null);
                }
                // Returned from inside the product_info check. Without that key the method falls
                // through to the final null.
                return products;
            }
        } catch (JSONException e) {
            Log.e("productDataSet: ", e.toString());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads wishlist_product_info into product rows with id, name, image, rating, price, offer
     * flag and offer price. A missing or null key returns null, and an empty array returns an
     * empty list. Only JSONException is caught, logged and turned into null.
     */
    public static ArrayList<ProductDataSet> wishlist(String response) {
        try {
            JSONObject mainJson = new JSONObject(response);
            ArrayList<ProductDataSet> productDataSets = new ArrayList<>();
            if (!mainJson.isNull("wishlist_product_info")) {
                JSONArray jsonArray = mainJson.getJSONArray("wishlist_product_info");
                for (int c = 0; c < jsonArray.length(); c++) {
                    ProductDataSet products = new ProductDataSet();
                    JSONObject jsonObject = jsonArray.getJSONObject(c);

                    // product_id //
                    if (!jsonObject.isNull("product_id")) {
                        products.setProductId(jsonObject.getString("product_id"));
                    } else {
                        products.setProductId("");
                    }

                    // name //
                    if (!jsonObject.isNull("name")) {
                        products.setName(jsonObject.getString("name"));
                    } else {
                        products.setName("");
                    }
                    // image //
                    if (!jsonObject.isNull("image")) {
                        products.setImage(jsonObject.getString("image"));
                    } else {
                        products.setImage("");
                    }
                    // rating //
                    if (!jsonObject.isNull("rating")) {
                        // rating is stored through setGrowthRate, as in the other product parsers.
                        products.setGrowthRate(jsonObject.getString("rating"));
                    } else {
                        products.setGrowthRate("");
                    }
                    // price //
                    if (!jsonObject.isNull("price")) {
                        products.setPrice(jsonObject.getString("price"));
                    } else {
                        products.setPrice("");
                    }
                    // is_offer //
                    if (!jsonObject.isNull("is_offer")) {
                        products.setIsOffer(jsonObject.getString("is_offer"));
                    } else {
                        products.setIsOffer("");
                    }

                    // special //
                    if (!jsonObject.isNull("special")) {
                        // special is stored as the offer price, with an empty string when missing
                        // or null.
                        products.setOfferPrice(jsonObject.getString("special"));
                    } else {
                        products.setOfferPrice("");
                    }

                    productDataSets.add(products);
                }
            } else {
                // A missing wishlist key returns null, the same value as a parse failure, while an
                // empty array gives an empty list.
                return null;
            }
            return productDataSets;
        } catch (JSONException e) {
            Log.e("productDataSet: ", e.toString());
            e.printStackTrace();
        }
        return null;
    }
}
