package com.zenratra.t;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/** Request bodies above {@link #THRESHOLD} bytes are sent gzip'd (content-encoding: gzip). */
public class GZIP {

    public static final int THRESHOLD = 1024;

    /** Whether the body is large enough to be compressed before it is sent. */
    public static boolean hasGzip(byte[] data) {
        return data.length > THRESHOLD;
    }

    public static byte[] compress(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(data);
        }
        return out.toByteArray();
    }

    /** The inverse of {@link #compress}, as UTF-8 text. */
    public static String unCompress(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(data))) {
            byte[] buffer = new byte[8192];
            for (int n; (n = gzip.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return out.toString("UTF-8");
    }
}
