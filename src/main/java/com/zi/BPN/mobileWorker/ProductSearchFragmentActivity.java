/*
 * Filters the session's product list by the text in the search field and lists each matching
 * product with its price and unit. show rebuilds two parallel lists, the PRODUCT_DATA objects and
 * their display strings, so the position of a tapped row picks the same product in both. choose
 * returns that product's fields to the caller and closes the screen.
 */
package com.ZI.BPN.mobileWorker;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ZI.BPN.pojos.PRODUCT_DATA;
import com.ZI.BPN.utils.SessionPrefs;
import com.zi.VedaAyurgram.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The product search of a PRODUCT_SEARCH field, headed by the field's name (extra "HEADER"): it
 * lists the session's products whose name holds the typed text (case ignored). Choosing one ends
 * the screen with RESULT_OK and VALUE (its name), CODE (its id), CHARGE (its price) and
 * CHARGE_UOM (its unit).
 */
public class ProductSearchFragmentActivity extends AppCompatActivity {

    /**
     * Kept in the same order as the adapter's strings, so each index names the same product in
     * both lists.
     */
    private final List<PRODUCT_DATA> shown = new ArrayList<>();
    private ArrayAdapter<String> names;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pick_screen);
        ((TextView) findViewById(R.id.screen_title)).setText(getIntent().getStringExtra("HEADER"));
        names = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView list = findViewById(R.id.pick_list);
        list.setAdapter(names);
        list.setOnItemClickListener((parent, view, position, id) -> choose(shown.get(position)));
        ((EditText) findViewById(R.id.pick_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit filters again from scratch and reads the products from SessionPrefs
                // again.
                show(s.toString());
            }
        });
        // Empty text matches every product, because any string contains "", so the list starts
        // full.
        show("");
    }

    private void show(String text) {
        // Both lists are cleared together so that their indexes stay aligned.
        shown.clear();
        names.clear();
        for (PRODUCT_DATA product : SessionPrefs.getProducts(this)) {
            // Lower-casing both sides with Locale.ROOT makes the match ignore case without
            // locale-specific rules, so "asp" matches "Aspirin".
            if (product.getPRODUCT_NAME().toLowerCase(Locale.ROOT).contains(text.toLowerCase(Locale.ROOT))) {
                shown.add(product);
                names.add(product.getPRODUCT_NAME() + "  " + SessionPrefs.formatAmount(product.getPRICE()) + " / " + product.getUOM());
            }
        }
    }

    private void choose(PRODUCT_DATA product) {
        Intent result = new Intent();
        result.putExtra("VALUE", product.getPRODUCT_NAME());
        result.putExtra("CODE", product.getPRODUCT_ID());
        // Uses the same formatAmount as the listed row, so the returned charge matches the price
        // the user saw.
        result.putExtra("CHARGE", SessionPrefs.formatAmount(product.getPRICE()));
        result.putExtra("CHARGE_UOM", product.getUOM());
        setResult(RESULT_OK, result);
        finish();
    }
}
