// Stand-in for Play Games. A player signs in once, through GamesSignInClient.signIn, and stays
// signed in; the player's id is kept in the app's preferences.
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class PlayGames {

    private PlayGames() {
    }

    public static GamesSignInClient getGamesSignInClient(Activity activity) {
        return new GamesSignInClient(activity);
    }

    public static PlayersClient getPlayersClient(Activity activity) {
        return new PlayersClient(activity);
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("play_games", Context.MODE_PRIVATE);
    }

    /** The signed-in player's id, or null before sign-in. */
    static String playerId(Context context) {
        return prefs(context).getString("playerId", null);
    }

    static <T> Task<T> signInRequired() {
        return Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
    }
}
