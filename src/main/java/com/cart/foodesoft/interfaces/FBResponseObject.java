/*
 * Single-method callback that hands over a response as an org.json JSONObject.
 */
package com.cart.foodesoft.interfaces;

import org.json.JSONObject;

public interface FBResponseObject {
    void response(JSONObject object);
}
