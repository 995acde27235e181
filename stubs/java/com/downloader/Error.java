// Stand-in for PRDownloader (not served by any registry): only the members the app calls.
package com.downloader;

/** Why a download failed. */
public class Error {
    private final String message;

    public Error(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
