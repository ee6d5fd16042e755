/*
 * Shows one order, the PostOrderModel placed in mOrderItemlist before the fragment appears, and
 * lets the user cancel it or order it again. onCreateView inflates the layout once and keeps it.
 * The first onActivityCreated runs initViews, which finds the views, fills them through setData,
 * sets typefaces and wires the two buttons. Cancel and repeat each send a Retrofit request. A "2"
 * systemUpdate in either reply clears the user details and shows the maintenance dialog. Otherwise
 * success switches the host ActHome to FragMyOrders after a cancel, or loads the returned cart and
 * opens FragOrderSummary after a repeat.
 */
package com.jalrefen.pizzadivina.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.jalrefen.pizzadivina.CommonBean.JsonArrayResponse;
import com.jalrefen.pizzadivina.R;
import com.jalrefen.pizzadivina.activity.ActHome;
import com.jalrefen.pizzadivina.adapter.OrderDetailAdapter;
import com.jalrefen.pizzadivina.api.ApiClient;
import com.jalrefen.pizzadivina.app.MyAndroidApp;
import com.jalrefen.pizzadivina.helpers.CommonUtils;
import com.jalrefen.pizzadivina.helpers.MessageStatusCode;
import com.jalrefen.pizzadivina.helpers.PreferenceConnector;
import com.jalrefen.pizzadivina.model.CartItemModel;
import com.jalrefen.pizzadivina.model.OrderItemModel;
import com.jalrefen.pizzadivina.model.PostOrderModel;
import com.jalrefen.pizzadivina.view.MyScrollListView;

import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles clicks for the cancel and repeat labels itself; onClick tells them apart by view id.
 */
public class FragOrderDetail extends Fragment implements View.OnClickListener{

    /**
     * Must be non-null before the first onActivityCreated, because setData reads it without a
     * check; cancelOrderApi and repeatOrderApi also take its order id.
     */
    public PostOrderModel mOrderItemlist;
    private Context mContext;
    private String deviceId;
    /**
     * Set once the views are bound, so later onActivityCreated calls on the same instance do not
     * look up views or run setData again.
     */
    private boolean mAlreadyLoaded;
    private View rootView;
    private TextView txtOrdersItemTitle, txtSubtotalOrder, txtSubtotalPriceOrder, txtdeliveryCostStringOrder, txtDeliveryPriceOrder,
            txtDiscountCostStringOrder, txtDiscountPriceDataOrder, txtTotalOrder, txtNotesOrder, txtNotesOrderData, txtTotalPriceOrder,
            txtLoyaltyCostStringOrder, txtLoyaltyPriceDataOrder, txtOrderStatus, txtCancelOrderItems, txtRepeatOrder,
            txtWalletStringOrder, txtWalletPriceDataOrder;
    private RelativeLayout relativeDeliveryCostOrder, relativeDiscountCostOrder, relativeLoyaltyCostOrder;
    private LinearLayout linearOrderNotes;
    private MyScrollListView listviewOrderItemContainer;
    private Integer clickPosition;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the first inflated view for later view creations, so the view references stored by
        // initViews still point into the layout that is returned.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_order_detail, container, false);
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // mContext is also captured only here, so it keeps the activity seen on the first run.
        if (!mAlreadyLoaded) {
            mContext = getActivity();
            mAlreadyLoaded = true;
            initViews();
        }

        // Runs on every onActivityCreated, not only the first, so the toolbar is set up with the
        // my_orders title each time this screen comes back.
        if (mContext != null) {
            ((ActHome) mContext).setUpToolBar(new FragOrderDetail(), getResources().getString(R.string.my_orders));
        }
    }

    private void initViews() {
        // Empty when no device id was stored; only repeatOrderByUser sends it.
        deviceId = PreferenceConnector.readString(mContext, "KEY_DEVICE_ID", "");

        // Every lookup must come before setData and setFonts, which write to these fields straight
        // away.
        txtOrdersItemTitle = rootView.findViewById(R.id.txtOrdersItemTitle);
        listviewOrderItemContainer = rootView.findViewById(R.id.listview_orderItemContainer);

        /************************************* CART UI *************************************/
        txtSubtotalOrder = rootView.findViewById(R.id.txtSubtotalOrder);
        txtSubtotalPriceOrder = rootView.findViewById(R.id.txtSubtotalPriceOrder);

        txtdeliveryCostStringOrder = rootView.findViewById(R.id.txtdeliveryCostStringOrder);
        txtDeliveryPriceOrder = rootView.findViewById(R.id.txtDeliveryPriceOrder);

        txtDiscountCostStringOrder = rootView.findViewById(R.id.txtDiscountCostStringOrder);
        txtDiscountPriceDataOrder = rootView.findViewById(R.id.txtDiscountPriceDataOrder);

        txtTotalOrder = rootView.findViewById(R.id.txtTotalOrder);
        txtNotesOrder = rootView.findViewById(R.id.txtNotesOrder);
        txtNotesOrderData = rootView.findViewById(R.id.txtNotesOrderData);
        txtTotalPriceOrder = rootView.findViewById(R.id.txtTotalPriceOrder);

        txtLoyaltyCostStringOrder = rootView.findViewById(R.id.txtLoyaltyCostStringOrder);
        txtLoyaltyPriceDataOrder = rootView.findViewById(R.id.txtLoyaltyPriceDataOrder);
        txtOrderStatus = rootView.findViewById(R.id.txtOrderStatus);
        txtCancelOrderItems = rootView.findViewById(R.id.txtCancelOrderItems);
        txtRepeatOrder = rootView.findViewById(R.id.txtRepeatOrder);
        txtWalletStringOrder = rootView.findViewById(R.id.txtWalletStringOrder);
        txtWalletPriceDataOrder = rootView.findViewById(R.id.txtWalletPriceDataOrder);

        relativeDeliveryCostOrder = rootView.findViewById(R.id.relativeDeliveryCostOrder);
        relativeDiscountCostOrder = rootView.findViewById(R.id.relativeDiscountCostOrder);
        relativeLoyaltyCostOrder = rootView.findViewById(R.id.relativeLoyaltyCostOrder);

        linearOrderNotes = rootView.findViewById(R.id.linearOrderNotes);

        // Fills the views with the order's values before the fonts are applied and the click
        // listeners are attached.
        setData();
        setFonts();

        listviewOrderItemContainer.setFocusable(false);
        txtCancelOrderItems.setOnClickListener(this);
        txtRepeatOrder.setOnClickListener(this);
    }

    /**
     * Headings (title, total label, subtotal label, notes label) get the bold font; amounts, cost
     * labels, status and both action labels get Roboto regular.
     */
    private void setFonts() {
        txtOrdersItemTitle.setTypeface(MyAndroidApp.getInstance().getBoldFont());
        txtTotalOrder.setTypeface(MyAndroidApp.getInstance().getBoldFont());

        txtSubtotalOrder.setTypeface(MyAndroidApp.getInstance().getBoldFont());
        txtSubtotalPriceOrder.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());

        txtdeliveryCostStringOrder.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
        txtDeliveryPriceOrder.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());

        txtDiscountCostStringOrder.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
        txtDiscountPriceDataOrder.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());

        txtTotalPriceOrder.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());

        txtLoyaltyCostStringOrder.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
        txtLoyaltyPriceDataOrder.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());

        txtNotesOrder.setTypeface(MyAndroidApp.getInstance().getBoldFont());
        txtNotesOrderData.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());

        txtOrderStatus.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
        txtRepeatOrder.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
        txtCancelOrderItems.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());

        txtWalletStringOrder.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
        txtWalletPriceDataOrder.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());

    }

    private void setData(){


        PostOrderModel orderItem = mOrderItemlist;
        // Builds a title of the form "<order_delivery_item text> <bookDate> / <deliveryTime>".
        txtOrdersItemTitle.setText(String.format("%s %s / %s", mContext.getResources().getString(R.string.order_delivery_item), orderItem.getBookDate(), orderItem.getDeliveryTime()));

        // The subtotal is added up here from each item's subTotal string and not read from the
        // order. For example, items "7.50" and "4.00" give 11.5, and an empty item list gives 0. A
        // non-numeric subTotal makes parseFloat throw.
        float totalCartPrice = 0.0f;

        for (int i =0;i < orderItem.getItemDetail().size() ;i++){
            totalCartPrice += Float.parseFloat(orderItem.getItemDetail().get(i).getSubTotal())  ;
        }

        // Locale.ENGLISH keeps '.' as the decimal mark on any device locale, and %.2f rounds to
        // two places, so 11.5 shows as "11.50" followed by the euro string and a trailing space.
        txtSubtotalPriceOrder.setText(String.format(Locale.ENGLISH, "%.2f %s ", totalCartPrice , mContext.getResources().getString(R.string.euro)));

        // Delivery, discount, total, loyalty and wallet amounts come straight from the server
        // strings. Each is parsed and formatted like the subtotal, and none is recomputed here.
        txtDeliveryPriceOrder.setText(String.format(Locale.ENGLISH, "%.2f %s", Float.parseFloat(orderItem.getDeliveryPrice()), mContext.getResources().getString(R.string.euro)));

        txtDiscountPriceDataOrder.setText(String.format(Locale.ENGLISH, "%.2f %s", Float.parseFloat(orderItem.getDiscountPrice()), mContext.getResources().getString(R.string.euro)));

        txtTotalPriceOrder.setText(String.format(Locale.ENGLISH, "%.2f %s", Float.parseFloat(orderItem.getTotalPrice()), mContext.getResources().getString(R.string.euro)));

        txtLoyaltyPriceDataOrder.setText(String.format(Locale.ENGLISH, "%.2f %s", Float.parseFloat(orderItem.getLoyaltyPrice()), mContext.getResources().getString(R.string.euro)));

        //For Wallet Amount Display
        txtWalletPriceDataOrder.setText(String.format(Locale.ENGLISH, "%.2f %s", Float.parseFloat(orderItem.getWalletAmount()), mContext.getResources().getString(R.string.euro)));


        // The notes block is made visible only for non-empty notes; with empty notes it keeps
        // whatever visibility the layout gives it.
        if (!orderItem.getNotes().equals("")){
            linearOrderNotes.setVisibility(View.VISIBLE);
            txtNotesOrderData.setText(orderItem.getNotes());
        }

        // Status codes "0" to "7" each map to an Italian label and a text colour. Any other code
        // leaves status empty.
        String status = "";

        // For example, "0" gives "In attesa" in orange, "2" gives "Confermato" in green and "3"
        // gives "Completato" in dark green.
        if (orderItem.getOrderStatus().equals("0")){
            status = "In attesa";
            txtOrderStatus.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimaryOrange));
        }else if (orderItem.getOrderStatus().equals("1")){
            status = "Rifiutato";
            txtOrderStatus.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimaryOrange));
        }else if (orderItem.getOrderStatus().equals("2")){
            status = "Confermato";
            txtOrderStatus.setTextColor(ContextCompat.getColor(mContext, R.color.colorGreen));
        }else if (orderItem.getOrderStatus().equals("3")){
            status = "Completato";
            txtOrderStatus.setTextColor(ContextCompat.getColor(mContext, R.color.colorDarkGreen));
        }else if (orderItem.getOrderStatus().equals("4")){
            status = "Pagamento in attesa";
            txtOrderStatus.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimaryOrange));
        }else if (orderItem.getOrderStatus().equals("5")){
            status = "Pagamento non andato a buon fine";
            txtOrderStatus.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimaryOrange));
        }else if(orderItem.getOrderStatus().equals("6")){
            status = "Cancellato";
            txtOrderStatus.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimaryOrange));
        }else if (orderItem.getOrderStatus().equals("7")){
            status = "Consegnato";
            txtOrderStatus.setTextColor(ContextCompat.getColor(mContext, R.color.colorGreen));
        }


        // With an unmapped status code this is skipped, so the status view keeps its layout
        // visibility and text.
        if (!status.equals("")){
            txtOrderStatus.setVisibility(View.VISIBLE);
            txtOrderStatus.setText(status);
        }

        /*If true order is cancellable*/
        txtCancelOrderItems.setVisibility(View.GONE);
        // The label is hidden first, so only an isCancel of exactly "1" makes it visible.
        if (orderItem.getIsCancel().equals("1")){
            txtCancelOrderItems.setVisibility(View.VISIBLE);
        }

        // addAll copies the order's items into a new ArrayList, so the adapter gets its own list
        // rather than the model's.
        ArrayList<OrderItemModel> oiList = new ArrayList<>();
        oiList.addAll(orderItem.getItemDetail());
        OrderDetailAdapter odAdapter = new OrderDetailAdapter(mContext, oiList);
        listviewOrderItemContainer.setAdapter(odAdapter);
    }

    /**
     * Asks the server to cancel the order shown, identified by its order id and the stored user
     * id.
     */
    private void cancelOrderApi() {
        String orderId = mOrderItemlist.getOrderId();

        // When offline, shows no_network_error and sends nothing.
        if (CommonUtils.isConnectingToInternet(mContext)) {
            // The loader is shown before the request is queued, and every callback path dismisses
            // it first.
            CommonUtils.showLoader(mContext);
            Callback<JsonArrayResponse<PostOrderModel>> callback = new Callback<JsonArrayResponse<PostOrderModel>>() {
                @Override
                public void onResponse(Call<JsonArrayResponse<PostOrderModel>> call, final Response<JsonArrayResponse<PostOrderModel>> response) {
                    CommonUtils.dismissLoader();
                    // Retrofit leaves the body null for non-2xx responses, so those end here with
                    // the generic error.
                    if (response.body() == null) {
                        // Shows default_error and stops.
                        CommonUtils.showSnackbarWithoutView(mContext.getString(R.string.default_error), mContext, Snackbar.LENGTH_LONG);
                        return;
                    }
                    // Checked before the response code and RESULT, so a maintenance reply always
                    // takes precedence over the outcome of the cancel.
                    if (response.body().getSystemUpdate().equals("2")){
                        CommonUtils.clearUserDetail(mContext);
                        ((ActHome) mContext).showMaintanenceDialog();
                        return;
                    }

                    // Only HTTP 200 goes on; any other code that still has a body falls through
                    // with the loader gone and no further message.
                    if (response.code() == 200) {
                        Log.e("FragOrderDetail", "url       ===== " + call.request().url());
                        Log.e("FragOrderDetail", "response  ===== " + new Gson().toJson(response.body()));
                        // RESULT is compared without regard to case. "YES" returns to the order
                        // list, and any other value passes the server message to MessageStatusCode
                        // to show the matching error.
                        if (response.body().getRESULT().equalsIgnoreCase("YES")){
                            ((ActHome) mContext).switchContent(new FragMyOrders(), "FragMyOrders", false);
                        }else {
                            /*==========Message Status Code=========*/
                            MessageStatusCode.showErrorMessageByStatusCode(response.body().getMessage(), mContext);
                        }
                    }
                }

                // Reached on a network failure or when the reply cannot be converted; both show
                // the generic error.
                @Override
                public void onFailure(Call<JsonArrayResponse<PostOrderModel>> call, Throwable t) {
                    CommonUtils.dismissLoader();
                    CommonUtils.showSnackbarWithoutView(mContext.getString(R.string.default_error), mContext, Snackbar.LENGTH_LONG);
                }
            };

            // The user id defaults to an empty string when none is stored.
            ApiClient.getClient().cancelOrderByUser("19", PreferenceConnector.readString(mContext, "KEY_USER_ID", ""), orderId)
                    .enqueue(callback);
        } else {
            CommonUtils.showSnackbarWithoutView(getString(R.string.no_network_error), mContext, Snackbar.LENGTH_LONG);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the cancel and repeat labels have this listener; any other id falls through and
        // does nothing.
        switch (v.getId()){
            case R.id.txtCancelOrderItems:
                cancelOrderApi();
                break;

            case R.id.txtRepeatOrder:
                repeatOrderApi();
                break;
        }
    }

    /**
     * Asks the server to rebuild the cart from the order shown; the reply carries the resulting
     * cart items.
     */
    private void repeatOrderApi() {
        String orderid = mOrderItemlist.getOrderId();

        // Follows the same offline, loader and error flow as cancelOrderApi.
        if (CommonUtils.isConnectingToInternet(mContext)) {
            CommonUtils.showLoader(mContext);
            Callback<JsonArrayResponse<CartItemModel>> callback = new Callback<JsonArrayResponse<CartItemModel>>() {
                @Override
                public void onResponse(Call<JsonArrayResponse<CartItemModel>> call, final Response<JsonArrayResponse<CartItemModel>> response) {
                    CommonUtils.dismissLoader();
                    // Shows default_error and stops.
                    if (response.body() == null) {
                        CommonUtils.showSnackbarWithoutView(mContext.getString(R.string.default_error), mContext, Snackbar.LENGTH_LONG);
                        return;
                    }
                    // A maintenance reply again takes precedence over the result of the repeat.
                    if (response.body().getSystemUpdate().equals("2")){
                        CommonUtils.clearUserDetail(mContext);
                        ((ActHome) mContext).showMaintanenceDialog();
                        return;
                    }
                    // Only HTTP 200 goes on; other codes with a body end without a message.
                    if (response.code() == 200) {
                        Log.e("FragOrderDetail", "url       ===== " + call.request().url());
                        Log.e("FragOrderDetail", "response  ===== " + new Gson().toJson(response.body()));
                        // A non-"YES" RESULT passes the server message to MessageStatusCode.
                        if (response.body().getRESULT().equalsIgnoreCase("YES")){
                            // The returned items are copied into a new list and handed to ActHome
                            // as its cart. Badges are updated next, and only then is
                            // FragOrderSummary opened, so the summary opens with the new cart
                            // already set.
                            ArrayList<CartItemModel> list = new ArrayList<>();
                            list.addAll(response.body().getData());

                            ((ActHome) mContext).setCartItem(list);
                            ((ActHome)mContext).updateBadges();

                            ((ActHome) mContext).switchContent(new FragOrderSummary(), "FragOrderSummary", true);
                        }else {
                            /*==========Message Status Code=========*/
                            MessageStatusCode.showErrorMessageByStatusCode(response.body().getMessage(), mContext);
                        }
                    }
                }

                // Shows the same generic error as a cancel failure.
                @Override
                public void onFailure(Call<JsonArrayResponse<CartItemModel>> call, Throwable t) {
                    CommonUtils.dismissLoader();
                    CommonUtils.showSnackbarWithoutView(mContext.getString(R.string.default_error), mContext, Snackbar.LENGTH_LONG);
                }
            };

            // Unlike the cancel call, this request also sends deviceId, read from preferences in
            // initViews.
            ApiClient.getClient()
                    .repeatOrderByUser("19", PreferenceConnector.readString(mContext, "KEY_USER_ID", ""), orderid, deviceId)
                    .enqueue(callback);
        } else {
            CommonUtils.showSnackbarWithoutView(getString(R.string.no_network_error), mContext, Snackbar.LENGTH_LONG);
        }
    }
}
