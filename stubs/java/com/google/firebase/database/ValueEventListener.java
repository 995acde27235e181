// Stand-in for Firebase Realtime Database (not served by any registry): reads a node through the database REST interface.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
