package unnamed;

/**
 * A Runnable that calls purchase with the amount 8 for the canvas's midlet, then sets
 * GameCanvas.stage to 1, prepares the game and shows screen 3. An exception at any step skips the
 * rest and is printed.
 */
final class StartTask implements Runnable {
    private LevelLoader owner;
    StartTask(LevelLoader owner) {
        this.owner = owner;
    }

    // 实现Runnable接口的run方法
    public final void run() {
        try {
            MenuAction payments = Payments.getInstance();
            payments.purchase(this.owner.canvas.midlet, 8);
            GameCanvas.stage = 1;
            GameCanvas.prepare();
            System.out.println("1111111111111");
            this.owner.canvas.showScreen(3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
