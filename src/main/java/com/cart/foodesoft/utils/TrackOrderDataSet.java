/*
 * Holds one order-tracking result: an error-warning group and a success group, each a Boolean flag
 * plus status and message strings, followed by driver, contact, route and delivery-status details
 * as plain strings. Every field has one getter and setter that store and return the value
 * unchanged, with no parsing or cross-checks, so fields left unset read as null.
 */
package com.cart.foodesoft.utils;

public class TrackOrderDataSet {

    /**
     * Boolean wrappers, so both flags start null; a caller testing them with if or ! before the
     * setter runs gets a NullPointerException from unboxing.
     */
    private Boolean mIsErrorWarning;
    private String mIsErrorWarningStatus;
    private String mIsErrorWarningMsg;

    /**
     * Nothing keeps the success flag and the error-warning flag from both being true or both
     * false; callers decide which group to read.
     */
    private Boolean mIsSuccess;
    private String mIsSuccessStatus;
    private String mIsSuccessMsg;

    private String driverId;
    /**
     * Pick-up and delivery positions are kept as single strings; splitting them into coordinates,
     * if needed, happens outside this class.
     */
    private String pickUpGeo;
    private String deliveryGeo;
    /**
     * The field and its accessors share the spelling curentLocation, so code calling
     * getCurentLocation or setCurentLocation must use it as written.
     */
    private String curentLocation;
    private String driverName;
    private String driverPhoto;
    private String mobileNumber;
    /**
     * Mobile and WhatsApp numbers are independent fields with no format check.
     */
    private String whatsAppNumber;
    /**
     * Status code and status name are separate strings; setting one leaves the other unchanged.
     */
    private String deliverystatus;
    private String deliverystatusName;
    /**
     * Addresses are free text kept alongside the geo strings above; nothing links an address to
     * its geo value.
     */
    private String pickUpAddress;
    private String deliveryAddress;

    public Boolean getmIsErrorWarning() {
        return mIsErrorWarning;
    }

    public void setmIsErrorWarning(Boolean mIsErrorWarning) {
        this.mIsErrorWarning = mIsErrorWarning;
    }

    public String getmIsErrorWarningStatus() {
        return mIsErrorWarningStatus;
    }

    public void setmIsErrorWarningStatus(String mIsErrorWarningStatus) {
        this.mIsErrorWarningStatus = mIsErrorWarningStatus;
    }

    public String getmIsErrorWarningMsg() {
        return mIsErrorWarningMsg;
    }

    public void setmIsErrorWarningMsg(String mIsErrorWarningMsg) {
        this.mIsErrorWarningMsg = mIsErrorWarningMsg;
    }

    public Boolean getmIsSuccess() {
        return mIsSuccess;
    }

    public void setmIsSuccess(Boolean mIsSuccess) {
        this.mIsSuccess = mIsSuccess;
    }

    public String getmIsSuccessStatus() {
        return mIsSuccessStatus;
    }

    public void setmIsSuccessStatus(String mIsSuccessStatus) {
        this.mIsSuccessStatus = mIsSuccessStatus;
    }

    public String getmIsSuccessMsg() {
        return mIsSuccessMsg;
    }

    public void setmIsSuccessMsg(String mIsSuccessMsg) {
        this.mIsSuccessMsg = mIsSuccessMsg;
    }

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public String getPickUpGeo() {
        return pickUpGeo;
    }

    public void setPickUpGeo(String pickUpGeo) {
        this.pickUpGeo = pickUpGeo;
    }

    public String getDeliveryGeo() {
        return deliveryGeo;
    }

    public void setDeliveryGeo(String deliveryGeo) {
        this.deliveryGeo = deliveryGeo;
    }

    public String getCurentLocation() {
        return curentLocation;
    }

    public void setCurentLocation(String curentLocation) {
        this.curentLocation = curentLocation;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getDriverPhoto() {
        return driverPhoto;
    }

    public void setDriverPhoto(String driverPhoto) {
        this.driverPhoto = driverPhoto;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getWhatsAppNumber() {
        return whatsAppNumber;
    }

    public void setWhatsAppNumber(String whatsAppNumber) {
        this.whatsAppNumber = whatsAppNumber;
    }

    public String getDeliverystatus() {
        return deliverystatus;
    }

    public void setDeliverystatus(String deliverystatus) {
        this.deliverystatus = deliverystatus;
    }

    public String getDeliverystatusName() {
        return deliverystatusName;
    }

    public void setDeliverystatusName(String deliverystatusName) {
        this.deliverystatusName = deliverystatusName;
    }

    public String getPickUpAddress() {
        return pickUpAddress;
    }

    public void setPickUpAddress(String pickUpAddress) {
        this.pickUpAddress = pickUpAddress;
    }

    public String getDeliveryAddress() {
        return deliveryAddress;
    }

    public void setDeliveryAddress(String deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }
}
