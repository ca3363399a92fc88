// Stand-in for the Play Games entry points: achievements and leaderboards, kept by the local
// player (GoogleApiClient). The screens are plain Intents with their own action.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.achievement.Achievements.UpdateAchievementResult;
import com.google.android.gms.games.leaderboard.Leaderboards.SubmitScoreResult;

public class Games {

    public static class Achievements {

        /**
         * Unlocks the achievement; the answer is 3003, the achievement being now unlocked.
         */
        public static PendingResult<UpdateAchievementResult> unlockImmediate(GoogleApiClient client, String achievementId) {
            client.getUnlockedAchievements().add(achievementId);
            return new PendingResult<>(new UpdateAchievementResult(new Status(3003)));
        }

        public static Intent getAchievementsIntent(GoogleApiClient client) {
            return new Intent("playgames.stub.SHOW_ACHIEVEMENTS");
        }
    }

    public static class Leaderboards {

        /**
         * Keeps the best score of the leaderboard; the answer is 0 (done).
         */
        public static PendingResult<SubmitScoreResult> submitScoreImmediate(GoogleApiClient client, String leaderboardId, long score) {
            client.getLeaderboardScores().merge(leaderboardId, score, Math::max);
            return new PendingResult<>(new SubmitScoreResult(new Status(0)));
        }

        public static Intent getAllLeaderboardsIntent(GoogleApiClient client) {
            return new Intent("playgames.stub.SHOW_LEADERBOARDS");
        }
    }
}
