// Stand-in for the Android Support Library's v4 FileProvider: only the members this app uses.
// Instead of an XML paths file it shares the external storage directory, where the app saves its
// downloads: content://<authority>/<path under it>. Files are served read-only.
package android.support.v4.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class FileProvider extends ContentProvider {

    private static File canonical(File f) {
        try {
            return f.getCanonicalFile();
        } catch (IOException e) {
            throw new IllegalArgumentException("Failed to resolve " + f, e);
        }
    }

    private static String shared() {
        return canonical(Environment.getExternalStorageDirectory()).getPath() + "/";
    }

    /** The content Uri of a file under the external storage directory. */
    public static Uri getUriForFile(Context context, String authority, File file) {
        String path = canonical(file).getPath();
        if (!path.startsWith(shared())) {
            throw new IllegalArgumentException("Failed to find configured root that contains " + path);
        }
        return new Uri.Builder().scheme("content").authority(authority)
                .encodedPath("/" + Uri.encode(path.substring(shared().length()), "/")).build();
    }

    /** The file a Uri made by getUriForFile stands for. */
    private static File fileFor(Uri uri) {
        File f = canonical(new File(shared(), uri.getPath()));
        if (!f.getPath().startsWith(shared())) {
            throw new SecurityException("Resolved path leaves the shared directory: " + uri);
        }
        return f;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * The library also opens files in writing modes; this stub throws for any mode but "r" or
     * null.
     */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        if (mode != null && !mode.equals("r")) {
            throw new SecurityException("Read-only provider, mode " + mode);
        }
        return ParcelFileDescriptor.open(fileFor(uri), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        String name = uri.getLastPathSegment();
        int dot = name == null ? -1 : name.lastIndexOf('.');
        if (dot >= 0) {
            String t = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
            if (t != null) return t;
        }
        return "application/octet-stream";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The library's query answers with the file's display name and size; this stub always
        // gives null.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The library throws UnsupportedOperationException for insert and update; this stub
        // returns null here and 0 from update.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // The library deletes the file and returns 1 if that worked; this stub deletes nothing and
        // returns 0.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
