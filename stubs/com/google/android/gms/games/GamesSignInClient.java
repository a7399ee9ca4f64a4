// Stand-in for Play Games: sign-in, its state and the server auth code. signIn plays the player
// at the sign-in screen, who accepts it unless playerCancels is set.
package com.google.android.gms.games;

import android.content.Context;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class GamesSignInClient {
    /** While true, the player cancels the sign-in screen and the sign-in fails. */
    public static boolean playerCancels;

    private final Context context;

    GamesSignInClient(Context context) {
        this.context = context;
    }

    public Task<AuthenticationResult> isAuthenticated() {
        return Tasks.forResult(new AuthenticationResult(PlayGames.playerId(context) != null));
    }

    public Task<AuthenticationResult> signIn() {
        if (playerCancels) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.CANCELED)));
        }
        if (PlayGames.playerId(context) == null) {
            String playerId = UUID.randomUUID().toString().replace("-", "").substring(0, 20);
            PlayGames.prefs(context).edit().putString("playerId", playerId).apply();
        }
        return Tasks.forResult(new AuthenticationResult(true));
    }

    public Task<String> requestServerSideAccess(String serverClientId, boolean forceRefreshToken) {
        if (PlayGames.playerId(context) == null) {
            return PlayGames.signInRequired();
        }
        // Ignores both arguments and returns a fresh random value each call, not a code that
        // Google issued.
        return Tasks.forResult("4/" + UUID.randomUUID());
    }
}
