/*
 * Checks that the verification-code reader, while registered, takes the digits from new inbox
 * messages of the sender it was given and passes them to its callback. It ignores other senders
 * and anything that arrives after unregistering. A small provider registered under the sms
 * authority serves the inbox. Each insert puts the message at the front and notifies observers of
 * the URI, and that notification is how the reader learns of it.
 */
package com.framework.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CurrorReadVerifyCodeTest {

    /** The SMS inbox: newest message first. */
    public static class Inbox extends ContentProvider {
        /**
         * Bodies are kept newest first, so row 0 of any query is always the message inserted last.
         */
        private final List<String> bodies = new ArrayList<String>();

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            bodies.add(0, values.getAsString("body"));
            // This change notification is what wakes an observer registered on the inbox URI;
            // without it the reader would never look at the new row.
            getContext().getContentResolver().notifyChange(uri, null);
            return uri;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The query ignores projection, selection and sort order, and returns every stored
            // body under a single "body" column.
            MatrixCursor cursor = new MatrixCursor(new String[] { "body" });
            for (String body : bodies) {
                cursor.addRow(new Object[] { body });
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private static void receive(Context context, String body) {
        ContentValues values = new ContentValues();
        values.put("body", body);
        context.getContentResolver().insert(Uri.parse("content://sms/inbox"), values);
        // Idling the main looper delivers the change notification and lets the reader handle it
        // before the next message is inserted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void handsOnTheCodeOfTheSendersSmsOnly() {
        // Registering under the authority "sms" makes the inbox URI used by receive resolve to
        // this provider.
        Robolectric.buildContentProvider(Inbox.class).create("sms");
        Context context = RuntimeEnvironment.getApplication();
        final List<String> codes = new ArrayList<String>();
        // The callback appends each code it gets, so the list records both how many codes were
        // passed on and their order.
        CurrorReadVerifyCode reader = new CurrorReadVerifyCode("喜缘网", codes::add);
        reader.register(context);

        receive(context, "【喜缘网】您的验证码是482913，5分钟内有效。");
        receive(context, "【某银行】验证码 771204，请勿泄露。");
        // Unregistering before the third message checks that the reader stops listening.
        reader.unregister(context);
        receive(context, "【喜缘网】您的验证码是300118。");

        // Only the first message counts: the second names a different sender in its brackets, and
        // the third arrives after unregister.
        assertEquals(Arrays.asList("482913"), codes);
    }
}
