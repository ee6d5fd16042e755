/*
 * Binds each OrderItemModel to a recycled or newly inflated row_order_detail row, showing the
 * name, the quantity after "x ", and the subtotal with two decimals and the euro string.
 */
package com.jalrefen.pizzadivina.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalrefen.pizzadivina.R;
import com.jalrefen.pizzadivina.model.OrderItemModel;

import java.util.ArrayList;
import java.util.Locale;

/**
 * A row per order item: its name, quantity and subtotal.
 */
public class OrderDetailAdapter extends ArrayAdapter<OrderItemModel> {

    public OrderDetailAdapter(Context context, ArrayList<OrderItemModel> list) {
        super(context, R.layout.row_order_detail, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_order_detail, parent, false);
        }
        // The subtotal string is parsed as a float and printed with Locale.ENGLISH, so "6.5"
        // becomes "6.50" with a dot in any device locale. A null or non-numeric subtotal makes
        // parseFloat throw.
        OrderItemModel item = getItem(position);
        ((TextView) convertView.findViewById(R.id.txtItemName)).setText(item.getItemName());
        ((TextView) convertView.findViewById(R.id.txtItemQuantity)).setText("x " + item.getQuantity());
        ((TextView) convertView.findViewById(R.id.txtItemSubTotal)).setText(String.format(Locale.ENGLISH, "%.2f %s", Float.parseFloat(item.getSubTotal()), getContext().getString(R.string.euro)));
        return convertView;
    }
}
