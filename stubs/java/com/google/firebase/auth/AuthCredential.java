// Stand-in for Firebase Authentication, which is not served here: a credential that only carries
// the tokens it was made from (see FirebaseAuth for how a sign-in is decided).
package com.google.firebase.auth;

public class AuthCredential {
    final String idToken;
    final String accessToken;

    AuthCredential(String idToken, String accessToken) {
        this.idToken = idToken;
        this.accessToken = accessToken;
    }
}
