package com.cart.foodesoft.utils;

/**
 * isSuccess and responseEmpty are Boolean wrappers that start null. Some callers compare them with
 * null, so the getters return Boolean; unboxing one while it is null throws NullPointerException.
 */
public class ResponseDataSet {

    private Boolean ifThereIsNoSuccessError;
    private Boolean isSuccess;
    private String message;
    private Boolean responseEmpty;
    private String status;

    public void setIfThereIsNoSuccessError(Boolean ifThereIsNoSuccessError) {
        this.ifThereIsNoSuccessError = ifThereIsNoSuccessError;
    }

    public Boolean getIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(Boolean success) {
        isSuccess = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Boolean getResponseEmpty() {
        return responseEmpty;
    }

    public void setResponseEmpty(Boolean responseEmpty) {
        this.responseEmpty = responseEmpty;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
