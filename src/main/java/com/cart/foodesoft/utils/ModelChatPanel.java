/*
 * Holds one chat message with its text, sender, receiver, sender name and sent date. message_id,
 * sender and sent_date can be set but have no getter in this class.
 */
package com.cart.foodesoft.utils;

/**
 * message_id is a primitive int and reads 0 when never set.
 */
public class ModelChatPanel {

    private String message;
    /**
     * Because the field is an int, an id of 0 cannot be told apart from an id that was never set.
     */
    private int message_id;
    private String receiver;
    private String sender;
    private String sender_name;
    /**
     * sent_date keeps the text it was given; nothing here parses or formats it.
     */
    private String sent_date;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessage_id(int message_id) {
        this.message_id = message_id;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getSender_name() {
        return sender_name;
    }

    public void setSender_name(String sender_name) {
        this.sender_name = sender_name;
    }

    public void setSent_date(String sent_date) {
        this.sent_date = sent_date;
    }
}
