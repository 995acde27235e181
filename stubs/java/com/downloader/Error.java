// Stand-in for PRDownloader (not served by any registry): only the members the app calls.
package com.downloader;

/** A download that failed. */
public class Error {
}
