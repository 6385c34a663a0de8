package unnamed;

/**
 * 启动购买（画面 7）：持有画布，由 StartTask 在自己的线程里使用
 */
final class LevelLoader {
    GameCanvas canvas;

    LevelLoader(GameCanvas canvas) {
        this.canvas = canvas;
    }
}
