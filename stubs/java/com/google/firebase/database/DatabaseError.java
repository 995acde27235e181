// Stand-in for Firebase Realtime Database (not served by any registry): reads a node through the database REST interface.
package com.google.firebase.database;

/** The node could not be read. */
public class DatabaseError {
}
