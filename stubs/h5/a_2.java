// Stand-in for the Play Games leaderboards result types.
package h5;

import k4.Status;

public interface a_2 {

    /**
     * The answer to a score submission; d1() is its status, as for an achievement unlock.
     */
    class a_3 extends c5.a_2.a_3 {

        public a_3(Status status) {
            super(status);
        }
    }
}
