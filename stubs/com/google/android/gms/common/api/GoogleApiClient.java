// Stand-in for the Google Play services API client used by Play Games: a local player that
// connects at once and keeps its unlocked achievements and best leaderboard scores in memory.
package com.google.android.gms.common.api;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class GoogleApiClient {

    private boolean connected;
    private final Set<String> unlockedAchievements = new HashSet<>();
    private final Map<String, Long> leaderboardScores = new HashMap<>();

    public void connect() {
        connected = true;
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public Set<String> getUnlockedAchievements() {
        return unlockedAchievements;
    }

    /**
     * The best score submitted to each leaderboard id.
     */
    public Map<String, Long> getLeaderboardScores() {
        return leaderboardScores;
    }
}
