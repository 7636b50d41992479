/*
 * Runnable that passes the stored result to the stored consumer when it runs; the result is fixed
 * at construction.
 */
package app.runnables;

import app.tasks.ResultConsumer;

// Hands a task's result to its consumer (posted by ActionRunnable with mode 6).
public final class DispatchRunnable implements Runnable {
    public final ResultConsumer consumer;
    public final int mode;
    public final Object result;

    public DispatchRunnable(ResultConsumer consumer, int mode, Object result) {
        this.consumer = consumer;
        this.mode = mode;
        this.result = result;
    }

    @Override
    public final void run() {
        // The consumer runs on whichever thread runs this runnable.
        consumer.accept(result);
    }
}
