/*
 * Tests the evidence picker of category 90. Tapping the picker field opens a dialog whose options
 * start camera, gallery, video or audio intents for a result. The test answers these with files it
 * wrote, then checks the thumbnails, the image viewer, the files and answer sent on submit, and
 * the state left after a refused upload. Every step acts on the "Evidence" page of the form hosted
 * in main.
 */
package com.zi.vedaayurgram.fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ZI.BPN.CustomEditText;
import com.ZI.BPN.FormButton;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zi.VedaAyurgram.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.Set;

/** The image picker of the stub's category 90: the camera and gallery are answered with files the test made. */
@RunWith(RobolectricTestRunner.class)
public class EvidenceTest extends FormTestBase {

    @Override
    protected String categoryId() {
        // The category the base class opens; its "Evidence" page holds the picker field, the
        // thumbnail strip and the submit button.
        return "90";
    }

    @Before
    public void grantPermissions() {
        // Runs before each test so the camera and gallery options open without a permission
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        // As on a device, the public DCIM folder lies in the external storage (the FileProvider's root).
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
    }

    /** Taps the picker field and then the option; the intent the form started for a result. */
    private IntentForResult choose(int option) {
        // The first CustomEditText on the page is the picker field; tapping it opens the options
        // dialog.
        views(page("Evidence"), CustomEditText.class).get(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
        // Reads the intent the option started for a result, so it must follow the option's tap.
        return shadowOf(main).getNextStartedActivityForResult();
    }

    private File pickFromGallery(String name) throws Exception {
        return pickFromGallery(views(page("Evidence"), CustomEditText.class).get(0), name);
    }

    private LinearLayout thumbnails() {
        // The thumbnail strip is a LinearLayout, the first child of the page's first
        // HorizontalScrollView.
        return (LinearLayout) views(page("Evidence"), HorizontalScrollView.class).get(0).getChildAt(0);
    }

    private void submit() {
        // The page's first FormButton submits the report.
        views(page("Evidence"), FormButton.class).get(0).performClick();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPhotoAndAPickedImageShowAsThumbnailsThatOpenTheirFiles() throws Exception {
        IntentForResult camera = choose(R.id.alertTakePhoto);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // EXTRA_OUTPUT is the content URI the form handed to the camera; its last path segment is
        // the photo's file name.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera writes the photo to the file the app's content URI names: DCIM/<name>.
        writeImage(new FileOutputStream(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                output.getLastPathSegment())));
        // RESULT_OK with an empty intent, as a camera replies after writing to the output URI.
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        File picked = pickFromGallery("picked.png");

        // The photo is added first and the gallery pick second, so the thumbnails follow that
        // order.
        assertEquals(2, thumbnails().getChildCount());
        ImageView photo = (ImageView) thumbnails().getChildAt(0);
        assertNotNull(((BitmapDrawable) photo.getDrawable()).getBitmap());
        // Each thumbnail's tag holds its file path; the photo's file must be non-empty.
        assertTrue(new File((String) photo.getTag()).length() > 0);
        assertEquals(picked.getPath(), thumbnails().getChildAt(1).getTag());
        // Tapping a thumbnail starts ImageViewActivity with the tag's path as the "path" extra;
        // building that screen must show a drawable.
        photo.performClick();
        Intent viewer = shadowOf(main).getNextStartedActivity();
        assertEquals(ImageViewActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(photo.getTag(), viewer.getStringExtra("path"));
        ImageView shown = Robolectric.buildActivity(ImageViewActivity.class, viewer).setup().get().findViewById(R.id.image_view);
        assertNotNull(shown.getDrawable());
    }

    @Test
    public void theLibraryOptionsAskForTheSharedMediaAndACancelledRecordingAddsNothing() {
        // The gallery and video options target the shared media store's image and video URIs.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, choose(R.id.alertPickFromGallery).intent.getData());
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, choose(R.id.alertpickvideo).intent.getData());
        IntentForResult recorder = choose(R.id.alertRecordAudio);
        // A cancelled recording with null data must add no thumbnail.
        shadowOf(main).receiveResult(recorder.intent, Activity.RESULT_CANCELED, null);
        assertEquals(0, thumbnails().getChildCount());
    }

    @Test
    public void aSubmittedReportCarriesTheStoredNamesOfItsFiles() throws Exception {
        File first = pickFromGallery("rash.png");
        pickFromGallery("scar.png");
        submit();
        // The upload finishes asynchronously; the test waits for the result AlertDialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("Report 1 stored", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

        Set<String> names = new HashSet<>();
        // Each stored evidence upload has a P_STORED_NAME ending in the picked file's name; for
        // rash.png the base64 P_FILE must decode to the bytes on disk.
        for (JsonObject file : stub.stored("evidence")) {
            String name = file.get("P_STORED_NAME").getAsString();
            names.add(name);
            if (name.endsWith(first.getName())) {
                assertArrayEquals(Files.readAllBytes(first.toPath()), Base64.getDecoder().decode(file.get("P_FILE").getAsString()));
            }
        }
        // Two distinct stored names, one per picked file.
        assertEquals(2, names.size());
        String answer = null;
        // The answer to question 91 is expected to be the stored names joined by ':'. Splitting it
        // and comparing as a set ignores their order.
        for (JsonElement entry : stub.stored("report").get(0).getAsJsonObject("P_REPORT_DATA").getAsJsonArray("REPORT_DATA")) {
            if ("91".equals(entry.getAsJsonObject().getAsJsonObject("QUESTION").get("ID").getAsString())) {
                answer = entry.getAsJsonObject().getAsJsonObject("ANSWER").get("value").getAsString();
            }
        }
        assertEquals(names, new HashSet<>(Arrays.asList(answer.split(":"))));
    }

    @Test
    public void anUploadErrorResetsTheUploadState() throws Exception {
        pickFromGallery("rash.png");
        ReportFragment form = (ReportFragment) main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
        // The session has expired at the stub, which refuses the upload.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("P_ACCESS_KEY", "expired").commit();
        submit();
        // The failure is detected when the form empties its picked evidence paths.
        waitFor(() -> form.pickedEvidencePaths.length() == 0);

        // The static evidence count returns to 0, the progress dialog is closed and no report
        // reaches the stub.
        assertEquals(0, ReportFragment.evidenceCount);
        assertFalse(form.progressDialog.isShowing());
        assertTrue(stub.stored("report").isEmpty());
    }
}
