/*
 * Shows the result of a bin day search. A caller must call setHeader and setBin before the view is
 * created, because onCreateView reads title, colours, note and bin from these fields. onCreateView
 * paints the header with the given colour strings, then builds one text from the note followed by
 * each bin day.
 */
package com.zi.vedaayurgram.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ZI.BPN.pojos.FindMyBin;
import com.zi.VedaAyurgram.R;

/**
 * The result of a bin day search: a header in the tab's colours with the category's name, the
 * server's note and each bin day found (its title, date and message).
 */
public class BinResultFragment extends Fragment {

    private String headerColor;
    private String headerTextColor;
    private String title;
    private String note;
    private FindMyBin bin;

    public void setHeader(String headerColor, String headerTextColor, String title, String note) {
        this.headerColor = headerColor;
        this.headerTextColor = headerTextColor;
        this.title = title;
        this.note = note;
    }

    public void setBin(FindMyBin bin) {
        this.bin = bin;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.plain_screen, container, false);
        TextView header = view.findViewById(R.id.screen_title);
        header.setText(title);
        // A null colour leaves the layout's own look; a set colour must be a string
        // Color.parseColor accepts, such as "#RRGGBB".
        if (headerColor != null) {
            header.setBackgroundColor(Color.parseColor(headerColor));
        }
        if (headerTextColor != null) {
            header.setTextColor(Color.parseColor(headerTextColor));
        }
        // Each day adds a blank line and "title: date", plus its message on its own line when it
        // is not empty.
        StringBuilder text = new StringBuilder(note);
        for (int i = 0; i < bin.getP_DATA().size(); i++) {
            FindMyBin.BinDay day = bin.getP_DATA().get(i);
            text.append("\n\n").append(day.getTitle()).append(": ").append(day.getDateTime());
            if (day.getMessage() != null && !day.getMessage().isEmpty()) {
                text.append('\n').append(day.getMessage());
            }
        }
        ((TextView) view.findViewById(R.id.screen_text)).setText(text);
        return view;
    }
}
