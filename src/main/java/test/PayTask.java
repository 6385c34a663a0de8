/*
 * A Runnable that reads the amount typed into the form and hands it to the Payments purchase call
 * for the owning midlet.
 */
package test;

import unnamed.Payments;

final class PayTask implements Runnable {
    private final MenuListener owner;
    PayTask(MenuListener owner) {
        this.owner = owner;
    }

    // 实现Runnable接口的run方法
    public final void run() {
        try {
            // An empty or non-numeric field makes parseInt throw NumberFormatException. That
            // exception, like any failure of purchase, is printed and dropped.
            Payments.getInstance().purchase(MenuListener.getMidlet(owner), Integer.parseInt(MenuListener.getAmountField(owner).getString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
