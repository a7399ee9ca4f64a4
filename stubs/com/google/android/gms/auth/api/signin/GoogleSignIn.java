// Stand-in for Google Sign-In. The last signed-in account is kept in the app's preferences until
// signOut. The sign-in Intent is answered by signInResult, which plays the sign-in screen.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    public static final int SIGN_IN_CANCELLED = 12501;
    static final String PREFS = "google_sign_in";
    private static final String[] FIELDS = {"id", "email", "displayName", "idToken"};

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        // The options are ignored, so asking for an ID token or email changes nothing here; the
        // real client signs in with what the options request.
        return new GoogleSignInClient(activity);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!prefs.contains("id")) {
            return null;
        }
        return new GoogleSignInAccount(prefs.getString("id", null), prefs.getString("email", null),
                prefs.getString("displayName", null), prefs.getString("idToken", null));
    }

    /**
     * A result that carries an account gives it; one without (the user cancelled) fails with
     * SIGN_IN_CANCELLED.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || !data.hasExtra("id")) {
            return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED)));
        }
        return Tasks.forResult(new GoogleSignInAccount(data.getStringExtra("id"), data.getStringExtra("email"),
                data.getStringExtra("displayName"), data.getStringExtra("idToken")));
    }

    /**
     * Plays the sign-in screen: a chosen account becomes the last signed-in one and the result
     * Intent carries it; null is the user cancelling.
     */
    public static Intent signInResult(Context context, GoogleSignInAccount account) {
        Intent result = new Intent();
        if (account == null) {
            return result;
        }
        String[] values = {account.getId(), account.getEmail(), account.getDisplayName(), account.getIdToken()};
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        for (int i = 0; i < FIELDS.length; i++) {
            result.putExtra(FIELDS[i], values[i]);
            editor.putString(FIELDS[i], values[i]);
        }
        editor.apply();
        return result;
    }
}
