package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * 游戏画面：GameCanvas 每帧先调用 update 再调用 paint，并把原始键码交给当前画面
 */
public interface Screen {
    void keyPressed(int keyCode);

    void keyReleased(int keyCode);

    void update();

    void paint(Graphics g);
}
