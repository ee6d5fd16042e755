/*
 * Parses the order JSON from the launching intent into a PostOrderModel and shows it in a new
 * FragOrderDetail in frameContainer. Fragments then call back into the activity to set the title,
 * swap screens, and read or replace the cart. The cart list lives only here, so after changing it
 * a fragment must call updateBadges for the badge to follow.
 */
package com.jalrefen.pizzadivina.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.jalrefen.pizzadivina.R;
import com.jalrefen.pizzadivina.fragment.FragOrderDetail;
import com.jalrefen.pizzadivina.model.CartItemModel;
import com.jalrefen.pizzadivina.model.PostOrderModel;

import java.util.ArrayList;

/**
 * Hosts the fragments under a toolbar with the title and the cart badge, and keeps the cart. The
 * order to show comes as the server's JSON in the intent's EXTRA_ORDER.
 */
public class ActHome extends AppCompatActivity {

    public static final String EXTRA_ORDER = "order";

    private ArrayList<CartItemModel> cartItem = new ArrayList<>();
    private TextView txtToolbarTitle, txtCartBadge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_home);
        txtToolbarTitle = findViewById(R.id.txtToolbarTitle);
        txtCartBadge = findViewById(R.id.txtCartBadge);

        String order = getIntent().getStringExtra(EXTRA_ORDER);
        // Without the extra, nothing is committed and the container stays empty.
        if (order != null) {
            FragOrderDetail fragOrderDetail = new FragOrderDetail();
            // The parsed order is set on the fragment's field before the transaction, so it is
            // already there when the fragment builds its view.
            fragOrderDetail.mOrderItemlist = new Gson().fromJson(order, PostOrderModel.class);
            switchContent(fragOrderDetail, "FragOrderDetail", false);
        }
    }

    public void setUpToolBar(Fragment fragment, String title) {
        txtToolbarTitle.setText(title);
    }

    public void switchContent(Fragment fragment, String tag, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.frameContainer, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        // commitAllowingStateLoss does not throw once the state is saved, so a screen swap caused
        // by a server answer that arrives after onStop still goes through. The commit itself runs
        // later on the main looper.
        transaction.commitAllowingStateLoss();
    }

    public ArrayList<CartItemModel> getCartItem() {
        return cartItem;
    }

    public void setCartItem(ArrayList<CartItemModel> cartItem) {
        this.cartItem = cartItem;
    }

    public void updateBadges() {
        txtCartBadge.setText(String.valueOf(cartItem.size()));
        // A size of 0 hides the badge, so an empty cart never shows "0".
        txtCartBadge.setVisibility(cartItem.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void showMaintanenceDialog() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.maintenance_message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> finishAffinity())
                .show();
    }
}
