package com.cart.foodesoft.utils;

/**
 * type is an Integer wrapper because the parser stores null when the reply has no type. Comparing it
 * with == 1 unboxes it, which throws NullPointerException while it is null.
 */
public class ChatDataSet {

    private String message;
    private String message_id;
    private String sender_name;
    private String sent_date;
    private Integer type;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    public void setSender_name(String sender_name) {
        this.sender_name = sender_name;
    }

    public String getSent_date() {
        return sent_date;
    }

    public void setSent_date(String sent_date) {
        this.sent_date = sent_date;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
