/*
 * Holds an option's price and offer price, each in two text forms: price with decimalPrice, and
 * offerPrice with decimalOfferPrice. The class has setters only, so none of these values can be
 * read back through it.
 */
package com.cart.foodesoft.utils;

public class OptionPriceDataSet {

    private String decimalOfferPrice;
    private String decimalPrice;
    private String offerPrice;
    private String price;

    public void setDecimalOfferPrice(String decimalOfferPrice) {
        this.decimalOfferPrice = decimalOfferPrice;
    }

    public void setDecimalPrice(String decimalPrice) {
        this.decimalPrice = decimalPrice;
    }

    public void setOfferPrice(String offerPrice) {
        this.offerPrice = offerPrice;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
