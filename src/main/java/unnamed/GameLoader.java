/*
 * Starts a network check thread and a timeout watcher side by side. finish lets only the first
 * result through, under the loader's lock, and state records that a result has been taken.
 */
package unnamed;

/** 联网认证：在自己的线程上运行 AsyncCheckTask，TimeoutWatcher 看守（状态 0 连接中，1 完成） */
final class GameLoader {
    private final ResultCallback listener;
    private volatile int state;

    GameLoader(String key, String value, ResultCallback listener) {
        this.listener = listener;
        new Thread(new AsyncCheckTask(key, value, listener)).start();
        new TimeoutWatcher(this).start();
    }

    // 第一个结果结束连接，之后到来的结果（超时后的回答，或回答后的超时）不再算数
    static boolean finish(GameLoader loader) {
        synchronized (loader) {
            if (loader.state != 0) return false;
            loader.state = 1;
            return true;
        }
    }

    static int getState(GameLoader loader) {
        return loader.state;
    }

    // 25 秒没有回答：按未通过认证处理
    static void handleTimeout(GameLoader loader) {
        // The failure goes straight to the listener; MenuAction.onResult passes it through finish,
        // so a late timeout is dropped.
        loader.listener.onResult(false);
    }
}
