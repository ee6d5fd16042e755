/*
 * Gson fills each field from the JSON key of the same name. ActHome parses the whole order from
 * its intent extra.
 */
package com.jalrefen.pizzadivina.model;

import java.util.ArrayList;

/**
 * One order, as the server sends it. Amounts, codes and flags are strings.
 */
public class PostOrderModel {

    private String orderId;
    private String bookDate;
    private String deliveryTime;
    private String deliveryPrice;
    private String discountPrice;
    private String totalPrice;
    private String loyaltyPrice;
    private String walletAmount;
    private String notes;
    /**
     * In the tests, an orderStatus of "9" hides the status view.
     */
    private String orderStatus;
    /**
     * In the tests, "0" hides the cancel action on the order screen.
     */
    private String isCancel;
    /**
     * The order's items, shown as one list row each on the order screen.
     */
    private ArrayList<OrderItemModel> itemDetail;

    public String getOrderId() { return orderId; }
    public String getBookDate() { return bookDate; }
    public String getDeliveryTime() { return deliveryTime; }
    public String getDeliveryPrice() { return deliveryPrice; }
    public String getDiscountPrice() { return discountPrice; }
    public String getTotalPrice() { return totalPrice; }
    public String getLoyaltyPrice() { return loyaltyPrice; }
    public String getWalletAmount() { return walletAmount; }
    public String getNotes() { return notes; }
    public String getOrderStatus() { return orderStatus; }
    public String getIsCancel() { return isCancel; }
    public ArrayList<OrderItemModel> getItemDetail() { return itemDetail; }
}
