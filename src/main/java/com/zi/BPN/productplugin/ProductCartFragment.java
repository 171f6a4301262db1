package com.ZI.BPN.productplugin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ZI.BPN.mobileWorker.pojos.PRODUCT_ORDER;
import com.ZI.BPN.mobileWorker.pojos.ProductsDrafts;
import com.ZI.BPN.pojos.PRODUCT_DATA;
import com.ZI.BPN.utils.ObjectStorage;
import com.ZI.BPN.utils.SessionPrefs;
import com.zi.VedaAyurgram.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The product cart of a form item: the form sets the cart's key, the item and its maximum quantity
 * before it shows the cart; the cart is headed by the item's name. It has one line for each of
 * the session's products, whose quantity the user sets with "-" and "+", up to the maximum (none
 * when it is empty). Each change is kept at once as the order under the cart's key in the
 * ProductsDrafts stored for the item ("_" + item id), where the form collects it; the cart shows
 * the order's total with tax.
 */
public class ProductCartFragment extends Fragment {

    private boolean draft;
    private String cartKey;
    private String maxQuantity;
    private String itemId;
    private String itemName;
    /** The quantity of each product, by product id. */
    private final Map<String, Integer> quantities = new HashMap<>();
    private TextView total;

    public void setDraft(boolean draft) {
        this.draft = draft;
    }

    public void setCartKey(String cartKey) {
        this.cartKey = cartKey;
    }

    public void setMaxQuantity(String maxQuantity) {
        this.maxQuantity = maxQuantity;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.product_cart, container, false);
        ((TextView) view.findViewById(R.id.screen_title)).setText(itemName);
        total = view.findViewById(R.id.cart_total);
        PRODUCT_ORDER saved = stored().getListOfProducts().get(cartKey);
        if (saved != null) {
            for (PRODUCT_ORDER.OrderLine line : saved.getOrders().getOrder()) {
                quantities.put(line.getProduct_id(), line.getQuantity());
            }
        }
        LinearLayout lines = view.findViewById(R.id.cart_lines);
        for (PRODUCT_DATA product : SessionPrefs.getProducts(getActivity())) {
            lines.addView(line(product));
        }
        showTotal(order());
        view.findViewById(R.id.cart_done).setOnClickListener(v -> getFragmentManager().popBackStack());
        return view;
    }

    /** A product's line: its name, price and unit, then "-", its quantity and "+". */
    private View line(PRODUCT_DATA product) {
        LinearLayout line = new LinearLayout(getActivity());
        line.setOrientation(LinearLayout.HORIZONTAL);
        TextView name = new TextView(getActivity());
        name.setText(product.getPRODUCT_NAME() + "\n" + SessionPrefs.formatAmount(product.getPRICE()) + " / " + product.getUOM());
        TextView count = new TextView(getActivity());
        count.setPadding(24, 0, 24, 0);
        count.setText(String.valueOf(quantity(product)));
        Button less = stepButton("-");
        less.setOnClickListener(v -> change(product, -1, count));
        Button more = stepButton("+");
        more.setOnClickListener(v -> change(product, 1, count));
        line.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        line.addView(less);
        line.addView(count);
        line.addView(more);
        return line;
    }

    /** A narrow button, so the product's name keeps the line's room. */
    private Button stepButton(String text) {
        Button button = new Button(getActivity());
        button.setText(text);
        button.setMinWidth(0);
        button.setMinimumWidth(0);
        return button;
    }

    private int quantity(PRODUCT_DATA product) {
        Integer quantity = quantities.get(product.getPRODUCT_ID());
        return quantity != null ? quantity : 0;
    }

    /** Changes a product's quantity by step, within 0 and the maximum, and keeps the order. */
    private void change(PRODUCT_DATA product, int step, TextView count) {
        int quantity = quantity(product) + step;
        if (quantity < 0 || (maxQuantity != null && !maxQuantity.isEmpty() && quantity > Integer.parseInt(maxQuantity))) {
            return;
        }
        quantities.put(product.getPRODUCT_ID(), quantity);
        count.setText(String.valueOf(quantity));
        PRODUCT_ORDER order = order();
        ProductsDrafts drafts = stored();
        drafts.getListOfProducts().put(cartKey, order);
        ObjectStorage.save(drafts, getActivity(), "_" + itemId);
        showTotal(order);
    }

    /** The order of the products with a quantity, in the session's order. */
    private PRODUCT_ORDER order() {
        List<PRODUCT_ORDER.OrderLine> lines = new ArrayList<>();
        for (PRODUCT_DATA product : SessionPrefs.getProducts(getActivity())) {
            if (quantity(product) > 0) {
                lines.add(new PRODUCT_ORDER.OrderLine(product, quantity(product)));
            }
        }
        PRODUCT_ORDER.Orders orders = new PRODUCT_ORDER.Orders();
        orders.setOrder(lines);
        PRODUCT_ORDER order = new PRODUCT_ORDER();
        order.setOrders(orders);
        return order;
    }

    private void showTotal(PRODUCT_ORDER order) {
        double sum = 0;
        for (PRODUCT_ORDER.OrderLine line : order.getOrders().getOrder()) {
            sum += line.getTotal() + line.getTax();
        }
        total.setText("Total " + SessionPrefs.formatAmount(sum));
    }

    /** The item's stored ProductsDrafts, or a new empty one. */
    private ProductsDrafts stored() {
        ProductsDrafts drafts = (ProductsDrafts) ObjectStorage.load(ProductsDrafts.class.getSimpleName(), getActivity(), "_" + itemId);
        if (drafts == null) {
            drafts = new ProductsDrafts();
            drafts.setListOfProducts(new HashMap<String, PRODUCT_ORDER>());
        }
        return drafts;
    }
}
