// Stand-in for the Play Games leaderboards result types.
package com.google.android.gms.games.leaderboard;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.achievement.Achievements;

public interface Leaderboards {

    /**
     * The answer to a score submission; it holds its status as an achievement unlock does.
     */
    class SubmitScoreResult extends Achievements.UpdateAchievementResult {

        public SubmitScoreResult(Status status) {
            super(status);
        }
    }
}
