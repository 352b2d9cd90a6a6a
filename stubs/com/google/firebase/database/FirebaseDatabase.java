// Stand-in for Firebase Realtime Database, which no registry here serves: one in-memory database for the whole
// app, holding what the app writes for as long as it runs; a read is told on the main thread, as the client does.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    private final Map<String, Object> root = new TreeMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    @SuppressWarnings("unchecked")
    void write(String path, Object value) {
        Map<String, Object> node = root;
        String[] keys = path.split("/");
        for (int i = 0; i < keys.length - 1; i++) {
            Object next = node.get(keys[i]);
            if (!(next instanceof Map)) {
                next = new TreeMap<String, Object>();
                node.put(keys[i], next);
            }
            node = (Map<String, Object>) next;
        }
        node.put(keys[keys.length - 1], value);
    }

    /**
     * Always answers with onDataChange, never onCancelled. The real client calls onCancelled when
     * a read is refused.
     */
    void deliver(final DatabaseReference reference, final ValueEventListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(new DataSnapshot(null, root).child(reference.path));
            }
        });
    }
}
