package com.cart.foodesoft.utils;

/**
 * Address and coordinates are Strings kept exactly as set. A null or non-numeric latitude or
 * longitude only fails where a caller converts it.
 */
public class AreaGeoCodeDataSet {

    private String mAddress;
    private String mLatitude;
    private String mLongitude;

    public String getmAddress() {
        return mAddress;
    }

    public void setmAddress(String mAddress) {
        this.mAddress = mAddress;
    }

    public String getmLatitude() {
        return mLatitude;
    }

    public void setmLatitude(String mLatitude) {
        this.mLatitude = mLatitude;
    }

    public String getmLongitude() {
        return mLongitude;
    }

    public void setmLongitude(String mLongitude) {
        this.mLongitude = mLongitude;
    }
}
