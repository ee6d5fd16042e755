/*
 * Maps the status code to a string resource and shows that text in a long snackbar.
 */
package com.jalrefen.pizzadivina.helpers;

import android.content.Context;

import com.google.android.material.snackbar.Snackbar;
import com.jalrefen.pizzadivina.R;

/**
 * Shows the text for the status code that the server sends in a "NO" answer's message.
 */
public class MessageStatusCode {

    public static void showErrorMessageByStatusCode(String statusCode, Context context) {
        // Any code other than "101" or "102", null included, keeps the default error text. Calling
        // equals on the literals avoids dereferencing a null code.
        int message = R.string.default_error;
        if ("101".equals(statusCode)) {
            message = R.string.order_not_found;
        } else if ("102".equals(statusCode)) {
            message = R.string.order_not_cancellable;
        }
        CommonUtils.showSnackbarWithoutView(context.getString(message), context, Snackbar.LENGTH_LONG);
    }
}
