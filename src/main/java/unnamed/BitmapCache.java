/*
 * Two-level bitmap cache keyed by filename: an in-memory LRU sized from the heap limit, backed by
 * a disk LRU that stores each bitmap as a JPEG under a hashed key. get tries memory first and then
 * disk, and put writes to both. flush and close empty the caches. The disk cache is opened,
 * deleted and reopened on background threads, so the diskCache field can be null at any moment.
 * One MessageDigest instance is reused for every key.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class BitmapCache {

    /**
     * Passed to DiskLruCache.open as the disk cache size limit, in bytes (8 MB).
     */
    private static final int diskCacheSize = 1024 * 1024 * 8;
    private static final int jpegQuality = 40;
    private static final int bufferSize = 1024 * 8;
    /**
     * Shared by every disk read; RGB_565 stores two bytes per pixel and no alpha.
     */
    private static final BitmapFactory.Options decodeOptions;
    private MessageDigest digest;
    private DiskLruCache diskCache;
    private LruCache<String, Bitmap> memoryCache;

    static {
        decodeOptions = new BitmapFactory.Options();
        decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565; // to save memory
    }

    public BitmapCache(Context context) {
        try {
            // If MD5 is unavailable, digest stays null and hashKey falls back to replacing
            // characters.
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException nsae) {
        }

        // Both the limit and sizeOf are in kilobytes. A 64 MB heap gives 65536 KB, so the cache
        // holds 8192 KB. That is about 64 tiles of 256×256 RGB_565, each 512 row bytes × 256 rows
        // = 128 KB.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        int cacheSize = maxMemory / 8;

        memoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
            }
        };

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                final File diskCacheDir = new File(context.getCacheDir().getPath() + File.separator + "com/qozix/mapview");
                try {
                    // Version 1 with one value per entry: each key maps to a single JPEG stream at
                    // index 0, which putDisk writes and getDisk reads.
                    diskCache = DiskLruCache.open(diskCacheDir, 1, 1, diskCacheSize);

                } catch (IOException ioe) {

                }
            }
        });
        thread.start();

    }

    public void put(String filename, Bitmap bitmap) {
        putMemory(filename, bitmap);
        putDisk(filename, bitmap);
    }

    public Bitmap get(String filename) {
        Bitmap result = getMemory(filename);
        if (result == null) {
            result = getDisk(filename);
        }
        return result;
    }

    public void close() {
        // remove bitmaps
        memoryCache.evictAll();
        // After close, memoryCache is null, so a later get, put or flush on this instance throws
        // NullPointerException.
        memoryCache = null;
        // close and nullify cache
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    diskCache.delete();
                    diskCache = null;
                } catch (IOException ioe) {
                }
            }
        });
        thread.start();
    }

    public void flush() {
        memoryCache.evictAll();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The field is nulled before deleting, so concurrent disk reads and writes
                    // skip the cache while its files are removed. It is then reopened in the same
                    // directory.
                    DiskLruCache cache = diskCache;
                    diskCache = null;
                    cache.delete();
                    diskCache = DiskLruCache.open(cache.getDirectory(), 1, 1, diskCacheSize);
                } catch (IOException ioe) {
                }
            }
        });
        thread.start();
    }

    // storage
    ///////////

    private void putMemory(String filename, Bitmap bitmap) {
        if (filename != null && bitmap != null) {
            // An existing entry for the filename is kept, not replaced. Null keys or bitmaps are
            // skipped because LruCache rejects nulls.
            Bitmap duplicate = getMemory(filename);
            if (duplicate == null) {
                memoryCache.put(filename, bitmap);
            }
        }
    }

    private Bitmap getMemory(String filename) {
        return memoryCache.get(filename);
    }

    private void putDisk(String filename, Bitmap bitmap) {
        // the disk cache is opened on a background thread and may not be ready yet
        if (diskCache != null) {
            String name = hashKey(filename);
            DiskLruCache.Editor editor = null;
            try {
                // edit returns null while another editor is open for the same key, and the write
                // is then skipped.
                editor = diskCache.edit(name);
                if (editor == null) {
                    return;
                }
                OutputStream out = null;
                try {
                    out = new BufferedOutputStream(editor.newOutputStream(0), bufferSize);
                    // Only a successful compress is committed. A failed compress or an IOException
                    // aborts the edit, so no partial entry is kept.
                    if (bitmap.compress(Bitmap.CompressFormat.JPEG, jpegQuality, out)) {
                        diskCache.flush();
                        editor.commit();
                    } else {
                        editor.abort();
                    }
                } finally {
                    if (out != null) {
                        out.close();
                    }
                }
            } catch (IOException ioe) {
                try {
                    if (editor != null) {
                        editor.abort();
                    }
                } catch (IOException ioe2) {
                }
            }
        }
    }

    private Bitmap getDisk(String filename) {
        Bitmap result = null;
        // the disk cache is opened on a background thread and may not be ready yet
        if (diskCache != null) {
            DiskLruCache.Snapshot snapshot = null;
            String name = hashKey(filename);
            try {
                // A null snapshot means there is no entry for this key. The finally block closes
                // the snapshot whether or not decoding succeeds.
                snapshot = diskCache.get(name);
                if (snapshot == null) {
                    return result;
                }
                InputStream in = snapshot.getInputStream(0);
                if (in != null) {
                    BufferedInputStream buffIn = new BufferedInputStream(in, bufferSize);
                    result = BitmapFactory.decodeStream(buffIn, null, decodeOptions);
                }
            } catch (IOException ioe) {
            } finally {
                if (snapshot != null) {
                    snapshot.close();
                }
            }
        }
        return result;
    }

    private String hashKey(String key) {
        String value;
        if (digest != null) {
            byte[] bytes = key.getBytes();
            digest.update(bytes, 0, bytes.length);
            // The name has at most 32 hex digits, because BigInteger drops leading zeros. digest()
            // also resets the shared digest for the next key.
            value = new BigInteger(1, digest.digest()).toString(16);
        } else {
            // Only lowercase letters, digits, underscore and hyphen survive, so "Tiles/A.png"
            // becomes "_iles___png".
            value = key.replaceAll("[^a-z0-9_-]", "_");
        }
        return value;
    }
}
