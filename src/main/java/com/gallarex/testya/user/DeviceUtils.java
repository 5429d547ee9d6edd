/*
 * getUid keeps the id in a static field after the first call. It reads the id back from the file
 * when a full 36 bytes are there; otherwise it makes a random UUID and tries to save it.
 */
package com.gallarex.testya.user;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * The uid that names this install to the server. It is made once and kept in a file of the
 * app's temporary dir (its cache dir on a device), so it stays the same across launches.
 */
public class DeviceUtils {
    private static String uid;

    public static synchronized String getUid() {
        if (uid != null) return uid;
        File file = new File(System.getProperty("java.io.tmpdir"), "testya_uid");
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[36];
            // A random UUID's text form is exactly 36 characters, so a shorter file is treated as
            // absent and replaced.
            if (in.read(bytes) == bytes.length) return uid = new String(bytes, "UTF-8");
        } catch (IOException ignored) {
            // not made yet
        }
        uid = UUID.randomUUID().toString();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(uid.getBytes("UTF-8"));
        } catch (IOException ignored) {
            // kept for this launch only
        }
        return uid;
    }
}
