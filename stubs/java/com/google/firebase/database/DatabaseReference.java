// Stand-in for Firebase Realtime Database (not served by any registry): reads a node through the database REST interface.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A node of the database. A listener added to it hears the node's value once, read with
 * GET <database url>/<path>.json on a worker thread and delivered on the main thread, or
 * onCancelled when the database can't be read.
 */
public class DatabaseReference {
    private final String url;
    private final String path;
    private final Set<ValueEventListener> listeners = new CopyOnWriteArraySet<>();

    DatabaseReference(String url, String path) {
        this.url = url;
        this.path = path;
    }

    public DatabaseReference child(String child) {
        // No check on the name here; the library throws DatabaseException for a path with ., #, $,
        // [ or ].
        return new DatabaseReference(url, path.isEmpty() ? child : path + "/" + child);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        listeners.add(listener);
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Runnable delivery;
            try {
                if (url == null || url.isEmpty()) {
                    throw new IllegalStateException("No database URL is set.");
                }
                HttpURLConnection connection = (HttpURLConnection) new URL(url + "/" + path + ".json").openConnection();
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IllegalStateException("HTTP " + connection.getResponseCode());
                }
                try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                    DataSnapshot snapshot = new DataSnapshot(JsonParser.parseReader(reader));
                    delivery = () -> listener.onDataChange(snapshot);
                }
            } catch (Exception e) {
                // Any failure, a non-200 reply included, gives an error with no code or message;
                // the library's DatabaseError carries both.
                delivery = () -> listener.onCancelled(new DatabaseError());
            }
            Runnable deliver = delivery;
            main.post(() -> {
                if (listeners.contains(listener)) {
                    deliver.run();
                }
            });
        }).start();
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        listeners.remove(listener);
    }
}
