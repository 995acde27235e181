// Stand-in for PRDownloader (not served by any registry): only the members the app calls.
package com.downloader;

/** Bytes written so far and the whole size (-1 while the server has not said). */
public class Progress {
    public long currentBytes;
    public long totalBytes;

    public Progress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }
}
