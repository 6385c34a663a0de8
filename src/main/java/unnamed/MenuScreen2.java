/*
 * Start-menu screen driven by the engine's menu state. keyPressed moves that state around a ring
 * of entries 0–4, toggles sound, or adds 5 to start an animated transition. paint maps each state
 * to the sprite action of the same number; for states 5–9 it waits for the last frame, sets the
 * engine mode, then subtracts 5 to return to the base entry. State 9 finishes by opening a
 * full-screen "return to main menu?" dialog, which then takes over both input and drawing until
 * dismissed.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 选择器,选择器菜单
 */
public final class MenuScreen2 implements Screen {

    private GameEngine manager;
    private Image background;
    private ImageSprite sprite;
    // 非0时显示“是否返回主菜单”对话框
    private int dialogMode = 0;

    public MenuScreen2(GameEngine engine) {
        this.manager = engine;
        this.background = BaseScreen.loadImage("/menuStart.png");
        this.sprite = BaseScreen.createSprite("/menuStart.sprite", this.background, true);
        // Left edge at x 40, vertically centered on the 240 px screen.
        this.sprite.setPosition(40, 120 - this.sprite.getHeight() / 2);
    }

    public void keyPressed(int key) {
        if (this.dialogMode == 0) {
            // States 1 and 2 are the same entry with sound on or off; key 2 moves forward 0 → 1/2
            // → 3 → 4 → 0 and key 1 moves backward, choosing 1 or 2 from the canvas sound flag.
            switch (this.manager.getMenuState()) {
                case 0:
                    switch (key) {
                        case 1:
                            gotoScreen(4);
                            break;
                        case 2:
                            if (this.manager.canvas.isSound()) {
                                gotoScreen(1);
                            } else {
                                gotoScreen(2);
                            }
                            break;
                        case 2048:
                        case 262144:
                            // changeScene adds 5 to the state, so confirming from 0, 3 or 4 starts
                            // animation state 5, 8 or 9.
                            changeScene(5);
                            break;
                        case 4096:
                            // Key 4096 restores the engine's lastMode from any of the base
                            // entries.
                            triggerAction(this.manager.lastMode);
                            break;
                    }
                    break;
                case 1:
                    switch (key) {
                        case 1:
                            gotoScreen(0);
                            break;
                        case 2:
                            gotoScreen(3);
                            break;
                        case 4:
                        case 8:
                            // In the sound entries, left or right toggles sound and swaps to the
                            // other variant of the same entry (1 with sound on, 2 with it off).
                            this.manager.canvas.setSound(false);
                            gotoScreen(2);
                            break;
                        case 4096:
                            triggerAction(this.manager.lastMode);
                            break;
                    }
                    break;
                case 2:
                    switch (key) {
                        case 1:
                            gotoScreen(0);
                            break;
                        case 2:
                            gotoScreen(3);
                            break;
                        case 4:
                        case 8:
                            gotoScreen(1);
                            this.manager.canvas.setSound(true);
                            break;
                        case 4096:
                            triggerAction(this.manager.lastMode);
                            break;
                    }
                    break;
                case 3:
                    switch (key) {
                        case 1:
                            if (this.manager.canvas.isSound()) {
                                gotoScreen(1);
                            } else {
                                gotoScreen(2);
                            }
                            break;
                        case 2:
                            gotoScreen(4);
                            break;
                        case 4:
                        case 8:
                            // Left and right are consumed here without any effect.
                            break;
                        case 2048:
                        case 262144:
                            changeScene(5);
                            break;
                        case 4096:
                            triggerAction(this.manager.lastMode);
                            break;
                    }
                    break;
                case 4:
                    switch (key) {
                        case 1:
                            gotoScreen(3);
                            break;
                        case 2:
                            gotoScreen(0);
                            break;
                        case 2048:
                        case 262144:
                            changeScene(5);
                            break;
                        case 4096:
                            triggerAction(this.manager.lastMode);
                            break;
                    }
                    break;
                default:
                    break;
            }
        } else switch (key) {
            case 2048:
                this.manager.canvas.showScreen(3);
                break;
            case 4096:
                this.dialogMode = 0;
                break;
        }
    }

    public void keyReleased(int key) {
    }

    public void update() {
    }

    public void paint(Graphics g) {
        if (this.dialogMode == 0) {
            // Switching the action only when it differs keeps an animation from restarting on
            // every frame.
            switch (this.manager.getMenuState()) {
                case 0:
                    if (this.sprite.getAction() != 0) {
                        this.sprite.setAction((byte) 0);
                    }
                    break;
                case 1:
                    if (this.sprite.getAction() != 1) {
                        this.sprite.setAction((byte) 1);
                    }
                    break;
                case 2:
                    if (this.sprite.getAction() != 2) {
                        this.sprite.setAction((byte) 2);
                    }
                    break;
                case 3:
                    if (this.sprite.getAction() != 3) {
                        this.sprite.setAction((byte) 3);
                    }
                    break;
                case 4:
                    if (this.sprite.getAction() != 4) {
                        this.sprite.setAction((byte) 4);
                    }
                    break;
                case 5:
                    if (this.sprite.getAction() != 5) {
                        this.sprite.setAction((byte) 5);
                    } else if (this.sprite.getFrameIndex() == this.sprite.getFrameTotal() - 1) {
                        if (this.manager.getMode() != 2) {
                            triggerAction(2);
                        }
                        this.sprite.setPlaying(false);
                        changeScene(-5);
                    }
                    break;
                case 6:
                    if (this.sprite.getAction() != 6) {
                        this.sprite.setAction((byte) 6);
                    } else if (this.sprite.getFrameIndex() == this.sprite.getFrameTotal() - 1) {
                        if (this.manager.getMode() != 2) {
                            triggerAction(2);
                        }
                        this.sprite.setPlaying(false);
                        changeScene(-5);
                    }
                    break;
                case 7:
                    if (this.sprite.getAction() != 7) {
                        this.sprite.setAction((byte) 7);
                    } else if (this.sprite.getFrameIndex() == this.sprite.getFrameTotal() - 1) {
                        if (this.manager.getMode() != 2) {
                            triggerAction(2);
                        }
                        this.sprite.setPlaying(false);
                        changeScene(-5);
                    }
                    break;
                case 8:
                    if (this.sprite.getAction() != 8) {
                        this.sprite.setAction((byte) 8);
                    } else if (this.sprite.getFrameIndex() == this.sprite.getFrameTotal() - 1) {
                        // State 8 sets mode 12 where states 5–7 set mode 2; its -5 returns the
                        // menu to entry 3.
                        if (this.manager.getMode() != 12) {
                            triggerAction(12);
                        }
                        this.sprite.setPlaying(false);
                        changeScene(-5);
                    }
                    break;
                case 9:
                    if (this.sprite.getAction() != 9) {
                        this.sprite.setAction((byte) 9);
                    } else if (this.sprite.getFrameIndex() == this.sprite.getFrameTotal() - 1) {
                        // State 9 drops to entry 4 and opens the dialog, so the next paint draws
                        // the dialog instead of the sprite.
                        changeScene(-5);
                        this.dialogMode = 1;
                    }
                    break;
                default:
                    break;
            }
            if (this.sprite != null) {
                // The frame is advanced before drawing, and only once per paint call, so animation
                // speed follows the paint rate.
                this.sprite.advanceFrame();
                if (this.sprite.visible) {
                    this.sprite.render(g);
                }
            }
        } else {
            // Clears the whole 320×240 screen, then draws the question centered and the two
            // answers near the bottom corners.
            g.setColor(0x000000);
            g.fillRect(0, 0, 320, 240);
            this.manager.canvas.text.drawText(g, "是否返回主菜单", 160, 120, 1);
            this.manager.canvas.text.drawText(g, "是", 10, 220, 1);
            this.manager.canvas.text.drawText(g, "否", 310, 220, 1);
        }
    }

    private void gotoScreen(int screenId) {
        this.manager.setMenuState(screenId);
    }

    private void changeScene(int sceneId) {
        // Relative change, unlike gotoScreen, which sets the state outright.
        this.manager.addMenuState(sceneId);
    }

    private void triggerAction(int actionId) {
        this.manager.setMode(actionId);
    }
}
