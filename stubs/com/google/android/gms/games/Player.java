// Stand-in for Play Games: a player, named and pictured after its id.
package com.google.android.gms.games;

public class Player {
    private final String playerId;

    Player(String playerId) {
        this.playerId = playerId;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getDisplayName() {
        // Made from the id here, not from the name the player chose.
        return "Player " + playerId.substring(0, 6);
    }

    public String getIconImageUrl() {
        return "content://com.google.android.gms.games/images/" + playerId;
    }

    @Override
    public String toString() {
        return "Player{" + playerId + "}";
    }
}
