// Stand-in for the Google Play services call status: L1() is the status code.
package k4;

public class Status {

    private final int code;

    public Status(int code) {
        this.code = code;
    }

    public int L1() {
        return code;
    }
}
