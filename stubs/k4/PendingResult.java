// Stand-in for a pending Google Play services result: the local player answers at once, so d()
// hands the result to the callback straight away.
package k4;

import java.util.function.Consumer;

public class PendingResult<R> {

    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void d(Consumer<R> callback) {
        callback.accept(result);
    }
}
