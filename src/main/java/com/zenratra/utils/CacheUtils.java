/*
 * Each get call makes a new instance over the same directory, and all instances share one static
 * lock, so reads, writes and deletes across them run one at a time. A key is the file name itself,
 * so it must be a valid name there.
 */
package com.zenratra.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Values kept on disk, one file a key in the app's files dir, so a restart finds them: Serializable
 * values and the primitives, written with Java serialization. A missing key reads as null
 * (getObject, getSerializable), the default (getLong) or false (getBoolean); a failed read or
 * write throws.
 */
public class CacheUtils {

    /**
     * Static rather than per instance, since get hands out a fresh object each time.
     */
    private static final Object LOCK = new Object();

    private final File dir;

    private CacheUtils(File dir) {
        this.dir = dir;
    }

    public static CacheUtils get(Context context) {
        File dir = new File(context.getApplicationContext().getFilesDir(), "zenratra_cache");
        // The result is ignored: an existing directory is fine, and a failure shows later as an
        // IOException on write.
        dir.mkdirs();
        return new CacheUtils(dir);
    }

    public void putSerializable(String key, Serializable value) throws IOException {
        synchronized (LOCK) {
            // FileOutputStream truncates, so a put replaces the whole earlier value under the key.
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, key)))) {
                out.writeObject(value);
            }
        }
    }

    public Object getSerializable(String key) throws IOException, ClassNotFoundException {
        synchronized (LOCK) {
            File file = new File(dir, key);
            // Checked inside the lock, so no put or remove of this class can slip between the
            // check and the open.
            if (!file.exists()) {
                return null;
            }
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                return in.readObject();
            }
        }
    }

    public Object getObject(String key) throws IOException, ClassNotFoundException {
        return getSerializable(key);
    }

    public void put(String key, String value) throws IOException {
        putSerializable(key, value);
    }

    public void putLong(String key, long value) throws IOException {
        putSerializable(key, value);
    }

    public long getLong(String key, long defaultValue) throws IOException, ClassNotFoundException {
        Object value = getSerializable(key);
        // Only a stored Long counts: after put("k", "5"), getLong("k", 0) gives 0.
        return value instanceof Long ? (Long) value : defaultValue;
    }

    public void putBoolean(String key, boolean value) throws IOException {
        putSerializable(key, value);
    }

    public boolean getBoolean(String key) throws IOException, ClassNotFoundException {
        return Boolean.TRUE.equals(getSerializable(key));
    }

    public void remove(String key) {
        synchronized (LOCK) {
            new File(dir, key).delete();
        }
    }
}
