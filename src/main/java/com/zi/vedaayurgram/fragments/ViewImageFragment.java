package com.zi.vedaayurgram.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.zi.VedaAyurgram.R;

import java.io.File;

/**
 * Shows one image file of a form, full size. The path is kept in the arguments, so the fragment
 * can be made again with the no-argument constructor.
 */
public class ViewImageFragment extends Fragment {

    public ViewImageFragment() {
    }

    public ViewImageFragment(String path) {
        Bundle args = new Bundle();
        args.putString("path", path);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.image_view, container, false);
        ((ImageView) view.findViewById(R.id.image_view)).setImageURI(Uri.fromFile(new File(getArguments().getString("path"))));
        return view;
    }
}
