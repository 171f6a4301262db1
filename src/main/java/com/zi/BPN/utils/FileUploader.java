package com.ZI.BPN.utils;

import android.content.Context;

/**
 * The form's file helper; the uploads themselves go through WebServiceClient.uploadEvidence.
 */
public class FileUploader {

    final Context context;

    public FileUploader(Context context) {
        this.context = context;
    }
}
