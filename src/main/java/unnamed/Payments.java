/*
 * A lazily created, shared MenuAction instance. init and getInstance both create it on first use.
 */
package unnamed;

public final class Payments {
    /**
     * Neither method is synchronized.
     */
    private static MenuAction instance;
    public static MenuAction getInstance() {
        if (instance == null) instance = new MenuAction();
        return instance;
    }

    public static void init() {
        if (instance == null) instance = new MenuAction();
    }
}
