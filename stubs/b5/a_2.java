// Stand-in for the Play Games entry points: f = achievements, h = leaderboards, kept by the
// local player (k4.f_2). The screens are plain Intents with their own action.
package b5;

import android.content.Intent;

import k4.PendingResult;
import k4.Status;
import k4.f_2;

public class a_2 {

    public static class f {

        /**
         * Unlocks the achievement; the answer is 3003, the achievement being now unlocked.
         */
        public static PendingResult<c5.a_2.a_3> a(f_2 client, String achievementId) {
            client.getUnlockedAchievements().add(achievementId);
            return new PendingResult<>(new c5.a_2.a_3(new Status(3003)));
        }

        public static Intent b(f_2 client) {
            return new Intent("playgames.stub.SHOW_ACHIEVEMENTS");
        }
    }

    public static class h {

        /**
         * Keeps the best score of the leaderboard; the answer is 0 (done).
         */
        public static PendingResult<h5.a_2.a_3> a(f_2 client, String leaderboardId, long score) {
            client.getLeaderboardScores().merge(leaderboardId, score, Math::max);
            return new PendingResult<>(new h5.a_2.a_3(new Status(0)));
        }

        public static Intent b(f_2 client) {
            return new Intent("playgames.stub.SHOW_LEADERBOARDS");
        }
    }
}
