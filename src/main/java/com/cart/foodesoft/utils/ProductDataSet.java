/*
 * Carries one product: its identity and display text, several price fields, cart and stock values,
 * an option list and a set of plant attributes, almost all as Strings stored verbatim. Only
 * hasOption, review_count and wish_list are ints, and optionListEmpty is a Boolean. Nothing
 * converts, validates or cross-checks values, so price, offerPrice, priceOnselection and isOffer
 * can disagree without any error. Several fields, such as cart_quantity, stock and tax, have a
 * setter but no getter in this class.
 */
package com.cart.foodesoft.utils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable because it travels inside Category_data and MenuAndItemsDataSet bundles, so every
 * ProductOptionDataSet in productOptionList must be Serializable too.
 * No serialVersionUID is declared, so one is computed from the class shape. Adding, removing or
 * renaming a field makes previously serialized instances fail to read back.
 */
public class ProductDataSet implements Serializable {

    /**
     * The plant fields (botanicalName ... zoneList) and productToStore have no setter; they read null.
     */
    private String bloom;
    private String botanicalName;
    /**
     * cart_quantity is text, so a caller adding to it must parse it first; a null or empty value
     * makes Integer.parseInt throw.
     */
    private String cart_quantity;
    private String containerSizes;
    private String deciduous;
    private String deliveryNote;
    private String droughtTolerance;
    private String growthRate;
    /**
     * Primitive ints: hasOption, review_count and wish_list read 0 when never set.
     */
    private int hasOption;
    private String image;
    private String isFavorite;
    private String isOffer;
    private String itemNote;
    private String matureHeight;
    private String matureWidth;
    /**
     * minimum is kept as text and is not compared with cart_quantity or stock anywhere in this
     * class.
     */
    private String minimum;
    private String name;
    private String newStatus;
    private String offerPrice;
    /**
     * optionListEmpty is a Boolean wrapper set separately from productOptionList, so it can say
     * false while the list is null or empty. It starts null and has no getter in this class.
     */
    private Boolean optionListEmpty;
    private String plantHeight;
    /**
     * price, offerPrice and priceOnselection are independent Strings; setting isOffer does not
     * change offerPrice, and nothing here picks which price applies.
     */
    private String price;
    private String priceOnselection;
    private String product_type;
    private String productDescription;
    private String productId;
    /**
     * productOptionList starts null and is stored and returned by reference, so changes made
     * through the returned list alter this product.
     */
    private ArrayList<ProductOptionDataSet> productOptionList;
    private String productToMenuId;
    private String productToStore;
    private int review_count;
    private String soilType;
    /**
     * sortOrder is text, so comparing two products by it without parsing puts "10" before "9".
     */
    private String sortOrder;
    private String spacing;
    private String stock;
    private String sunlight;
    private String tax;
    /**
     * vendor_id is held only as an id String; the product keeps no vendor object.
     */
    private String vendor_id;
    /**
     * wish_list accepts any int, negatives included; nothing here limits it to particular values.
     */
    private int wish_list;
    private String zoneList;

    public String getBloom() {
        return bloom;
    }

    public String getBotanicalName() {
        return botanicalName;
    }

    public void setCart_quantity(String cart_quantity) {
        this.cart_quantity = cart_quantity;
    }

    public String getContainerSizes() {
        return containerSizes;
    }

    public String getDeciduous() {
        return deciduous;
    }

    public void setDeliveryNote(String deliveryNote) {
        this.deliveryNote = deliveryNote;
    }

    public String getDroughtTolerance() {
        return droughtTolerance;
    }

    public String getGrowthRate() {
        return growthRate;
    }

    public void setGrowthRate(String growthRate) {
        this.growthRate = growthRate;
    }

    /**
     * Returns 0 both for a product whose flag was set to 0 and for one whose flag was never set,
     * so 0 alone does not tell the two cases apart.
     */
    public int getHasOption() {
        return hasOption;
    }

    public void setHasOption(int hasOption) {
        this.hasOption = hasOption;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIsFavorite(String isFavorite) {
        this.isFavorite = isFavorite;
    }

    public String getIsOffer() {
        return isOffer;
    }

    public void setIsOffer(String isOffer) {
        this.isOffer = isOffer;
    }

    public void setItemNote(String itemNote) {
        this.itemNote = itemNote;
    }

    public String getMatureHeight() {
        return matureHeight;
    }

    public String getMatureWidth() {
        return matureWidth;
    }

    public void setMinimum(String minimum) {
        this.minimum = minimum;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNewStatus(String newStatus) {
        this.newStatus = newStatus;
    }

    public String getOfferPrice() {
        return offerPrice;
    }

    public void setOfferPrice(String offerPrice) {
        this.offerPrice = offerPrice;
    }

    public void setOptionListEmpty(Boolean optionListEmpty) {
        this.optionListEmpty = optionListEmpty;
    }

    public String getPlantHeight() {
        return plantHeight;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPriceOnselection() {
        return priceOnselection;
    }

    public void setPriceOnselection(String priceOnselection) {
        this.priceOnselection = priceOnselection;
    }

    public String getProduct_type() {
        return product_type;
    }

    public void setProduct_type(String product_type) {
        this.product_type = product_type;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public void setProductDescription(String productDescription) {
        this.productDescription = productDescription;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public ArrayList<ProductOptionDataSet> getProductOptionList() {
        return productOptionList;
    }

    public void setProductOptionList(ArrayList<ProductOptionDataSet> productOptionList) {
        this.productOptionList = productOptionList;
    }

    public void setProductToMenuId(String productToMenuId) {
        this.productToMenuId = productToMenuId;
    }

    public String getProductToStore() {
        return productToStore;
    }

    public int getReview_count() {
        return review_count;
    }

    /**
     * Stores the count as given; nothing rejects a negative value.
     */
    public void setReview_count(int review_count) {
        this.review_count = review_count;
    }

    public String getSoilType() {
        return soilType;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getSpacing() {
        return spacing;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getSunlight() {
        return sunlight;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public String getVendor_id() {
        return vendor_id;
    }

    public void setVendor_id(String vendor_id) {
        this.vendor_id = vendor_id;
    }

    public int getWish_list() {
        return wish_list;
    }

    public void setWish_list(int wish_list) {
        this.wish_list = wish_list;
    }

    public String getZoneList() {
        return zoneList;
    }
}
