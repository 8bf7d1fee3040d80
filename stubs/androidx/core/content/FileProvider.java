// Stand-in for androidx.core:core FileProvider (served only as an AAR): a content provider that
// shares files by content:// URIs of the form content://<authority>/root/<absolute path>.
package androidx.core.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;

public class FileProvider extends ContentProvider {
    private static final String ROOT = "root";

    /** Maps files to content URIs of one authority and back. */
    public interface PathStrategy {

        /** Returns the content URI of the file. */
        Uri getUriForFile(File file);

        /** Returns the file of the content URI. */
        File getFileForUri(Uri uri);
    }

    /** Returns the strategy of the given authority. */
    public static PathStrategy getPathStrategy(Context context, String authority) {
        return new PathStrategy() {
            @Override
            public Uri getUriForFile(File file) {
                return new Uri.Builder().scheme("content").authority(authority)
                        .encodedPath("/" + ROOT + Uri.encode(file.getAbsolutePath(), "/")).build();
            }

            @Override
            public File getFileForUri(Uri uri) {
                String path = uri.getPath();
                if (path == null || !path.startsWith("/" + ROOT + "/")) {
                    throw new IllegalArgumentException("Unknown URI " + uri);
                }
                return new File(path.substring(ROOT.length() + 1));
            }
        };
    }

    /** Returns the content URI of the file under the given authority. */
    public static Uri getUriForFile(Context context, String authority, File file) {
        return getPathStrategy(context, authority).getUriForFile(file);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        File file = getPathStrategy(getContext(), uri.getAuthority()).getFileForUri(uri);
        // The projection is ignored here, whereas the library's FileProvider returns only the
        // requested columns.
        MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE}, 1);
        cursor.addRow(new Object[]{file.getName(), file.length()});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        File file = getPathStrategy(getContext(), uri.getAuthority()).getFileForUri(uri);
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        if (dot >= 0) {
            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1));
            if (mime != null) {
                return mime;
            }
        }
        return "application/octet-stream";
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = getPathStrategy(getContext(), uri.getAuthority()).getFileForUri(uri);
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("No external inserts");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No external updates");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        File file = getPathStrategy(getContext(), uri.getAuthority()).getFileForUri(uri);
        return file.delete() ? 1 : 0;
    }
}
