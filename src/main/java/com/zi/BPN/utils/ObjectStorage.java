package com.ZI.BPN.utils;

import android.content.Context;

import com.ZI.BPN.config.AppConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps objects (drafts, saved forms) as files in the drafts folder: each under its class's simple
 * name followed by a suffix (such as "_" + user id).
 */
public class ObjectStorage {

    private static File file(Context context, String name) {
        File folder = new File(SessionPrefs.getDraftDirectory(context), AppConstants.DRAFTS_FOLDER);
        folder.mkdirs();
        return new File(folder, name);
    }

    /** The object stored under fileName + suffix, or null when there is none. */
    public static Object load(String fileName, Context context, String suffix) {
        File file = file(context, fileName + suffix);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            AppLogger.log(ObjectStorage.class, "Could not read " + file + ": " + e);
            return null;
        }
    }

    /** Stores the object under its class's simple name + suffix, replacing what was there. */
    public static boolean save(Object object, Context context, String suffix) {
        File file = file(context, object.getClass().getSimpleName() + suffix);
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(object);
            return true;
        } catch (Exception e) {
            AppLogger.log(ObjectStorage.class, "Could not write " + file + ": " + e);
            return false;
        }
    }
}
