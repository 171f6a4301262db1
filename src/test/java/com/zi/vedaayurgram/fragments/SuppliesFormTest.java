/*
 * Drives category 120, whose fields start other screens: a tabular list of item rows, a product
 * search, a herbs cart fragment, and asset and product choosers. Each chooser is opened from the
 * intent the form started, used, and its result handed back with back(). The test then checks the
 * fields the form filled. Cart quantities are read back from the ProductsDrafts that ObjectStorage
 * keeps, including after a failed submit.
 */
package com.zi.vedaayurgram.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ZI.BPN.CustomEditText;
import com.ZI.BPN.TabularActivity;
import com.ZI.BPN.mobileWorker.ProductSearchFragmentActivity;
import com.ZI.BPN.mobileWorker.pojos.PRODUCT_ORDER;
import com.ZI.BPN.mobileWorker.pojos.ProductsDrafts;
import com.ZI.BPN.utils.ObjectStorage;
import com.ZI.BPN.utils.SessionPrefs;
import com.zi.VedaAyurgram.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The stub's category 120: a table of items, a product search with its stock service, a cart, a product and an asset. */
@RunWith(RobolectricTestRunner.class)
public class SuppliesFormTest extends FormScreenTestBase {

    @Override
    protected String categoryId() {
        return "120";
    }

    /** Taps Add on the tabular screen: the form shows the row's page, emptied, its first field focused. */
    private void addRow(Intent table) {
        // Tapping Add and returning the result moves the form to page 1, the row's page. Its
        // fields are emptied, so a second row does not start with the first row's values.
        TabularActivity list = open(TabularActivity.class, table);
        list.findViewById(R.id.table_add).performClick();
        back(table, list);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("", field("Item", "Qty").getText().toString());
        assertTrue(field("Item", "Name").isFocused());
    }

    /** Fills the row's page and saves it: the form reopens the tabular screen. */
    private Intent save(String name, String qty) {
        // The returned intent is the form's new start of TabularActivity with the saved rows;
        // callers must open that one, not an earlier intent.
        field("Item", "Name").setText(name);
        field("Item", "Qty").setText(qty);
        tap("Item", "Save");
        return started(TabularActivity.class);
    }

    @Test
    public void rowsSavedInATableComeBackInItsListAndTheFieldCountsThem() {
        field("Order", "Items").performClick();
        Intent table = started(TabularActivity.class);
        addRow(table);
        table = save("Neem oil", "2");
        // table() renders the header and each row with " | " between columns.
        assertEquals("Name | Qty\nNeem oil | 2", table(open(TabularActivity.class, table)));

        // Leaving the row's page with the back key or its Back button reopens the list unchanged.
        addRow(table);
        // The back key on the row's page restarts the list with its rows unchanged, and so does
        // the page's Back button.
        main.onBackPressed();
        table = started(TabularActivity.class);
        assertEquals("Name | Qty\nNeem oil | 2", table(open(TabularActivity.class, table)));
        addRow(table);
        tap("Item", "Back");
        addRow(started(TabularActivity.class));
        table = save("Bala oil", "1");
        TabularActivity list = open(TabularActivity.class, table);
        assertEquals("Name | Qty\nNeem oil | 2\nBala oil | 1", table(list));

        // Done returns to page 0, and the field counts the rows: two rows give " 2 item(s)
        // selected.", with a leading space.
        list.findViewById(R.id.table_done).performClick();
        back(table, list);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(" 2 item(s) selected.", field("Order", "Items").getText().toString());
    }

    @Test
    public void aFoundProductFillsItsFieldsAndItsStockComesFromTheService() throws Exception {
        field("Order", "Product").performClick();
        Intent search = started(ProductSearchFragmentActivity.class);
        ProductSearchFragmentActivity screen = open(ProductSearchFragmentActivity.class, search);
        ((EditText) screen.findViewById(R.id.pick_search)).setText("TRIPHALA");
        ListView found = screen.findViewById(R.id.pick_list);
        assertEquals(1, found.getCount());
        shadowOf(found).performItemClick(0);
        back(search, screen);

        // The pick fills the name, id, charge and unit at once. The stock comes later from the
        // stock service, so it is polled with waitFor.
        assertEquals("Triphala tablets", field("Order", "Product").getText().toString());
        assertEquals("P-101", field("Order", "Product").getP_PROD_ID());
        assertEquals("150.00", field("Order", "Charge").getText().toString());
        assertEquals("box", field("Order", "Unit").getText().toString());
        waitFor(() -> field("Order", "Stock").getText().toString().equals("12 box in stock"));
    }

    /** Opens the herbs cart, taps the second product's "+" the given times; the cart's view. */
    private View orderHerbs(int taps) {
        field("Order", "Herbs order").performClick();
        // Idling the main looper runs the fragment transaction, so the PRODUCT_CART fragment has a
        // view before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        View cart = main.getSupportFragmentManager().findFragmentByTag("PRODUCT_CART").getView();
        // The "+" buttons are collected in view order, so index 1 is the second product's.
        List<Button> more = new ArrayList<>();
        for (Button button : views(cart, Button.class)) {
            if (button.getText().toString().equals("+")) {
                more.add(button);
            }
        }
        for (int i = 0; i < taps; i++) {
            more.get(1).performClick();
        }
        return cart;
    }

    @Test
    public void cartQuantitiesUpToTheItemsMaximumGoIntoTheAnswers() {
        // Four taps stop at the item's maximum of three: 3 × 150.00 = 450.00, plus 18% tax of
        // 81.00, gives 531.00.
        View cart = orderHerbs(4);
        CustomEditText herbs = field("Order", "Herbs order");
        // Three boxes at most, 150.00 each and 18% tax.
        assertEquals("Total 531.00", ((TextView) cart.findViewById(R.id.cart_total)).getText().toString());
        main.onBackPressed();

        // The form collects its answers before it opens the cart again.
        herbs.performClick();
        ProductsDrafts answers = (ProductsDrafts) ObjectStorage.load(ProductsDrafts.class.getSimpleName(), app, "_" + SessionPrefs.getDraftKey(app));
        // The cart's order is kept in the draft under "120_HERBS", with its quantity and grand
        // total.
        PRODUCT_ORDER order = answers.getListOfProducts().get("120_HERBS");
        assertEquals(3, order.getOrders().getOrder().get(0).getQuantity());
        assertEquals("531.00", order.getOrders().getGrand_total());
    }

    @Test
    public void aFailedSubmitKeepsTheCartsOrder() throws Exception {
        orderHerbs(1);
        main.onBackPressed();
        // An access key the stub never issued makes the submit fail.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("P_ACCESS_KEY", "dropped").commit();
        tap("Order", "Submit");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("The report could not be submitted.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

        // The draft still holds the quantity of 1 after the failure, so a failed submit does not
        // clear the cart.
        ProductsDrafts cart = (ProductsDrafts) ObjectStorage.load(ProductsDrafts.class.getSimpleName(), app, "_1217");
        assertEquals(1, cart.getListOfProducts().get("120_HERBS").getOrders().getOrder().get(0).getQuantity());
    }

    @Test
    public void aChosenAssetAndProductOfTheModuleFillTheirFields() {
        // Each case gives the field label, the chooser activity it starts, the list position to
        // click and the text expected in the field.
        Object[][] cases = {
            {"Equipment", AddAssetActivity.class, 1, "Oil warmer"},
            {"Dispensed product", AddProductActivity.class, 0, "Ashwagandha powder"},
        };
        for (Object[] c : cases) {
            // asSubclass checks at run time that the class is an Activity before it is passed to
            // started() and open().
            Class<? extends Activity> chooser = ((Class<?>) c[1]).asSubclass(Activity.class);
            field("Order", (String) c[0]).performClick();
            Intent pick = started(chooser);
            assertEquals("SUPPLY", pick.getStringExtra("MODULE_TYPE"));
            Activity screen = open(chooser, pick);
            ListView list = screen.findViewById(R.id.pick_list);
            assertEquals(2, list.getCount());
            shadowOf(list).performItemClick((Integer) c[2]);
            back(pick, screen);
            assertEquals(c[3], field("Order", (String) c[0]).getText().toString());
        }
    }
}
