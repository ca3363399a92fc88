// Stand-in for a pending Google Play services result: the local player answers at once, so
// setResultCallback hands the result to the callback straight away.
package com.google.android.gms.common.api;

import java.util.function.Consumer;

public class PendingResult<R> {

    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(Consumer<R> callback) {
        callback.accept(result);
    }
}
