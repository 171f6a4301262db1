package com.ZI.BPN.myreports;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Bundle;
import android.widget.EditText;

import com.ZI.BPN.database.DatabaseHelper;
import com.zi.VedaAyurgram.R;

/**
 * Writes a note for a booking (extras BOOKING_ID, TYPE, TAB): Save stores it in the notes table
 * and returns to the booking, which shows its notes again when it resumes.
 */
public class AddNoteActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_note);
        findViewById(R.id.save_note).setOnClickListener(view -> saveNote());
    }

    private void saveNote() {
        ContentValues note = new ContentValues();
        note.put("booking_type", String.valueOf(getIntent().getIntExtra("TYPE", 0)));
        note.put("booking_id", getIntent().getStringExtra("BOOKING_ID"));
        note.put("note_title", ((EditText) findViewById(R.id.note_title_input)).getText().toString());
        note.put("note_matter", ((EditText) findViewById(R.id.note_text_input)).getText().toString());
        note.put("created_on", String.valueOf(System.currentTimeMillis()));
        DatabaseHelper.getInstance(this).getDatabase().insert(DatabaseHelper.TABLE_NOTES, null, note);
        finish();
    }
}
