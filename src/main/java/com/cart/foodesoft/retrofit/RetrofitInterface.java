/*
 * Declares the Retrofit endpoints of a backend whose paths all go through index.php with a route
 * query value, resolved against the base URL of the Retrofit instance that creates this interface.
 * Login and the wishlist changes send form-encoded fields. Forgot-password sends a raw RequestBody
 * and is parsed into LoginResp. The GET calls pass a Customer-Authorization header plus query
 * parameters. Most calls return the body as a String, so callers parse the JSON themselves.
 */
package com.cart.foodesoft.retrofit;

import com.cart.foodesoft.retrofit.modelClass.LoginResp;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface RetrofitInterface {

    @FormUrlEncoded
    @POST("index.php?route=app/customer/login")
    Call<String> responseData(@Field("telephone") String telephone, @Field("password") String password,
                              @Field("language_id") String language_id, @Field("push_id") String push_id,
                              @Field("device_type") String device_type);

    @POST("index.php?route=app/customer/forgot_password")
    Call<LoginResp> forgotPwd(@Body RequestBody param);


    @GET("index.php?route=app/home/featured")
    Call<String> feature_product(@Header("Customer-Authorization") String Customer_Authorization,
                                 @Query("language_id") String language_id);

    @GET("index.php?route=app/feed/getInfo")
    Call<String> product_info(@Header("Customer-Authorization") String Customer_Authorization,
                              @Query("language_id") String language_id,
                              @Query("product_id") String product_id);

    @GET("index.php?route=app/feed/categories")
    Call<String> total_categories(@Header("Customer-Authorization") String Customer_Authorization,
                                  @Query("language_id") String language_id,
                                  @Query("category_id") String category_id);

    @GET("index.php?route=app/feed/homeCategories")
    Call<String> home_category(@Header("Customer-Authorization") String Customer_Authorization,
                               @Query("language_id") String language_id);

    /**
     * Unlike the other GET calls, this one is keyed by customer_id rather than language_id.
     */
    @GET("index.php?route=app/wishlist/get_wishlist")
    Call<String> getWishlist(@Header("Customer-Authorization") String Customer_Authorization,
                             @Query("customer_id") String customer_id);


    /**
     * These wishlist POSTs send no authorization header, only the three form fields.
     */
    @FormUrlEncoded
    @POST("index.php?route=app/wishlist/remove_wishlist")
    Call<String> remove_wishlist(@Field("language_id") String language_id,
                                 @Field("product_id") String product_id,
                                 @Field("customer_id") String customer_id);

    @FormUrlEncoded
    @POST("index.php?route=app/wishlist/update_wishlist")
    Call<String> update_wishlist(@Field("language_id") String language_id,
                                 @Field("product_id") String product_id,
                                 @Field("customer_id") String customer_id);

}
