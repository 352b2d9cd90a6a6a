// Stand-in for Firebase Realtime Database (see FirebaseDatabase): a failed read. The in-memory database has none.
package com.google.firebase.database;

public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
