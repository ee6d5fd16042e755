/*
 * Builds a plain ListView over a copy of the hosting ActHome's cart, with OrderDetailAdapter
 * making the rows.
 */
package com.jalrefen.pizzadivina.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.jalrefen.pizzadivina.activity.ActHome;
import com.jalrefen.pizzadivina.adapter.OrderDetailAdapter;
import com.jalrefen.pizzadivina.model.OrderItemModel;

import java.util.ArrayList;

/**
 * Lists ActHome's cart items with their name, quantity and subtotal.
 */
public class FragOrderSummary extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        // The copy into an OrderItemModel list works because CartItemModel extends that class.
        // Cart changes made after the view is created do not reach this list.
        listView.setAdapter(new OrderDetailAdapter(getActivity(), new ArrayList<OrderItemModel>(((ActHome) getActivity()).getCartItem())));
        return listView;
    }
}
