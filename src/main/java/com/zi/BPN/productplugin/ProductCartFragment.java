package com.ZI.BPN.productplugin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zi.VedaAyurgram.R;

/**
 * The product cart of a form item: the form sets the cart's key, the item and its maximum quantity
 * before it shows the cart; the cart is headed by the item's name.
 */
public class ProductCartFragment extends Fragment {

    private boolean draft;
    private String cartKey;
    private String maxQuantity;
    private String itemId;
    private String itemName;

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
        View view = inflater.inflate(R.layout.plain_screen, container, false);
        ((TextView) view.findViewById(R.id.screen_title)).setText(itemName);
        return view;
    }
}
