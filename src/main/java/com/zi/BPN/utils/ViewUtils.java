package com.ZI.BPN.utils;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Shared looks of views.
 */
public class ViewUtils {

    /** A white card with rounded corners and a light grey edge. */
    public static void applyCardStyle(View view) {
        float density = view.getResources().getDisplayMetrics().density;
        GradientDrawable card = new GradientDrawable();
        card.setColor(Color.WHITE);
        card.setCornerRadius(8 * density);
        card.setStroke(Math.round(density), Color.LTGRAY);
        view.setBackground(card);
        int padding = Math.round(8 * density);
        view.setPadding(padding, padding, padding, padding);
    }

    /** The look of an options dialog's body: white with rounded corners. */
    public static void applyStyle(LinearLayout layout) {
        GradientDrawable body = new GradientDrawable();
        body.setColor(Color.WHITE);
        body.setCornerRadius(8 * layout.getResources().getDisplayMetrics().density);
        layout.setBackground(body);
    }

    /** Gives a recycled list row back its plain look before it is filled again. */
    public static void resetLayout(LinearLayout layout) {
        layout.setBackgroundColor(Color.TRANSPARENT);
        layout.setAlpha(1f);
    }
}
