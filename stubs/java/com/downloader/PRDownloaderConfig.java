// Stand-in for PRDownloader (not served by any registry): only the members the app calls.
package com.downloader;

public class PRDownloaderConfig {
    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * Ignored here, unlike PRDownloader, which then keeps download progress in a database.
         */
        public Builder setDatabaseEnabled(boolean databaseEnabled) {
            return this;
        }

        public PRDownloaderConfig build() {
            return new PRDownloaderConfig();
        }
    }
}
