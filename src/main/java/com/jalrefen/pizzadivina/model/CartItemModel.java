package com.jalrefen.pizzadivina.model;

/**
 * One cart item, as the server sends it: the same fields as an order item.
 */
public class CartItemModel extends OrderItemModel {
}
