// Stand-in for PRDownloader (not served by any registry): only the members the app calls.
package com.downloader;

public class PRDownloaderConfig {
    private final boolean databaseEnabled;

    private PRDownloaderConfig(boolean databaseEnabled) {
        this.databaseEnabled = databaseEnabled;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private boolean databaseEnabled;

        public Builder setDatabaseEnabled(boolean databaseEnabled) {
            this.databaseEnabled = databaseEnabled;
            return this;
        }

        public PRDownloaderConfig build() {
            return new PRDownloaderConfig(databaseEnabled);
        }
    }
}
