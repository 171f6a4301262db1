package com.zi.vedaayurgram.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zi.VedaAyurgram.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Chooses one of the session's entries of the module the screen is opened for (extra
 * "MODULE_TYPE", the category's code). Choosing one ends the screen with RESULT_OK and the entry
 * under the subclass's extra.
 */
abstract class ModulePickActivity<T extends Serializable> extends AppCompatActivity {

    /** The session's entries of every module. */
    abstract List<T> entries();

    abstract String module(T entry);

    abstract String name(T entry);

    /** The extra that carries the chosen entry back. */
    abstract String resultExtra();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pick_screen);
        String module = getIntent().getStringExtra("MODULE_TYPE");
        ((TextView) findViewById(R.id.screen_title)).setText(module);
        findViewById(R.id.pick_search).setVisibility(View.GONE);
        List<T> shown = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (T entry : entries()) {
            if (module(entry).equals(module)) {
                shown.add(entry);
                names.add(name(entry));
            }
        }
        ListView list = findViewById(R.id.pick_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            setResult(RESULT_OK, new Intent().putExtra(resultExtra(), shown.get(position)));
            finish();
        });
    }
}
