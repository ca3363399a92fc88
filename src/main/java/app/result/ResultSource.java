/*
 * observeResults returns a Task of Result, and getResult returns a single Result directly.
 */
package app.result;

import app.tasks.Task;

public interface ResultSource {
    Task<Result> observeResults();
    Result getResult();
}
