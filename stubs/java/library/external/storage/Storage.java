// Stand-in for the external storage helper library (not served by any registry): only the member the app calls.
package library.external.storage;

import android.content.Context;

import java.io.File;

/**
 * The app's storage root: its external files folder, or its internal one where there is no external
 * storage. The app keeps its background/ and vfx/ folders under it.
 */
public class Storage {
    private final Context context;

    public Storage(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public String getRootPath() {
        File dir = context.getExternalFilesDir(null);
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }
}
