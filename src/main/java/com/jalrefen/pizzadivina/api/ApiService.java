/*
 * Form-posting calls whose parameters go out as fields in declaration order. Gson parses each
 * answer into a JsonArrayResponse with the item type that the call names.
 */
package com.jalrefen.pizzadivina.api;

import com.jalrefen.pizzadivina.CommonBean.JsonArrayResponse;
import com.jalrefen.pizzadivina.model.CartItemModel;
import com.jalrefen.pizzadivina.model.PostOrderModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The order server's calls. Each posts its arguments as form fields.
 */
public interface ApiService {

    /**
     * Sends the shop, user and order ids; the answer's data are orders.
     */
    @FormUrlEncoded
    @POST("cancelOrderByUser")
    Call<JsonArrayResponse<PostOrderModel>> cancelOrderByUser(@Field("shop_id") String shopId, @Field("user_id") String userId,
                                                              @Field("order_id") String orderId);

    /**
     * Also sends the device id; the answer's data are cart items.
     */
    @FormUrlEncoded
    @POST("repeatOrderByUser")
    Call<JsonArrayResponse<CartItemModel>> repeatOrderByUser(@Field("shop_id") String shopId, @Field("user_id") String userId,
                                                             @Field("order_id") String orderId, @Field("device_id") String deviceId);
}
