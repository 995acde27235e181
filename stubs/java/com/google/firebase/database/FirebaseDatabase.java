// Stand-in for Firebase Realtime Database (not served by any registry): reads a node through the database REST interface.
package com.google.firebase.database;

/**
 * The database at the URL of the setting firebase.database.url (for example
 * http://127.0.0.1:8080/db); with no setting no node can be read.
 */
public class FirebaseDatabase {
    private final String url;

    private FirebaseDatabase(String url) {
        this.url = url;
    }

    public static FirebaseDatabase getInstance() {
        // A new object per call; the library returns one shared instance.
        return new FirebaseDatabase(System.getProperty("firebase.database.url"));
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(url, "");
    }
}
