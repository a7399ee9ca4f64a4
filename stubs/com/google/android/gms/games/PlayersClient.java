// Stand-in for Play Games: the signed-in player.
package com.google.android.gms.games;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PlayersClient {
    private final Context context;

    PlayersClient(Context context) {
        this.context = context;
    }

    public Task<Player> getCurrentPlayer() {
        String playerId = PlayGames.playerId(context);
        if (playerId == null) {
            return PlayGames.signInRequired();
        }
        return Tasks.forResult(new Player(playerId));
    }
}
