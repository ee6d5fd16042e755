package com.jalrefen.pizzadivina.fragment;

import androidx.fragment.app.Fragment;

/**
 * The user's order list. It is not part of this app: an empty screen stands in its place.
 */
public class FragMyOrders extends Fragment {
}
