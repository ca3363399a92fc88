// Stand-in for the Play Games achievements result types.
package c5;

import k4.Status;

public interface a_2 {

    /**
     * The answer to an unlock; d1() is its status.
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
