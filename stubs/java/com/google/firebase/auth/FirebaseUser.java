// Stand-in for Firebase Authentication, which is not served here: a signed-in user with the fields
// the app reads, taken from the entry FirebaseAuth.registerGoogleUser made for the id token.
package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {
    private final String uid;
    private final String displayName;
    private final String email;
    private final Uri photoUrl;
    private final String idToken;

    FirebaseUser(String uid, String displayName, String email, Uri photoUrl, String idToken) {
        this.uid = uid;
        this.displayName = displayName;
        this.email = email;
        this.photoUrl = photoUrl;
        this.idToken = idToken;
    }

    public String getUid() {
        return uid;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }

    /** The token issued at sign-in, as an already completed task (there is nothing to refresh). */
    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        // forceRefresh is ignored here, whereas the real method fetches a new token when it is
        // true.
        return Tasks.forResult(new GetTokenResult(idToken));
    }
}
