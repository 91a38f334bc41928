/*
 * Callback passing an HTTP method name, a request name and an array of body strings.
 */
package com.cart.foodesoft.interfaces;

public interface ApiAccessResponse {
    void apiResponse(String method, String requestName, String[] bodies);
}
