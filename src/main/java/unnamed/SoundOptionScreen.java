package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SoundOptionScreen extends BaseScreen implements Screen {

    private GameCanvas controller;

    /**
     * Constructor for SoundOptionScreen.
     * @param controller The game canvas controller.
     */
    public SoundOptionScreen(GameCanvas controller) {
        this.controller = controller;
    }

    /**
     * Handles key pressed event: action 2048 turns music on, any other key turns it off;
     * then shows screen 7 or 3 depending on GameCanvas.soundSetting.
     * @param keyCode The key code pressed.
     */
    public final void keyPressed(int keyCode) {
        int action = keyToAction(keyCode);
        this.heldKeys |= action;
        if (action == 2048) {
            this.controller.setSound(true);
            if (GameCanvas.soundSetting == 0) {
                this.controller.showScreen(7);
            } else {
                this.controller.showScreen(3);
            }
        } else {
            this.controller.setSound(false);
            if (GameCanvas.soundSetting == 0) {
                this.controller.showScreen(7);
            } else {
                this.controller.showScreen(3);
            }
        }
    }

    public final void keyReleased(int keyCode) {
    }

    public final void update() {
    }

    /**
     * Paints the sound option screen: Draws black background and white text for question and buttons.
     * @param g The graphics context.
     */
    public final void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, 320, 240);
        g.setColor(16777215);
        this.controller.text.drawText(g, "是否开启音乐", 160, 110, 1);
        this.controller.text.drawText(g, "是", 10, 200, 0);
        this.controller.text.drawText(g, "否", 298, 200, 0);
    }
}
