// Stand-in for Firebase Realtime Database (see FirebaseDatabase): what a place held when it was read.
package com.google.firebase.database;

import java.util.HashMap;
import java.util.Map;

public class DataSnapshot {

    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public DataSnapshot child(String path) {
        DataSnapshot snapshot = this;
        for (String name : path.split("/")) {
            if (!name.isEmpty()) {
                Object child = snapshot.value instanceof Map ? ((Map<?, ?>) snapshot.value).get(name) : null;
                snapshot = new DataSnapshot(name, child);
            }
        }
        return snapshot;
    }

    public boolean exists() {
        return value != null;
    }

    /** A HashMap of the children for a node, the stored value for a leaf, null where nothing is. */
    public Object getValue() {
        return value instanceof Map ? new HashMap<>((Map<?, ?>) value) : value;
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + key + ", value = " + getValue() + " }";
    }
}
