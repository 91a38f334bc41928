package com.cart.foodesoft.customclass;

/**
 * Backend URL pieces. API_MAIN_URL is the server root (ends with "/") and is read from the
 * "foodesoft.api" system property. Route constants are appended to it and already carry
 * "?route=...", so parameter pieces start with "&". Four routes end with "&" because
 * API_ORDER_ID follows them directly. API_HOME_FEATURED and the geocoding URL are absolute.
 */
public final class ApiClass {

    /**
     * The class only holds constants; the private constructor keeps it from being instantiated.
     */
    private ApiClass() {
    }

    /**
     * Read once, at class initialisation, so setting the property after this class has loaded
     * changes neither this value nor the two URLs built from it. It is not a compile-time
     * constant, so other classes read it at run time rather than copying it.
     */
    public static final String API_MAIN_URL = System.getProperty("foodesoft.api", "http://localhost:8080/");

    // Customer account
    public static final String API_USER_LOGIN = "index.php?route=app/customer/login";
    public static final String API_SOCIAL_LOGIN = "index.php?route=app/customer/social_login";
    public static final String API_USER_REGISTER = "index.php?route=app/customer/register";
    public static final String API_USER_REGISTER_EMAIL = "index.php?route=app/customer/register_mail";
    public static final String API_USER_FORGOT_PASSWORD = "index.php?route=app/customer/forgot_password";
    public static final String API_USER_CHANGE_PASSWORD = "index.php?route=app/customer/change_password";
    public static final String API_USER_MY_ACCOUNT_EDIT = "index.php?route=app/customer/edit";
    public static final String API_USER_ADDRESS_LIST = "index.php?route=app/address/list";
    public static final String API_USER_ADDRESS_ADD = "index.php?route=app/address/add";
    public static final String API_USER_ADDRESS_EDIT = "index.php?route=app/address/edit";
    public static final String API_USER_ADDRESS_DELETE = "index.php?route=app/address/delete";

    // Lists and catalogue
    public static final String API_COUNTRY = "index.php?route=app/localisation/countries";
    public static final String API_BANNER = "index.php?route=app/home/banners";
    public static final String API_CUISINE_LIST = "index.php?route=app/restaurant/cuisines";
    public static final String API_RESTAURANT_LIST = "index.php?route=app/restaurant/list";
    // Used without API_MAIN_URL in front, so it is absolute.
    public static final String API_HOME_FEATURED = API_MAIN_URL + "index.php?route=app/home/featured";
    public static final String API_RESTAURANT_INFO = "index.php?route=app/restaurant/info";
    public static final String API_REVIEW_LIST = "index.php?route=app/review/list";
    public static final String API_WRITE_REVIEW = "index.php?route=app/review/write";

    // Cart, checkout, orders
    public static final String API_ADD_TO_CART = "index.php?route=app/cart/add";
    public static final String API_CART_LIST = "index.php?route=app/cart/products";
    public static final String API_APPLY_COUPON = "index.php?route=app/cart/coupon";
    public static final String API_IS_DELIVERY = "index.php?route=app/checkout/is_delivery";
    public static final String API_CONFIRM_ORDER = "index.php?route=app/checkout/confirm";
    /**
     * With the order id piece, API_PLACE_ORDER + API_ORDER_ID + "42" gives
     * "index.php?route=app/checkout/place_order&order_id=42". API_ORDER_STATUS and
     * API_MY_ORDER_INFORMATION work the same way.
     */
    public static final String API_PLACE_ORDER = "index.php?route=app/checkout/place_order&";
    public static final String API_ORDER_STATUS = "index.php?route=app/order/status&";
    public static final String API_MY_ORDER = "index.php?route=app/order/list";
    public static final String API_MY_ORDER_INFORMATION = "index.php?route=app/order/info&";
    public static final String API_DELIVERY_INFO = "index.php?route=app/delivery/info";
    public static final String API_TRACKDELIVERY = "index.php?route=app/delivery/track";
    /**
     * Ends in "information_id=", so the page id is appended bare, e.g. "...info&information_id=4".
     */
    public static final String API_WEB_LINKS = "index.php?route=app/information/info&information_id=";

    // Chat
    public static final String API_CHAT_SEND = "index.php?route=app/chat/send";
    public static final String API_CHAT_LIST_FOR_STORE = "index.php?route=app/chat/list";
    public static final String API_CHAT_LIST_ALL = "index.php?route=app/chat/panel";

    // Geocoding, answered by the same server as every other route. Used without API_MAIN_URL in
    // front, so it is absolute.
    public static final String API_GOOGLE_MAPS_GEOCODING_API = API_MAIN_URL + "maps/api/geocode/json?address=";
    public static final String API_KEY = "&key=";
    public static final String API_GOOGLE_MAPS_GEOCODING_SERVER_KEY = "GEOCODING_KEY_PLACEHOLDER";

    // Query parameter pieces
    public static final String API_LANGUAGE_ID = "&language_id=";
    /**
     * API_LANGUAGE_ID, LANGUAGE_ID and LANGUAGE_ID_POST hold the same text, so any of them yields
     * the same URL.
     */
    public static final String LANGUAGE_ID = "&language_id=";
    public static final String LANGUAGE_ID_POST = "&language_id=";
    public static final String CUISINE_ID = "&cuisine_id=";
    /**
     * Unlike the other pieces, these two carry no leading "&", so whatever comes before them in a
     * URL must already end with a separator.
     */
    public static final String API_LATITUDE = "latitude=";
    public static final String API_LONGITUDE = "longitude=";
    public static final String ORDER_TYPE = "&order_type=";
    public static final String PAGE = "&page=";
    public static final String LIMIT = "&limit=";
    public static final String API_RESTAURANT_ID = "&restaurant_id=";
    /**
     * Same text as API_RESTAURANT_ID, so the two are interchangeable.
     */
    public static final String RESTAURANT_ID = "&restaurant_id=";
    /**
     * No leading "&", because it follows the routes that already end in one.
     */
    public static final String API_ORDER_ID = "order_id=";
    public static final String SENDER = "&sender=";
}
