/*
 * Runs the title menu as a state machine. State 0 is a seven-item selector; the other states are
 * sub-pages reached from it or from each other. keyPressed converts key codes to action flags with
 * keyToAction, records them in heldKeys, and then changes the state or the selection, or calls
 * into GameCanvas, the midlet or a MenuAction. paint draws whichever page the current state
 * selects, using images loaded once in the constructor. States 5 and 6 can leave the game by
 * passing an address built from a resource to the platform.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuScreen extends BaseScreen implements Screen {

    private GameCanvas controller;
    private Image menuImage;
    private Image menuBackground;
    private Image leftEdgeImage;
    private Image leftArrowImage;
    private Image rightEdgeImage;
    private Image rightArrowImage;
    private Image barImage;
    /**
     * Current page: 0 is the selector, 1 calls drawHelp, 2 is the sound toggle, 3 is a text page,
     * 4 is a yes/no prompt, 5 and 6 are portal prompts, and 7 appears when hasRecords() is false.
     * Any other value returns to 0 on the next key press.
     */
    private int state = 0;
    /**
     * Highlighted item, kept within 0..itemCount-1 by wrap-around in keyPressed. paint uses it to
     * choose which row of the menu image is visible.
     */
    private byte selectedItem = 0;
    /**
     * Number of rows in the menu image; paint divides the image height by it to get the height of
     * one row.
     */
    private byte itemCount = 7;
    private MenuAction menuAction = Payments.getInstance();
	private Image backImage;

    /**
     * All images are loaded here rather than on each paint; paint checks only menuBackground for
     * null.
     */
    public MenuScreen(GameCanvas controller) {
        this.controller = controller;
        this.menuBackground = loadImage("/menu/imageMenub.png");
        this.menuImage = loadImage("/menu/menu.png");
        this.leftEdgeImage = loadImage("/menu/imagel1.png");
        this.leftArrowImage = loadImage("/menu/imagel2.png");
        this.rightEdgeImage = loadImage("/menu/imager1.png");
        this.rightArrowImage = loadImage("/menu/imager2.png");
        this.barImage = loadImage("/menu/imagelr1.png");
        this.backImage = loadImage("/menu/back.png");
    }

    public final void keyPressed(int keyCode) {
        // The flag stays ORed into heldKeys until keyReleased clears it.
        int action = keyToAction(keyCode);
        this.heldKeys |= action;
        switch (this.state) {
             case 0:
                switch (action) {
                    // Flags 1 and 4 move the selection back with wrap-around: from item 0, -1
                    // becomes itemCount - 1 = 6.
                    case 1:
                    case 4:
                        --this.selectedItem;
                        if (this.selectedItem < 0) {
                            this.selectedItem = (byte)(this.itemCount - 1);
                        }
                        break;
                    // Flags 2 and 8 move forward; the modulo wraps 6 + 1 = 7 back to 0.
                    case 2:
                    case 8:
                        ++this.selectedItem;
                        this.selectedItem = (byte)(this.selectedItem % this.itemCount);
                        break;
                    // Flags 2048 and 262144 confirm the highlighted item.
                    case 2048:
                    case 262144:
					switch (this.selectedItem) {
						// Item 0 shows screen 4, sets mode to 1 and clears flags[0]. Item 1 shows
						// screen 4 only when hasRecords() is true; otherwise the menu switches to
						// state 7.
						case 0:
							controller.showScreen(4);
							controller.mode = 1;
							GameCanvas.flags[0] = 0;
							break;
						case 1:
							if (controller.hasRecords()) {
								controller.showScreen(4);
								break;
							}
							state = 7;
							break;
						case 2:
							state = 1;
							break;
						// Items 3 and 6 pass the midlet to the MenuAction from
						// Payments.getInstance() and leave the menu state unchanged.
						case 3:
							menuAction.launchMenuItem(controller.midlet);
							break;
						case 4:
							state = 2;
							break;
						case 5:
							state = 3;
							break;
						case 6:
							menuAction.launchAltItem(controller.midlet);
							break;
						}
                    default:
                        break;
                }
                break;
            // States 1 and 3 respond only to flag 4096, which returns to the selector.
            case 1:
                switch (action) {
                    case 4096:
                        this.state = 0;
                    default:
                        break;
                }
                break;
            // Any direction or confirm flag flips the sound setting through the controller; the
            // next paint shows the new label.
            case 2:
                switch (action) {
                    case 1:
                    case 2:
                    case 4:
                    case 8:
                    case 2048:
                    case 262144:
                        controller.setSound(!controller.isSound());
                        break;
                    case 4096:
                        this.state = 0;
                    default:
                        break;
                }
                break;
            case 3:
                switch (action) {
                    case 4096:
                        this.state = 0;
                    default:
                        break;
                }
                break;
            // Confirm moves on to state 6, and 4096 goes back to the selector.
            case 4:
                switch (action) {
                case 2048:
                case 262144:
                    state = 6;
                    break;
                case 4096:
                    state = 0;
                    break;
                }
                break;
            // States 5 and 6 both call openUrl on confirm. On 4096, state 5 goes back to the
            // selector, while state 6 calls exit on the midlet.
            case 5:
                switch (action) {
                case 2048:
                case 262144:
                    openUrl();
                    break;
                case 4096:
                    this.state = 0;
                    break;
                }
                break;
            case 6:
                switch (action) {
                case 2048:
                case 262144:
                    openUrl();
                    break;
                case 4096:
                    controller.midlet.exit();
                    break;
                }
                break;
            // Any other state, including 7, returns to the selector on any key.
            default:
                this.state = 0;
        }
    }

    public final void keyReleased(int keyCode) {
        int action = keyToAction(keyCode);
        // Clears only this key's flag, so other keys held at the same time stay set.
        this.heldKeys &= ~action;
    }

    /**
     * The menu has no timed behaviour; all changes happen in keyPressed.
     */
    public final void update() {
    }

    public final void paint(Graphics g) {
        switch (this.state) {
            // Chooses the on or off label from isSound(), so it always matches the current
            // setting.
            case 2:
                drawFrame(g);
                g.setColor(16777215);
                if (this.controller.isSound()) {
                    g.drawString("音乐  开", 110, 110, 0);
                } else {
                    g.drawString("音乐  关", 110, 110, 0);
                }
                return;
            case 3:
                drawFrame(g);
                // Alignment 1 shifts each line left by half a character width per character, which
                // roughly centres the text on x 160.
                controller.text.drawText(g, "客服电话：", 160, 58, 1);
                controller.text.drawText(g, "000-00000000-0000", 160, 76, 1);
                return;
            case 1:
                drawFrame(g);
			    controller.drawHelp(g);
                return;
            case 0:
                int i;
                if (this.menuBackground != null) {
                    drawImage(g, this.menuBackground, 0, 0, 0);
                }
                // Thirty-four bar tiles at 9-pixel steps, starting just right of the left edge
                // image, fill the strip at y 203. The edge images are drawn after the tiles, so
                // they cover both ends.
                for (i = 0; i < 34; ++i) {
                    g.drawImage(this.barImage, this.leftEdgeImage.getWidth() + i * 9, 203, 0);
                }
                g.drawImage(this.leftEdgeImage, 0, 203, 0);
                g.drawImage(this.rightEdgeImage, 320 - this.leftEdgeImage.getWidth(), 203, 0);
                g.drawImage(this.leftArrowImage, 54, 207, 0);
                g.drawImage(this.rightArrowImage, 266 - this.rightArrowImage.getWidth(), 207, 0);
                // Clips to one row at y 208 and draws the menu image shifted up by selectedItem
                // rows, so only the selected row shows. For example, with a 140-pixel image a row
                // is 140 / 7 = 20 pixels, and item 3 draws at 208 - 3 * 140 / 7 = 148, exposing
                // image rows 60 to 79.
                g.setClip(0, 208, 320, this.menuImage.getHeight() / this.itemCount);
                // Shift binds more loosely than subtraction, so x is (320 - width) / 2, which
                // centres the image.
                drawImage(g, this.menuImage, 320 - this.menuImage.getWidth() >> 1, 208 - this.selectedItem * this.menuImage.getHeight() / this.itemCount, 0);
                // Restores the full clip; otherwise every later drawing call would stay confined
                // to the one-row strip.
                g.setClip(0, 0, 320, 240);
                return;
            // Clears the screen and draws the prompt, with soft-key labels in the bottom-left and
            // bottom-right corners.
            case 4:
                g.setClip(0,0,320,240);
                g.setColor(0);
                g.fillRect(0, 0, 320, 240);
                g.setColor(0xFFFFFF);
                g.setFont(GameCanvas.titleFont);
                g.drawString("是否退出", 160, 120, Graphics.TOP|Graphics.HCENTER);

                g.drawString("是", 0, 240, Graphics.BOTTOM|Graphics.LEFT);
                g.drawString("否", 320, 240, Graphics.BOTTOM|Graphics.RIGHT);
                return;
            case 6:
                g.setClip(0,0,320,240);
                g.setColor(0);
                g.fillRect(0, 0, 320, 240);
                g.setColor(0xffffff);
                g.setFont(GameCanvas.titleFont);
                g.drawImage(backImage, (320-backImage.getWidth())>>1, 0, Graphics.LEFT|Graphics.TOP);
                g.drawString("更多精彩游戏", 160, 120-GameCanvas.fontHeight-2, Graphics.TOP|Graphics.HCENTER);
                g.drawString("尽在游戏频道", 160, 120, Graphics.TOP|Graphics.HCENTER);
                g.drawString("wap.portal.example", 160, 120+GameCanvas.fontHeight+2, Graphics.TOP|Graphics.HCENTER);
                g.drawString("确定", 0, 240, Graphics.BOTTOM|Graphics.LEFT);
                g.drawString("退出", 320, 240, Graphics.BOTTOM|Graphics.RIGHT);
                return;
            case 5:
                g.setClip(0,0,320,240);
                g.setColor(0);
                g.fillRect(0, 0, 320, 240);
                g.setColor(0xffffff);
                g.drawImage(backImage, (320-backImage.getWidth())>>1, 0, Graphics.LEFT|Graphics.TOP);
                g.setFont(GameCanvas.titleFont);
                g.drawString("你确定要访问", 160, 120-GameCanvas.fontHeight-5, Graphics.TOP|Graphics.HCENTER);
                g.drawString("游戏频道并", 160, 120, Graphics.TOP|Graphics.HCENTER);
                g.drawString("退出游戏吗?", 160, 120+GameCanvas.fontHeight+5, Graphics.TOP|Graphics.HCENTER);
                g.drawString("确定", 0, 240, Graphics.BOTTOM|Graphics.LEFT);
                g.drawString("返回", 320, 240, Graphics.BOTTOM|Graphics.RIGHT);
                return;
			// Draws only a black 40-pixel band from y 50, with the message centred at x 160.
			case 7:
				g.setColor(0);
				g.fillRect(0, 50, 320, 40);
				g.setColor(0x00ffffff);
				g.drawString("无存储记录", 160, 55, Graphics.TOP|Graphics.HCENTER);
				return;
            }
    }

    /**
     * Fills the screen white, then black 2 pixels in from each edge, which leaves a white border.
     * It adds a bottom-right label and leaves the colour set to white for the caller's text.
     */
    private static void drawFrame(Graphics g) {
        g.setColor(16777215);
        g.fillRect(0, 0, 320, 240);
        g.setColor(0);
        g.fillRect(2, 2, 316, 236);
        g.setColor(16777215);
        g.drawString("返回", 315, 235, Graphics.BOTTOM|Graphics.RIGHT);
    }
    
    
    /**
     * Returns the base address plus an optional suffix read from the resource. If the resource is
     * absent, or readUTF throws, the base comes back unchanged, because the append happens only
     * after a successful read. The stream is closed in finally whenever it was opened.
     */
    private String buildUrl() {
        String url = "http://portal.example/gamecms/go/jpgd";
        DataInputStream dis = null;
        try {
            // an optional suffix for the address is stored in the "/u" resource
            InputStream is = getClass().getResourceAsStream("/u");
            if (is != null){
                dis = new DataInputStream(is);
                String s = dis.readUTF();
                url += s;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (dis != null) {
                try {
                    dis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return url;
    }
    
    /**
     * If platformRequest throws, the exception is printed and notifyDestroyed is skipped, so the
     * game keeps running in its current state.
     */
    private void openUrl() {
        try {
            this.controller.midlet.platformRequest(buildUrl());
            this.controller.midlet.notifyDestroyed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
}
