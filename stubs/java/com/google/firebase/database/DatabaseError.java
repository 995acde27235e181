// Stand-in for Firebase Realtime Database (not served by any registry): reads a node through the database REST interface.
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    public DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
