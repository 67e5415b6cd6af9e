// Stand-in for the Android Support Library's v4 FileProvider: only the members this app uses.
// Instead of an XML paths file it shares the app's usual roots: content://<authority>/<root>/<path>
// with <root> one of files, cache, external_files, external_cache, external (the external storage
// directory). Files are served read-only.
package android.support.v4.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class FileProvider extends ContentProvider {
    private static final String[] ROOTS = {"files", "cache", "external_files", "external_cache", "external"};

    private static File root(Context c, String name) {
        switch (name) {
            case "files": return c.getFilesDir();
            case "cache": return c.getCacheDir();
            case "external_files": return c.getExternalFilesDir(null);
            case "external_cache": return c.getExternalCacheDir();
            case "external": return Environment.getExternalStorageDirectory();
            default: return null;
        }
    }

    private static File canonical(File f) {
        try {
            return f.getCanonicalFile();
        } catch (IOException e) {
            throw new IllegalArgumentException("Failed to resolve " + f, e);
        }
    }

    /** The content Uri of a file under one of the shared roots (the most specific one). */
    public static Uri getUriForFile(Context context, String authority, File file) {
        String path = canonical(file).getPath();
        String bestName = null, bestRoot = null;
        for (String name : ROOTS) {
            File r = root(context, name);
            if (r == null) continue;
            String rp = canonical(r).getPath();
            if ((path.equals(rp) || path.startsWith(rp.endsWith("/") ? rp : rp + "/"))
                    && (bestRoot == null || rp.length() > bestRoot.length())) {
                bestName = name;
                bestRoot = rp;
            }
        }
        if (bestName == null) {
            throw new IllegalArgumentException("Failed to find configured root that contains " + path);
        }
        String rel = path.substring(bestRoot.length()).replaceFirst("^/", "");
        return new Uri.Builder().scheme("content").authority(authority)
                .encodedPath("/" + Uri.encode(bestName) + "/" + Uri.encode(rel, "/")).build();
    }

    /** The file a Uri made by getUriForFile stands for. */
    private File fileFor(Uri uri) throws FileNotFoundException {
        String path = uri.getPath();
        int slash = path == null ? -1 : path.indexOf('/', 1);
        File r = slash < 0 ? null : root(getContext(), path.substring(1, slash));
        if (r == null) throw new FileNotFoundException("No root for " + uri);
        File root = canonical(r), f = canonical(new File(root, path.substring(slash + 1)));
        if (!f.getPath().startsWith(root.getPath() + "/")) {
            throw new SecurityException("Resolved path leaves its root: " + uri);
        }
        return f;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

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

    /** Display name and size, the columns a viewer asks a shared file for. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        File f;
        try {
            f = fileFor(uri);
        } catch (FileNotFoundException e) {
            return null;
        }
        String[] cols = projection != null ? projection
                : new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE};
        MatrixCursor c = new MatrixCursor(cols, 1);
        Object[] row = new Object[cols.length];
        for (int i = 0; i < cols.length; i++) {
            if (OpenableColumns.DISPLAY_NAME.equals(cols[i])) row[i] = f.getName();
            else if (OpenableColumns.SIZE.equals(cols[i])) row[i] = f.length();
        }
        c.addRow(row);
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
