// Stand-in for Firebase's FirebaseInstanceId, whose token comes from Google Play services and
// Firebase's servers: here registration issues a random token, as the server would.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private String token;

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public synchronized String getToken() {
        String current = token;
        if (current == null) {
            token = UUID.randomUUID().toString();
        }
        return current;
    }
}
