// Stand-in for Firebase Realtime Database (not served by any registry): reads a node through the database REST interface.
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

/** A node's value as JSON; JSON null means the node does not exist. */
public class DataSnapshot {
    private final JsonElement value;

    DataSnapshot(JsonElement value) {
        this.value = value;
    }

    public boolean exists() {
        return value != null && !value.isJsonNull();
    }

    /** Maps the node onto the class; fields the node lacks keep their initial values. */
    public <T> T getValue(Class<T> valueType) {
        // Gson maps by field name; the library maps through getters, setters and public fields.
        return exists() ? new Gson().fromJson(value, valueType) : null;
    }
}
