// Stand-in for PRDownloader (not served by any registry): only the members the app calls.
package com.downloader;

public interface OnCancelListener {
    void onCancel();
}
