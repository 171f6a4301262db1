package com.ZI.BPN.config;

/**
 * Fixed names the app uses: folders under its storage and draft directories.
 */
public class AppConstants {

    /** Folder, under the storage directory, for recorded audio. */
    public static final String AUDIO_DIRECTORY = "audio";

    /** Folder, under the draft directory, that holds the saved drafts. */
    public static final String DRAFTS_FOLDER = "drafts";
}
