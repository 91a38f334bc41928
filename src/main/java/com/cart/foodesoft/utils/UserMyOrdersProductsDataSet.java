package com.cart.foodesoft.utils;

/**
 * A product line of a listed order. It is OrderProductDataSet under another name; Serializable comes
 * from OrderProductDataSet.
 */
public class UserMyOrdersProductsDataSet extends OrderProductDataSet {
}
