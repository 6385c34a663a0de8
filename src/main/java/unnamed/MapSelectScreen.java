/*
 * Screen for choosing a location on the world map. The constructor loads the map images and sets
 * the controller's maxIndex from GameCanvas.progressFlags[0], which caps how far the selection can
 * go. keyPressed moves controller.selectedIndex within 0..maxIndex and can hand off to screen 6.
 * paint draws the background, a row of tree tiles, a marker at the chosen location, that
 * location's name slice and its description text.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 大地图选择地点
 */
public final class MapSelectScreen extends BaseScreen implements Screen {

    private GameCanvas controller;
    private Image mapBackground;
    private Image mapPlate;
    private Image treeTile;
    private Image nameBanner;
    private Image nameWordStrip;
    /**
     * One text per location, indexed by controller.selectedIndex, so the index must stay within
     * 0..5.
     */
    private String[] descriptions = new String[]{
            "宁静的小村庄，供玩家休息、整理装备、调养生息的场所。",
            "美丽迷人却又险象环生的原始森林，以气候多变而闻名。",
            "外人很少涉足的神秘森林，据说里面生长的可以起死回生的灵芝草。",
            "阴冷潮湿的漆黑山洞，常用吸血蝙蝠出没，普通人都尽而远之。",
            "大魔王的老巢。以人类的力量很难到达此地。",
            "与世隔绝的寒冷孤岛，常被作为罪犯的流放之地。"
    };

    public MapSelectScreen(GameCanvas controller) {
        this.controller = controller;
        this.mapBackground = BaseScreen.loadImage("/mapBig.png");
        this.mapPlate = BaseScreen.loadImage("/mapBig1.png");
        this.treeTile = BaseScreen.loadImage("/mapbigBack.png");
        this.nameBanner = BaseScreen.loadImage("/mapbigName.png");
        this.nameWordStrip = BaseScreen.loadImage("/mapbigNameWord.png");
        // Only progress values 0–3, 6 and 7 set maxIndex; any other value leaves the controller's
        // previous maxIndex unchanged.
        switch (GameCanvas.progressFlags[0]) {
            case 0:
            case 1:
                this.controller.maxIndex = 1;
                break;
            case 2:
                this.controller.maxIndex = 2;
                break;
            case 3:
                this.controller.maxIndex = 3;
                break;
            case 6:
                this.controller.maxIndex = 4;
                break;
            case 7:
                this.controller.maxIndex = 5;
                break;
        }
    }

    public void keyPressed(int key) {
        int action = BaseScreen.keyToAction(key);
        // Records the action bit in heldKeys before acting on it.
        heldKeys |= action;
        switch (action) {
            case 1:
            case 4:
                // Actions 1 and 4 step forward and 2 and 8 step back; each stops at its bound
                // instead of wrapping.
                if (this.controller.selectedIndex < this.controller.maxIndex) {
                    this.controller.selectedIndex++;
                    return;
                }
                return;
            case 2:
            case 8:
                if (this.controller.selectedIndex > 0) {
                    this.controller.selectedIndex--;
                    return;
                }
                return;
            // Either of these two actions leaves the map by asking the controller for screen 6;
            // the selection stays in the controller.
            case 2048:
            case 262144:
                this.controller.showScreen(6);
                return;
            default:
                return;
        }
    }

    public void keyReleased(int key) {
    }

    public void update() {
    }

    public void paint(Graphics g) {
        BaseScreen.drawImage(g, this.mapBackground, 0, 0, 0);
        // Tiles are placed 4 px apart (i << 2), so 60 tiles start at x 0 through 236,
        // bottom-aligned to the 240 px screen height.
        for (int i = 0; i < 60; i++) {
            g.drawImage(this.treeTile, 0 + (i << 2), 240 - this.treeTile.getHeight(), 0);
        }
        g.drawImage(this.nameBanner, 77, 205, 0);

        switch (this.controller.selectedIndex) {
            case 0:
                BaseScreen.drawImage(g, this.mapPlate, 189, 145, 0);
                // The name strip holds six stacked names, each a sixth of its height; clipping to
                // one slice at (98, 208) and shifting the image up by k slices shows name k. With
                // a 120 px strip, index 1 draws at y 188 and shows rows 20–39.
                g.setClip(98, 208, this.nameWordStrip.getWidth(), this.nameWordStrip.getHeight() / 6);
                g.drawImage(this.nameWordStrip, 98, 208, 0);
                // Restores the full 320×240 clip so later drawing is not cut to the name slice.
                g.setClip(0, 0, 320, 240);
                break;
            case 1:
                BaseScreen.drawImage(g, this.mapPlate, 197, 91, 0);
                g.setClip(98, 208, this.nameWordStrip.getWidth(), this.nameWordStrip.getHeight() / 6);
                g.drawImage(this.nameWordStrip, 98, 208 - this.nameWordStrip.getHeight() / 6, 0);
                g.setClip(0, 0, 320, 240);
                break;
            case 2:
                BaseScreen.drawImage(g, this.mapPlate, 83, 39, 0);
                g.setClip(98, 208, this.nameWordStrip.getWidth(), this.nameWordStrip.getHeight() / 6);
                g.drawImage(this.nameWordStrip, 98, 208 - (this.nameWordStrip.getHeight() * 2) / 6, 0);
                g.setClip(0, 0, 320, 240);
                break;
            case 3:
                BaseScreen.drawImage(g, this.mapPlate, 121, 75, 0);
                g.setClip(98, 208, this.nameWordStrip.getWidth(), this.nameWordStrip.getHeight() / 6);
                g.drawImage(this.nameWordStrip, 98, 208 - (this.nameWordStrip.getHeight() * 3) / 6, 0);
                g.setClip(0, 0, 320, 240);
                break;
            case 4:
                BaseScreen.drawImage(g, this.mapPlate, 37, 79, 0);
                g.setClip(98, 208, this.nameWordStrip.getWidth(), this.nameWordStrip.getHeight() / 6);
                // Index 4 shows the sixth slice (offset 5) and index 5 the fifth (offset 4).
                g.drawImage(this.nameWordStrip, 98, 208 - (this.nameWordStrip.getHeight() * 5) / 6, 0);
                g.setClip(0, 0, 320, 240);
                break;
            case 5:
                BaseScreen.drawImage(g, this.mapPlate, 194, 31, 0);
                g.setClip(98, 208, this.nameWordStrip.getWidth(), this.nameWordStrip.getHeight() / 6);
                g.drawImage(this.nameWordStrip, 98, 208 - (this.nameWordStrip.getHeight() * 4) / 6, 0);
                g.setClip(0, 0, 320, 240);
                break;
        }
        // Description for the current selection, drawn after the name and marker.
        TextRenderer.drawTextBox(g, this.descriptions[this.controller.selectedIndex], 22, 235, 190);
    }
}
