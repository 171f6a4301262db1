package com.zi.vedaayurgram.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ZI.BPN.pojos.PRODUCT_DATA;
import com.ZI.BPN.utils.SessionPrefs;
import com.zi.VedaAyurgram.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Chooses the product of a form's PRODUCTS field: lists the session's products of the module it
 * is opened for (extra "MODULE_TYPE", the category's code). Choosing one ends the screen with
 * RESULT_OK and the product as "PRODUCT_DATA".
 */
public class AddProductActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pick_screen);
        String module = getIntent().getStringExtra("MODULE_TYPE");
        ((TextView) findViewById(R.id.screen_title)).setText(module);
        findViewById(R.id.pick_search).setVisibility(View.GONE);
        List<PRODUCT_DATA> products = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (PRODUCT_DATA product : SessionPrefs.getProducts(this)) {
            if (product.getMODULE_TYPE().equals(module)) {
                products.add(product);
                names.add(product.getPRODUCT_NAME());
            }
        }
        ListView list = findViewById(R.id.pick_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            setResult(RESULT_OK, new Intent().putExtra("PRODUCT_DATA", products.get(position)));
            finish();
        });
    }
}
