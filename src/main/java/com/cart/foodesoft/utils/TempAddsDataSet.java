package com.cart.foodesoft.utils;

/**
 * Only used as an element type of unused lists. It is the temporary address of
 * UserTempAddressDataSet under another name, so it adds nothing.
 */
public class TempAddsDataSet extends UserTempAddressDataSet {
}
