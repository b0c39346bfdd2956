/*
 * Resolves a Uri to a file system path: a file Uri by its own path, a content Uri through a query
 * of its _data column.
 */
package quarelin.kyaeplayer.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class FileUtils {

    /**
     * A file:// URI gives its path, a content:// URI the file that its _data column names;
     * anything else gives null.
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {MediaStore.MediaColumns.DATA};
            // The query may return null, and then the method falls through to null.
            Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null) {
                try {
                    int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    // An index below 0 means the provider has no _data column; moveToFirst fails
                    // when there is no row. Either case returns null.
                    if (index >= 0 && cursor.moveToFirst()) {
                        return cursor.getString(index);
                    }
                } finally {
                    // The cursor is closed in finally, so it is also closed when the row's string
                    // is returned.
                    cursor.close();
                }
            }
        }
        return null;
    }
}
