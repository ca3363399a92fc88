// Stand-in for the Play Games leaderboards result types.
package h5;

import k4.Status;

public interface a_2 {

    /**
     * The answer to a score submission; d1() is its status.
     */
    class a_3 {

        private final Status status;

        public a_3(Status status) {
            this.status = status;
        }

        public Status d1() {
            return status;
        }
    }
}
