// Stand-in for the Play Games achievements result types.
package com.google.android.gms.games.achievement;

import com.google.android.gms.common.api.Status;

public interface Achievements {

    /**
     * The answer to an unlock.
     */
    class UpdateAchievementResult {

        private final Status status;

        public UpdateAchievementResult(Status status) {
            this.status = status;
        }

        public Status getStatus() {
            return status;
        }
    }
}
