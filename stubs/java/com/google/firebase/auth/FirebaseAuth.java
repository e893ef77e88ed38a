// Stand-in for Firebase Authentication, which is not served here: a plain local sign-in service;
// Firebase's servers are not rebuilt.
// How a sign-in is decided: a Google id token carries nothing by itself. A test says which user a
// token signs in as with FirebaseAuth.registerGoogleUser(idToken, uid, displayName, email, photoUrl)
// (normally the same data as the GoogleSignInAccount that carries the token). signInWithCredential
// with a registered token gives a completed successful Task<AuthResult> and sets the current user;
// with an unknown or missing token it gives a failed Task (FirebaseException), as the service
// refuses a token it does not know. The user's own id token (getIdToken) is a random UUID issued
// at each sign-in. Tasks are the real com.google.android.gms.tasks ones, so listeners run as usual.
package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private static final Map<String, String[]> GOOGLE_USERS = new ConcurrentHashMap<>();

    private volatile FirebaseUser currentUser = null;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** Says which user a Google id token signs in as (for tests); photoUrl may be null. */
    public static void registerGoogleUser(String idToken, String uid, String displayName, String email,
                                          Uri photoUrl) {
        GOOGLE_USERS.put(idToken, new String[]{uid, displayName, email,
                photoUrl == null ? null : photoUrl.toString()});
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        // Only the id token is looked up and the access token is ignored; the real service checks
        // the credential with Google's servers and completes later.
        String[] u = credential == null || credential.idToken == null ? null : GOOGLE_USERS.get(credential.idToken);
        if (u == null) {
            return Tasks.forException(new FirebaseException("The supplied auth credential is not known"));
        }
        FirebaseUser user = new FirebaseUser(u[0], u[1], u[2], u[3] == null ? null : Uri.parse(u[3]),
                UUID.randomUUID().toString());
        currentUser = user;
        return Tasks.forResult(new AuthResult(user));
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }
}
