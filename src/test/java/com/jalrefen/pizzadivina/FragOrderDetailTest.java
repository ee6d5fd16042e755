/*
 * Robolectric tests of the order screen that ActHome opens from its intent, talking to a
 * MockWebServer. setUp points ApiClient at the server and stores a user id and a device id. Each
 * test queues answers, launches ActHome with the example order, and taps views through RunApp.tap.
 * It then checks the views, the posted form bodies, the shown fragment, the cart and the stored
 * preferences. Answers are served in the order they were queued, one per request.
 */
package com.jalrefen.pizzadivina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalrefen.pizzadivina.activity.ActHome;
import com.jalrefen.pizzadivina.api.ApiClient;
import com.jalrefen.pizzadivina.fragment.FragMyOrders;
import com.jalrefen.pizzadivina.fragment.FragOrderSummary;
import com.jalrefen.pizzadivina.helpers.PreferenceConnector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Files;
import java.nio.file.Paths;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class FragOrderDetailTest {

    /**
     * A new server for each test, started in setUp on a free port and shut down in tearDown.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        // Set before any tap, so every client that ApiClient builds during the test posts to this
        // server.
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.url("/").toString());
        // commit writes synchronously, so both ids are stored before the first launch; the
        // requests below carry them as user_id=7 and device_id=device-1.
        PreferenceConnector.getPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("KEY_USER_ID", "7").putString("KEY_DEVICE_ID", "device-1").commit();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** Launches ActHome with the example order of two items, the given fields replaced. */
    private static ActHome launch(String... fieldsAndValues) throws Exception {
        JsonObject order = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/order.json")), "UTF-8")).getAsJsonObject();
        // Values come in name, value pairs and are set as JSON strings, matching PostOrderModel's
        // string fields. An odd count throws on the missing value.
        for (int i = 0; i < fieldsAndValues.length; i += 2) {
            order.addProperty(fieldsAndValues[i], fieldsAndValues[i + 1]);
        }
        return RunApp.launch(order.toString());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String tapAndReadSnackbar(Activity activity, int id) throws Exception {
        RunApp.tap(activity, id);
        // Each launch makes a new activity, so the snackbar text found here is the one this tap
        // caused.
        return text(activity, com.google.android.material.R.id.snackbar_text);
    }

    /**
     * data is pasted in as raw JSON, so callers pass an array literal such as "[]". The other
     * three values are quoted but not escaped, so they must not contain double quotes.
     */
    private void answer(String result, String message, String systemUpdate, String data) {
        server.enqueue(new MockResponse().setBody(String.format("{\"RESULT\":\"%s\",\"message\":\"%s\",\"systemUpdate\":\"%s\",\"data\":%s}",
                result, message, systemUpdate, data)));
    }

    @Test
    public void showsTheOrder() throws Exception {
        ActHome activity = launch();

        // These checks read the unchanged example order: title, heading, prices, the status in
        // green, the notes, the cancel action and both item rows.
        assertEquals("I miei ordini", text(activity, R.id.txtToolbarTitle));
        assertEquals("Ordine del 14/12/2026 / 20:30", text(activity, R.id.txtOrdersItemTitle));
        assertEquals("18.50 € ", text(activity, R.id.txtSubtotalPriceOrder));
        assertEquals("2.50 €", text(activity, R.id.txtDeliveryPriceOrder));
        assertEquals("Confermato", text(activity, R.id.txtOrderStatus));
        assertEquals(activity.getColor(R.color.colorGreen), ((TextView) activity.findViewById(R.id.txtOrderStatus)).getCurrentTextColor());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linearOrderNotes).getVisibility());
        assertEquals("Citofono rotto, chiamare", text(activity, R.id.txtNotesOrderData));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtCancelOrderItems).getVisibility());
        ListView list = activity.findViewById(R.id.listview_orderItemContainer);
        assertEquals(2, list.getChildCount());
        assertEquals("Diavola", ((TextView) list.getChildAt(1).findViewById(R.id.txtItemName)).getText().toString());
    }

    @Test
    public void hidesEmptyNotesUnknownStatusAndCancelOfAnOrderThatCannotBeCancelled() throws Exception {
        ActHome activity = launch("notes", "", "orderStatus", "9", "isCancel", "0");

        assertEquals(View.GONE, activity.findViewById(R.id.linearOrderNotes).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.txtOrderStatus).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.txtCancelOrderItems).getVisibility());
    }

    @Test
    public void cancelShowsTheOrderList() throws Exception {
        answer("YES", "", "0", "[]");
        ActHome activity = launch();

        RunApp.tap(activity, R.id.txtCancelOrderItems);

        // The form body carries the stored user id; a successful cancel then swaps in
        // FragMyOrders.
        assertEquals("shop_id=19&user_id=7&order_id=1042", server.takeRequest().getBody().readUtf8());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frameContainer) instanceof FragMyOrders);

        // Answers after the user left the screen; tapping the title waits for them.
        answer("YES", "", "0", "[]");
        activity = launch();
        // Using performClick instead of RunApp.tap leaves the answer undelivered, so it arrives
        // only after onStop. The later tap passes if handling that answer throws nothing.
        activity.findViewById(R.id.txtCancelOrderItems).performClick();
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnStop(activity);
        RunApp.tap(activity, R.id.txtToolbarTitle);

        // A failing answer that arrives after FragMyOrders has replaced the order screen;
        // commitNow puts FragMyOrders in place before the looper runs.
        server.enqueue(new MockResponse().setResponseCode(500));
        activity = launch();
        activity.findViewById(R.id.txtCancelOrderItems).performClick();
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.frameContainer, new FragMyOrders()).commitNow();
        RunApp.tap(activity, R.id.txtToolbarTitle);
    }

    @Test
    public void repeatPutsTheItemsInTheCartAndShowsTheSummary() throws Exception {
        answer("YES", "", "0", "[{\"itemName\":\"Diavola\",\"quantity\":\"1\",\"subTotal\":\"6.5\"}]");
        ActHome activity = launch();

        RunApp.tap(activity, R.id.txtRepeatOrder);

        // The repeat call adds the stored device id to the cancel call's fields.
        assertEquals("shop_id=19&user_id=7&order_id=1042&device_id=device-1", server.takeRequest().getBody().readUtf8());
        assertEquals("Diavola", activity.getCartItem().get(0).getItemName());
        assertEquals("1", text(activity, R.id.txtCartBadge));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frameContainer) instanceof FragOrderSummary);
        // The summary goes onto the back stack, so Back returns to the order.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void errorsShowTheirMessage() throws Exception {
        // Codes 101 and 102 map to their own texts through MessageStatusCode, and an HTTP 500 maps
        // to the default error text.
        answer("NO", "102", "0", "[]");
        assertEquals("Questo ordine non può più essere annullato", tapAndReadSnackbar(launch(), R.id.txtCancelOrderItems));
        answer("NO", "101", "0", "[]");
        assertEquals("Ordine non trovato", tapAndReadSnackbar(launch(), R.id.txtRepeatOrder));
        server.enqueue(new MockResponse().setResponseCode(500));
        assertEquals("Si è verificato un errore, riprova più tardi", tapAndReadSnackbar(launch(), R.id.txtCancelOrderItems));

        // systemUpdate "2" clears KEY_USER_ID and shows the maintenance dialog, even though RESULT
        // is "YES".
        answer("YES", "", "2", "[]");
        RunApp.tap(launch(), R.id.txtCancelOrderItems);
        assertNull(PreferenceConnector.readString(RuntimeEnvironment.getApplication(), "KEY_USER_ID", null));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        ActHome activity = launch();
        // With no active network, the tap shows its message without any answer queued.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals("Nessuna connessione a internet", tapAndReadSnackbar(activity, R.id.txtCancelOrderItems));
    }
}
