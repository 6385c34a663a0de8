/*
 * Stand-in for the operator's SMS billing: sending a charged SMS to the service number, as the
 * phone does through the operator. Nothing can be charged here, so every message answers unpaid
 * (not sent). Only a test may set it paid, from test code.
 */
package billing;

public final class SmsBilling {
    private static boolean paid; // set by tests alone

    public static boolean send(String address, String text) {
        System.out.println("SMS to " + address + ": " + text + (paid ? " (paid)" : " (unpaid)"));
        return paid;
    }
}
