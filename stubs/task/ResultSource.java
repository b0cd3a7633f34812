/* Stand-in for the crash-report SDK's task completion source: keeps the first result or error. */
package task;

public final class ResultSource {
    public Object result;
    public Exception exception;
    public boolean complete;

    /**
     * Completion notifies nobody here, unlike TaskCompletionSource, whose task then runs its
     * listeners.
     */
    public synchronized boolean trySetResult(Object value) {
        if (complete) {
            return false;
        }
        result = value;
        complete = true;
        return true;
    }

    public synchronized void setResult(Object value) {
        if (!trySetResult(value)) {
            throw new IllegalStateException("Task is already complete");
        }
    }

    public synchronized void setException(Exception error) {
        if (complete) {
            throw new IllegalStateException("Task is already complete");
        }
        exception = error;
        complete = true;
    }
}
