/*
 * Gson fills the fields from the keys itemName, quantity and subTotal; OrderDetailAdapter parses
 * subTotal as a float.
 */
package com.jalrefen.pizzadivina.model;

/**
 * One item of an order, as the server sends it. Amounts and quantities are strings.
 */
public class OrderItemModel {

    private String itemName;
    private String quantity;
    private String subTotal;

    public String getItemName() { return itemName; }
    public String getQuantity() { return quantity; }
    public String getSubTotal() { return subTotal; }
}
