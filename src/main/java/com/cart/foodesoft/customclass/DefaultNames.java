/*
 * The constants are plain string literals, so javac copies each value into every class that uses
 * it; after one changes, every user class must be recompiled or it keeps the old text. Several
 * constants share a value: firstName and firstname, lastName and lastname, KEY_EMAIL and email,
 * and optionRequired, service_enable and productOptionAvailable. String comparison cannot tell
 * such constants apart. The groups follow use: transport names for ApiAccess, request tags echoed
 * back to listeners, in-app keys and flags, then the server's enumerated values, URL pieces and
 * JSON keys.
 */
package com.cart.foodesoft.customclass;

/**
 * Shared string constants: HTTP names, request names, bundle keys, local flags, server values and
 * JSON keys. All are compile-time constants because some are used as switch case labels. Values
 * the server sees (keys, enumerated values, URL pieces) must match the backend contract.
 */
public final class DefaultNames {

    /**
     * No instances; the private constructor leaves only the static constants.
     */
    private DefaultNames() {
    }

    // HTTP / transport
    public static final String APPLICATION_JSON = "application/json";
    public static final String CONTENT_TYPE = "Content-Type";
    /**
     * ApiAccess adds this header, carrying the stored customer key, only while UserDetailsDB
     * reports a logged-in user.
     */
    public static final String Customer_Authorization = "Customer-Authorization";
    public static final String METHOD_GET = "GET";
    /**
     * ApiAccess opens the output stream only when the method equals this text exactly, so a GET
     * request sends no body even when post data is given.
     */
    public static final String METHOD_POST = "POST";
    /**
     * The charset ApiAccess uses both for writing the request body and for reading the reply.
     */
    public static final String UTF_FORMAT = "UTF-8";

    // Response envelope & status
    public static final String error = "error";
    public static final String error_cart = "error_cart";
    public static final String error_customer = "error_customer";
    public static final String error_warning = "error_warning";
    public static final String message = "message";
    /**
     * Held as text, so it matches a status read as the string "200"; a status read as an int must
     * be converted before comparing.
     */
    public static final String responseSuccess = "200";
    public static final String status = "status";
    public static final String success = "success";

    // Request names (connect() 3rd arg / apiResponse 2nd arg)
    public static final String Restaurant_Coupon = "Restaurant_Coupon";
    public static final String Store_Add_To_cart = "Store_Add_To_cart";
    public static final String Store_Cart = "Store_Cart";
    public static final String Store_ChatAllList = "Store_ChatAllList";
    public static final String Store_ChatList = "Store_ChatList";
    public static final String Store_ChatSend = "Store_ChatSend";
    public static final String Store_CheckOutAddressEdit = "Store_CheckOutAddressEdit";
    public static final String Store_CheckOutAddressList = "Store_CheckOutAddressList";
    public static final String Store_CheckOutAddressNew = "Store_CheckOutAddressNew";
    public static final String Store_CheckOutConfirmOrder = "Store_CheckOutConfirmOrder";
    public static final String Store_CustomerChangePwd = "Store_CustomerChangePwd";
    public static final String Store_CustomerEditProfile = "Store_CustomerEditProfile";
    public static final String Store_Delivery_Information = "Store_Delivery_Information";
    public static final String Store_DeliveryInfo = "Store_DeliveryInfo";
    public static final String Store_Details = "Store_Details";
    public static final String Store_Driver_Information = "Store_Driver_Information";
    public static final String Store_FacebookSocialLogin = "Store_FacebookSocialLogin";
    public static final String Store_FacebookSocialRegistration = "Store_FacebookSocialRegistration";
    public static final String Store_ForgotPassword = "Store_ForgotPassword";
    public static final String Store_GeoCode = "Store_GeoCode";
    public static final String Store_Home = "Store_Home";
    public static final String Store_List = "Store_List";
    public static final String Store_List_Featured_List = "Store_List_Featured_List";
    public static final String Store_List_Page = "Store_List_Page";
    public static final String Store_ListCuisines = "Store_ListCuisines";
    public static final String Store_Login = "Store_Login";
    public static final String Store_MenuReviewList = "Store_MenuReviewList";
    public static final String Store_MyAccountAddressDelete = "Store_MyAccountAddressDelete";
    public static final String Store_MyAccountAddressList = "Store_MyAccountAddressList";
    public static final String Store_MyAddressList = "Store_MyAddressList";
    public static final String Store_MyOrder = "Store_MyOrder";
    public static final String Store_MyOrder_Information = "Store_MyOrder_Information";
    public static final String Store_OrderStatus = "Store_OrderStatus";
    public static final String Store_PlaceOrder = "Store_PlaceOrder";
    public static final String Store_Register = "Store_Register";
    public static final String Store_SaveAndProceed = "Store_SaveAndProceed";
    public static final String Store_SelectArea = "Store_SelectArea";
    public static final String Store_SelectCategory = "Store_SelectCategory";
    public static final String Store_UserCountry = "Store_UserCountry";
    public static final String Store_WriteReview = "Store_WriteReview";
    public static final String WebLinks = "WebLinks";

    // Navigation tags, bundle/intent keys and their values
    public static final String AboutUs = "AboutUs";
    public static final String backwardNavigationNeed = "backwardNavigationNeed";
    /**
     * Bundle lookups are case-sensitive, so the key is "detail", and "DETAIL" would be a different
     * key.
     */
    public static final String DETAIL = "detail";
    public static final String flat = "flat";
    public static final String from = "from";
    public static final String menuItemBranchId = "menuItemBranchId";
    public static final String menuItemBranchName = "menuItemBranchName";
    public static final String menuItemBranchStatus = "menuItemBranchStatus";
    public static final String menuItemPrice = "menuItemPrice";
    public static final String menuItemProductId = "menuItemProductId";
    public static final String menuItemProductList = "menuItemProductList";
    public static final String menuItemSectionId = "menuItemSectionId";
    public static final String menuListCategorySelection = "menuListCategorySelection";
    public static final String myOrderHistoryList = "myOrderHistoryList";
    public static final String PrivacyPolicy = "PrivacyPolicy";
    public static final String restaurantBranchIdForCart = "restaurantBranchIdForCart";
    public static final String RestaurantId = "RestaurantId";
    public static final String restaurantNameForCart = "restaurantNameForCart";
    public static final String serviceProductTitle = "serviceProductTitle";
    /**
     * These values, like Store_Menu, share the "Store_" prefix but differ from every request name
     * above, so a request-tag check cannot confuse them.
     */
    public static final String Store_AddsProcessAddsList = "Store_AddsProcessAddsList";
    public static final String Store_AddsProcessType = "Store_AddsProcessType";
    public static final String Store_Menu = "Store_Menu";
    public static final String StoreAddsEditProcess = "StoreAddsEditProcess";
    public static final String StoreAddsNewProcess = "StoreAddsNewProcess";
    public static final String StoreExistingAddsId = "StoreExistingAddsId";
    public static final String TermsAndConditions = "TermsAndConditions";

    // Client-internal flags (stored in local SQLite / compared locally)
    public static final String cartOptionCheck = "cartOptionCheck";
    public static final String cartOptionSame = "cartOptionSame";
    public static final String cartStoreHaveItems = "cartStoreHaveItems";
    public static final String cartStoreNewItem = "cartStoreNewItem";
    public static final String cartStoreSameProduct = "cartStoreSameProduct";
    /**
     * The Android package name of the WhatsApp app.
     */
    public static final String KEY_COM_WHATS_APP = "com.whatsapp";
    /**
     * These are the texts "1" and "0", not numbers, so only those exact strings match; " 1" or
     * "1.0" does not.
     */
    public static final String productOptionAvailable = "1";
    public static final String productOptionNotAvailable = "0";
    public static final String required_notAvailable = "required_notAvailable";
    /**
     * The three required_ states are distinct strings with a common prefix, so only an exact
     * equals check separates them.
     */
    public static final String required_notSelected = "required_notSelected";
    public static final String required_selected = "required_selected";
    /**
     * The values differ from the names: this_is_multi_option is "multiple" and
     * this_is_single_option is "single".
     */
    public static final String this_is_multi_option = "multiple";
    public static final String this_is_single_option = "single";
    public static final String TYPE_PRODUCT = "product";
    public static final String TYPE_RESTAURANT = "restaurant";

    // Server-visible enumerated values
    public static final String busy = "busy";
    public static final String checkbox = "checkbox";
    public static final String closed = "closed";
    public static final String delivery = "delivery";
    public static final String future = "future";
    public static final String isNo = "no";
    public static final String isYes = "yes";
    public static final String now = "now";
    public static final String open = "open";
    /**
     * optionRequired, service_enable and productOptionAvailable all hold "1", so an equals check
     * against one of them also passes for the others.
     */
    public static final String optionRequired = "1";
    public static final String pickup = "pickup";
    public static final String radio = "radio";
    public static final String service_enable = "1";

    // URL fragments (restaurant-list sorting)
    public static final String sort = "&sort=";
    /**
     * Most sort values have the same text as JSON keys below: delivery_charge, delivery_time,
     * minimum_amount, preparing_time, name and rating.
     */
    public static final String sortBy_DeliveryCharge = "delivery_charge";
    public static final String sortBy_DeliveryTime = "delivery_time";
    public static final String sortBy_MinOrder = "minimum_amount";
    public static final String sortBy_Name = "name";
    public static final String sortBy_New = "new";
    public static final String sortBy_preparationTime = "preparing_time";
    public static final String sortBy_Rating = "rating";

    // Request-body field names (sent to server)
    public static final String comment = "comment";
    public static final String confirm = "confirm";
    public static final String country = "country";
    public static final String coupon = "coupon";
    public static final String delivery_date = "delivery_date";
    public static final String delivery_type = "delivery_type";
    public static final String device_type = "device_type";
    /**
     * Same value as firstname among the response keys, just as lastName matches lastname and
     * KEY_EMAIL matches email, so either name of a pair sends the same field.
     */
    public static final String firstName = "firstname";
    public static final String governorate = "governorate";
    public static final String house_number = "house_number";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_FACE_BOOK_ID = "facebook_id";
    public static final String lastName = "lastname";
    public static final String old_password = "old_password";
    public static final String password = "password";
    public static final String payment_address = "payment_address";
    public static final String payment_method = "payment_method";
    public static final String push_id = "push_id";
    public static final String store_id = "store_id";
    public static final String sub_total = "sub_total";
    public static final String type = "type";

    // JSON keys read from responses (many are also request fields)
    public static final String address = "address";
    public static final String address_1 = "address_1";
    public static final String address_2 = "address_2";
    public static final String address_id = "address_id";
    public static final String addresses = "addresses";
    public static final String area = "area";
    public static final String area_id = "area_id";
    public static final String author = "author";
    public static final String banner_id = "banner_id";
    public static final String banners = "banners";
    public static final String code = "code";
    public static final String count = "count";
    public static final String countries = "countries";
    public static final String country_id = "country_id";
    public static final String cuisine = "cuisine";
    /**
     * cuisine_id, restaurant_id, order_id, order_type and language_id also appear as parameter
     * names in the ApiClass URL pieces.
     */
    public static final String cuisine_id = "cuisine_id";
    public static final String cuisine_list = "cuisine_list";
    public static final String cuisines = "cuisines";
    public static final String current_location = "current_location";
    public static final String customer_group_id = "customer_group_id";
    public static final String customer_id = "customer_id";
    public static final String customer_info = "customer_info";
    public static final String date_added = "date_added";
    public static final String date_delivery = "date_delivery";
    public static final String delivery_address = "delivery_address";
    public static final String delivery_amount = "delivery_amount";
    public static final String delivery_amount_raw = "delivery_amount_raw";
    public static final String delivery_charge = "delivery_charge";
    public static final String delivery_geo = "delivery_geo";
    public static final String delivery_info = "delivery_info";
    public static final String delivery_note = "delivery_note";
    public static final String delivery_status = "delivery_status";
    public static final String delivery_status_name = "delivery_status_name";
    public static final String delivery_time = "delivery_time";
    public static final String description = "description";
    public static final String description_arabic = "description_arabic";
    public static final String driver_id = "driver_id";
    public static final String driver_name = "driver_name";
    public static final String driver_photo = "driver_photo";
    public static final String email = "email";
    public static final String end_time = "end_time";
    public static final String fax = "fax";
    public static final String firstname = "firstname";
    public static final String free_limit = "free_limit";
    /**
     * The seven day keys, sunday to saturday, are lowercase English whatever language the app
     * shows.
     */
    public static final String friday = "friday";
    public static final String geocode = "geocode";
    public static final String governorate_id = "governorate_id";
    public static final String has_options = "has_options";
    public static final String image = "image";
    public static final String info = "info";
    public static final String is_favorite = "is_favorite";
    public static final String is_offer = "is_offer";
    public static final String item_note = "item_note";
    public static final String language_id = "language_id";
    public static final String languages = "languages";
    public static final String lastname = "lastname";
    public static final String latitude = "latitude";
    public static final String logo = "logo";
    public static final String longitude = "longitude";
    public static final String maximum_limit = "maximum_limit";
    /**
     * minimum, minimum_amount and minimum_limit are three distinct keys, and a lookup finds only
     * the exact one present in the reply.
     */
    public static final String minimum = "minimum";
    public static final String minimum_amount = "minimum_amount";
    public static final String minimum_amount_raw = "minimum_amount_raw";
    public static final String minimum_limit = "minimum_limit";
    public static final String mobile_number = "mobile_number";
    public static final String model = "model";
    public static final String monday = "monday";
    public static final String name = "name";
    public static final String name_arabic = "name_arabic";
    public static final String new_status = "new_status";
    public static final String offer_price = "offer_price";
    public static final String option = "option";
    public static final String option_id = "option_id";
    public static final String option_value_id = "option_value_id";
    public static final String options = "options";
    public static final String order = "order";
    public static final String order_id = "order_id";
    public static final String order_status = "order_status";
    public static final String order_status_id = "order_status_id";
    public static final String order_type = "order_type";
    public static final String orders = "orders";
    public static final String payment_method_id = "payment_method_id";
    public static final String pickup_address = "pickup_address";
    public static final String pickup_geo = "pickup_geo";
    public static final String preparing_time = "preparing_time";
    public static final String price = "price";
    public static final String price_on_selection = "price_on_selection";
    public static final String price_prefix = "price_prefix";
    public static final String product = "product";
    public static final String product_count = "product_count";
    public static final String product_description = "product_description";
    public static final String product_id = "product_id";
    public static final String product_option_id = "product_option_id";
    public static final String product_option_value = "product_option_value";
    public static final String product_option_value_id = "product_option_value_id";
    public static final String product_to_menu_id = "product_to_menu_id";
    public static final String products = "products";
    public static final String quantity = "quantity";
    public static final String rating = "rating";
    public static final String required = "required";
    public static final String restaurant = "restaurant";
    public static final String restaurant_id = "restaurant_id";
    public static final String restaurant_status = "restaurant_status";
    public static final String restaurants = "restaurants";
    public static final String reviews = "reviews";
    public static final String saturday = "saturday";
    public static final String secret_key = "secret_key";
    public static final String section_id = "section_id";
    public static final String sections = "sections";
    public static final String shipping_method = "shipping_method";
    public static final String sort_order = "sort_order";
    public static final String sort_status = "sort_status";
    public static final String special_request = "special_request";
    public static final String start_time = "start_time";
    public static final String stock = "stock";
    public static final String sunday = "sunday";
    public static final String telephone = "telephone";
    public static final String text = "text";
    public static final String thursday = "thursday";
    public static final String title = "title";
    public static final String total = "total";
    public static final String totals = "totals";
    public static final String track_info = "track_info";
    public static final String tuesday = "tuesday";
    public static final String value = "value";
    public static final String wednesday = "wednesday";
    public static final String whatsapp_number = "whatsapp_number";
    public static final String working = "working";
    public static final String working_hours = "working_hours";
    public static final String working_status = "working_status";

    // Google Geocoding response keys
    public static final String geometry = "geometry";
    public static final String lat = "lat";
    public static final String lng = "lng";
    public static final String location = "location";
    public static final String results = "results";
}
