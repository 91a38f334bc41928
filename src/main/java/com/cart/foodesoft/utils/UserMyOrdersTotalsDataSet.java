package com.cart.foodesoft.utils;

/**
 * A totals line of a listed order. It is TotalsDataSet under another name; Serializable comes from
 * TotalsDataSet.
 */
public class UserMyOrdersTotalsDataSet extends TotalsDataSet {
}
