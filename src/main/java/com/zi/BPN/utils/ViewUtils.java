package com.ZI.BPN.utils;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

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
}
