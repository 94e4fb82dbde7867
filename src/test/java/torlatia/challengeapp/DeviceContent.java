/*
 * Answers content queries for the tests from two static fields. A query on the contacts authority
 * gets one phone row per entry of contacts, and any other query gets one row holding picturePath
 * in the media DATA column. Tests set these fields before the screen under test queries, and being
 * static they are shared by every instance of the provider.
 */
package torlatia.challengeapp;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's own content for the tests: its contacts and the picture the gallery hands back.
 * Registered for the contacts and media authorities with Robolectric.setupContentProvider.
 */
public class DeviceContent extends ContentProvider {
    /**
     * Each entry is read as {display name, number}; an entry shorter than two elements throws when
     * queried.
     */
    static final List<String[]> contacts = new ArrayList<>();
    static String picturePath = "";

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        if (ContactsContract.AUTHORITY.equals(uri.getAuthority())) {
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone._ID,
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.CommonDataKinds.Phone.PHOTO_ID});
            for (int i = 0; i < contacts.size(); i++) {
                // _ID is the list position plus one, so the third entry gets _ID 3; PHOTO_ID is
                // always null.
                c.addRow(new Object[]{i + 1, contacts.get(i)[0], contacts.get(i)[1], null});
            }
            return c;
        }
        // Any authority other than contacts lands here, and projection, selection and sort are
        // ignored.
        MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
        c.addRow(new Object[]{picturePath});
        return c;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
