/*
 * Checks the task library's completion rules through TaskCompletionSource: a task settles once, as
 * success, failure or cancellation, and only the matching listener hears it. Listeners and
 * continuations run on NOW, so most outcomes land in heard inside the call that settles the
 * source. idle() drains Robolectric's main looper for outcomes that arrive through the main
 * thread, as with whenAll and a continueWithTask's inner task. heard is an instance field, so each
 * test starts with it empty and clears it between its own cases.
 */
package app.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

@RunWith(RobolectricTestRunner.class)
public class TaskTest {

    /**
     * Runs each submitted Runnable on the calling thread, so a listener fires inside the
     * setResult, setException or setCanceled call that triggers it.
     */
    private static final Executor NOW = Runnable::run;

    private final List<String> heard = new ArrayList<>();

    /**
     * Attaches one listener of each kind, so a single call records whichever outcome arrives as
     * one line in heard, such as "success a", "failure boom" or "canceled".
     */
    private <T> Task<T> listen(Task<T> task) {
        return task.addOnSuccessListener(NOW, result -> heard.add("success " + result))
                .addOnFailureListener(NOW, e -> heard.add("failure " + e.getMessage()))
                .addOnCanceledListener(NOW, () -> heard.add("canceled"));
    }

    /**
     * Runs the messages queued on the paused main looper; without it, outcomes delivered through
     * the main thread would never reach heard.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void taskCompletesOnceAndOnlyTheMatchingListenerRuns() {
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        listen(source.getTask());
        assertTrue(heard.isEmpty());
        // The first completion wins: the later setException must throw IllegalStateException and
        // leave the result "a".
        source.setResult("a");
        try {
            source.setException(new Exception("late"));
            fail("a task completes only once");
        } catch (IllegalStateException expected) {
        }
        assertEquals("a", source.getTask().getResult());
        // a listener added after completion runs at once
        source.getTask().addOnSuccessListener(NOW, result -> heard.add("late " + result));
        assertEquals(List.of("success a", "late a"), heard);

        // Cleared so that the failure and cancellation cases below are checked on their own.
        heard.clear();
        TaskCompletionSource<String> failing = new TaskCompletionSource<>();
        listen(failing.getTask());
        Exception boom = new Exception("boom");
        failing.setException(boom);
        assertFalse(failing.getTask().isSuccessful());
        try {
            // A failed task's getResult throws TaskExecutionException wrapping the very exception
            // passed to setException.
            failing.getTask().getResult();
            fail("getResult of a failed task throws");
        } catch (TaskExecutionException e) {
            assertSame(boom, e.getCause());
        }

        TaskCompletionSource<String> canceled = new TaskCompletionSource<>();
        listen(canceled.getTask());
        canceled.setCanceled();
        // Only two lines are heard: the failing task's failure listener and the canceled task's
        // cancel listener, with no success line from either.
        assertEquals(List.of("failure boom", "canceled"), heard);
    }

    @Test
    public void continuationsFollowTheOutcome() {
        TaskCompletionSource<Integer> source = new TaskCompletionSource<>();
        // 21 doubled gives "success 42": the continuation's return value becomes the derived
        // task's result.
        listen(source.getTask().continueWith(NOW, task -> task.getResult() * 2));
        // An exception thrown inside a continuation fails the derived task with that exception's
        // message.
        listen(source.getTask().continueWith(NOW, task -> {
            throw new IllegalArgumentException("bad");
        }));
        listen(source.getTask().continueWithTask(NOW, task -> {
            TaskCompletionSource<String> inner = new TaskCompletionSource<>();
            inner.setResult("inner " + task.getResult());
            return inner.getTask();
        }));
        // Returning null from continueWithTask fails the derived task with the message
        // "Continuation returned null".
        listen(source.getTask().continueWithTask(NOW, task -> null));
        // The first three lines arrive during setResult; the inner-task line is registered third
        // yet lands fourth.
        source.setResult(21);
        idle();
        // the inner task's outcome comes back through the main thread
        assertEquals(List.of("success 42", "failure bad", "failure Continuation returned null",
                "success inner 21"), heard);

        heard.clear();
        TaskCompletionSource<Integer> canceled = new TaskCompletionSource<>();
        List<Integer> ran = new ArrayList<>();
        // A canceled source skips the continuation entirely (ran stays empty), and the derived
        // task reports canceled.
        listen(canceled.getTask().continueWith(NOW, task -> ran.add(1)));
        TaskCompletionSource<Integer> failed = new TaskCompletionSource<>();
        // The derived task's failure carries the source's message "first".
        listen(failed.getTask().continueWith(NOW, Task::getResult));
        canceled.setCanceled();
        failed.setException(new Exception("first"));
        assertTrue(ran.isEmpty());
        assertEquals(List.of("canceled", "failure first"), heard);
    }

    @Test
    public void whenAllWaitsForEveryTask() {
        TaskCompletionSource<String> a = new TaskCompletionSource<>();
        TaskCompletionSource<String> b = new TaskCompletionSource<>();
        // whenAll resolves to Void, so its success line reads "success null"; it waits for both
        // inputs, hence the silence after a alone.
        Task<Void> all = listen(Task.whenAll(a.getTask(), b.getTask()));
        a.setResult("a");
        idle();
        assertTrue(heard.isEmpty());
        b.setResult("b");
        idle();
        assertEquals(List.of("success null"), heard);

        TaskCompletionSource<String> ok = new TaskCompletionSource<>();
        TaskCompletionSource<String> bad = new TaskCompletionSource<>();
        TaskCompletionSource<String> off = new TaskCompletionSource<>();
        // Mixed inputs: one success, one failure and one cancellation, settled in an order
        // different from the argument order.
        Task<Void> failed = Task.whenAll(ok.getTask(), bad.getTask(), off.getTask());
        ok.setResult("ok");
        off.setCanceled();
        bad.setException(new Exception("bad"));
        idle();
        assertTrue(failed.getException() instanceof ExecutionException);
        // Only bad counts as failed, giving 1 out of 3, and the failure wins over the cancellation
        // of off.
        assertEquals("1 out of 3 underlying tasks failed", failed.getException().getMessage());

        TaskCompletionSource<String> c = new TaskCompletionSource<>();
        TaskCompletionSource<String> d = new TaskCompletionSource<>();
        Task<Void> canceled = Task.whenAll(c.getTask(), d.getTask());
        c.setCanceled();
        d.setResult("d");
        idle();
        // With no failure, a single canceled input cancels whenAll even though d succeeded.
        assertTrue(canceled.isCanceled());
        // The first whenAll stays successful after the later tasks settle.
        assertTrue(all.isSuccessful());
    }
}
