/*
 * A Runnable that MenuListener starts on its own thread. It makes sure the Payments instance
 * exists and then asks DialogManager to show the exit dialog.
 */
package test;

import javax.microedition.midlet.MIDlet;

import unnamed.DialogManager;
import unnamed.Payments;

final class ExitTask implements Runnable {
    private final MenuListener owner;
    ExitTask(MenuListener owner) {
        this.owner = owner;
    }

    // 实现Runnable接口的run方法
    public final void run() {
        // The returned instance is discarded. This call only creates it on first use.
        Payments.getInstance();
        MIDlet midlet = MenuListener.getMidlet(owner);
        DialogManager.getInstance().showExit(midlet);
    }
}
