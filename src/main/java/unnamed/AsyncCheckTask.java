/*
 * Runnable that passes the stored key and value to Verifier.check and hands the boolean result to
 * the callback's onResult, on whichever thread runs it.
 */
package unnamed;

final class AsyncCheckTask implements Runnable {

    private final String key;
    private final String value;
    private final ResultCallback callback;

    AsyncCheckTask(String key, String value, ResultCallback listener) {
        this.key = key;
        this.value = value;
        this.callback = listener;
    }

    public void run() {
        boolean passed = Verifier.check(this.key, this.value);
        callback.onResult(passed);
    }
}
