package com.ZI.BPN.myreports;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens a document of the booking: the tapped icon's tag is "file_url-mime_type"; the file is
 * viewed with whatever app handles its MIME type.
 */
class DocumentClickListener implements View.OnClickListener {

    final MyAppointmentDetails activity;

    DocumentClickListener(MyAppointmentDetails activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String tag = (String) view.getTag();
        // The MIME type is the "type/subtype" at the end; its dash is the last one before its slash.
        int dash = tag.lastIndexOf('-', tag.lastIndexOf('/'));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(tag.substring(0, dash)), tag.substring(dash + 1));
        activity.startActivity(intent);
    }
}
