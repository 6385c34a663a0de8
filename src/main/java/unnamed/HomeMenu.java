/*
 * Runs a six-page pause menu: a status sheet, an item bag, four skill slots, three equipment rows,
 * two five-slot move lanes and a quest list. keyPressed is a state machine. It switches first on
 * the page index `mode` and then on that page's own focus field, moves the shared `cursor` and
 * `subCursor`, and calls player methods such as useItem, assignSkill, discardWeapon or setCombo
 * when a choice is confirmed. paint reads the same fields, plus the player's stats and
 * inventories, to draw the page body and the highlight for the current focus. The quest page's
 * cursor limit is written only by paint, so key handling there relies on a paint having run first.
 * Leaving the menu hands control back through game.setMode with the game's lastMode.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Implements Screen with no per-tick work: every state change happens in keyPressed and every draw
 * in paint. Each page's focus field uses 0 for the tab bar, where code 4 and code 8 flip pages and
 * code 4096 leaves the menu. Paging happens only from that level, so a page's focus field is
 * always 0 at the moment paging leaves that page.
 */
public final class HomeMenu implements Screen {
    /**
     * Supplies the player data this menu reads and changes, shared images (index 1 drawn as icons,
     * index 2 used as a twelve-cell digit strip), the text renderer reached through canvas.text,
     * and showPrompt.
     */
    private GameEngine game;
    /**
     * Current page, 0 to 5, in the order both switches use: status, items, skills, equipment,
     * moves, quests. nextPage and previousPage keep it in range by wrapping; setPage writes it
     * without a check.
     */
    private int mode = 0;
    /**
     * Focus on the item page (mode 1). 0 means the tab bar is active. 1 means the cursor moves
     * over the 24-cell bag grid. 2 means the four-row action popup for the bag slot under cursor
     * is open.
     */
    private int techSubMode = 0;
    /**
     * Focus on the skill page (mode 2). 0 is the tab bar and 1 to 4 highlight one of the four
     * skill slots. 5 to 8 are the skill picker opened for slot number focus minus 4; for example,
     * 6 means picking a skill for slot 2.
     */
    private int techFocus = 0;
    /**
     * Focus on the equipment page (mode 3). 0 is the tab bar and 1 to 3 are the weapon, armor and
     * accessory rows. 4 to 6 are the 16-cell grid of that row's spare pieces. 7 to 9 are the
     * action popup for the piece under cursor in grid focus minus 3.
     */
    private int equipFocus = 0;
    /**
     * Focus on the move page (mode 4). 0 is the tab bar, 1 to 5 a slot in homeLane and 6 to 10 a
     * slot in altLane. While a move is being chosen for a slot, the value is that slot number plus
     * 10 (11 to 20), so subtracting 10 recovers the slot passed to setCombo.
     */
    private int moveFocus = 0;
    /**
     * On the quest page, 0 leaves the tab bar active and 1 lets the cursor walk the quest icons.
     * It is only consulted while questDetail is 0.
     */
    private int questTabFocus = 0;
    /**
     * On the quest page, 1 overlays the detail panel for questTexts[cursor]. While it is up, every
     * code except 4096 is ignored, and 4096 sets it back to 0.
     */
    private int questDetail = 0;
    /**
     * paint draws palette icons 0 through this value and the picker wraps over the same range, so
     * the palette has ten entries, matching the ten rows of skillDescriptions.
     */
    private int maxCursorCol = 9;  //技能光标的最大下标
    /**
     * Single cursor shared by every grid and picker in the menu. Its range depends on the focus:
     * 0..23 for items, 0..15 for equipment, 0..maxCursorCol for skills, 0..4 or 5..8 for moves,
     * 0..maxCursor for quests. The tab-level handlers of pages 0 to 4 reset it to 0 after each
     * key, so a page reached by paging from them opens on its first cell.
     */
    private int cursor = 0;
    /**
     * Highest quest index the cursor may reach. paint recomputes it from
     * GameCanvas.progressFlags[0] every time the quest page is drawn, and keyPressed only reads it
     * as the right-hand clamp.
     */
    private int maxCursor = 0;
    /**
     * Row selected in the four-row action popup, shared by the item popup and the three equipment
     * popups. Confirming leaves it unchanged and only backing out resets it to 0, so after a
     * confirm the next popup opens on the row last used.
     */
    private int subCursor = 0;
    /**
     * Top-left origin of the menu panel. The header, page backgrounds, tab highlight, status
     * numbers and bars are placed relative to this point, while most icon grids, cursors and texts
     * on the other pages use absolute screen coordinates.
     */
    private int drawStartX = 32;
    private int drawStartY = 30;
    /**
     * Popup frame. paint centres it on (120,160) whenever an item or equipment action popup is
     * open.
     */
    private Image useMenuImg;
    /**
     * Four-row option strip for the popup. paint clips it to one quarter of its height at row
     * subCursor, so only the selected option band is drawn over the frame.
     */
    private Image useOptionsImg;
    private Image headImg;
    /**
     * Tab strip treated as six equal-width labels. Each page shows a different one-sixth-wide
     * window of it as the active-tab highlight.
     */
    private Image headTabsImg;
    private Image questImg;
    private Image questDetailImg;
    private Image statusImg;
    private Image skillImg;
    private Image itemImg;
    private Image equipImg;
    private Image techTreeImg;
    private Image questOngoingImg;
    private Image questEndImg;
    /**
     * Highlight frame. It is drawn one pixel up and left of a grid cell, or at fixed spots over
     * skill slots, equipment rows and lane slots.
     */
    private Image cursorImg;
    /**
     * Icon sheet for moves, used both for the lane entries and for the ten-cell move palette.
     */
    private Image moveIconsImg;
    /**
     * Name and description for each skill, at index 0..9. The picker indexes it by cursor, and the
     * slot view by GameBoard.iconIndex of the slot's key.
     */
    private String[][] skillDescriptions = new String[][]{new String[]{"一闪", "使用疾如风的居合剑法，瞬间将敌人削成烂泥。"}, new String[]{"扔炸弹", "投出用黑火药配制的炸弹，把敌人炸得灰飞烟灭。"}, new String[]{"旋转铁锤", "挥动手中的铁锤勇往直冲，杀入无人之境。"}, new String[]{"灭骑天火", "从天而降的圣火，用以保护自身的安全。"}, new String[]{"落雷晨明", "天谴般的落雷，给予敌人过电般的触痛。"}, new String[]{"超一闪", "究级的居合剑法，杀人于无形。"}, new String[]{"连续爆弹", "连续的死亡爆弹，将战场变为一片火海。"}, new String[]{"灭骑降灾", "用来自地狱的恶魔列火，把一切烧成焦土。"}, new String[]{"落雷避邪", "最高级别的天谴，来自神的电光裁决。"}, new String[]{"神域乱舞", "眼花缭乱的绚丽乱舞。"}};

    /**
     * Nine move descriptions. They are indexed by the palette cursor, which stays within 0..8, and
     * by the homeLane and altLane entries when a lane slot is highlighted.
     */
    private String[] moveNames = new String[]{"横斩：横向斩击技。", "纵斩：大力重斩。", "翔斩：挑击技。", "侧劈：回身侧劈。", "穿刺：猛烈突刺。", "断末浮尘：跳重斩。", "断末突刺：乱舞技。", "断末铁锤：铁锤击飞。", "断末赤炎：赤炎箭矢。"};
    /**
     * Five quests of four fields each: title, place, objective, and a last field that is a single
     * space in some rows. They are indexed by the quest cursor, which maxCursor never lets exceed
     * 4.
     */
    private String[][] questTexts = new String[][]{new String[]{"寻找灵芝草", "神秘森林", "收集5株灵芝草。", " "}, new String[]{"寻找第一剑客", "蝙蝠山洞", "寻找天下第一剑客。", " "}, new String[]{"赤炎之剑", "蝙蝠山洞", "收集神剑正义、云母戒石、红水晶。", "神剑炎魔"}, new String[]{"孤岛之狼", "寒冰孤岛", "获得5个狼牙", "战神之魂"}, new String[]{"消灭大魔王", "恶魔城堡", "与大魔王决一死战。", " "}};

    /**
     * Pen position used as scratch by paint. Each number or bar block sets it, and every digit
     * drawn advances x by 7; its value means nothing between paint calls.
     */
    private int j_str_x;
    private int j_str_y;

    /**
     * Keeps the engine reference and loads every menu image once through BaseScreen.loadImage, so
     * paint draws from fields and never loads resources itself.
     */
    public HomeMenu(GameEngine game) {
        this.game = game;
        this.headImg = BaseScreen.loadImage("/face_head.png");
        this.headTabsImg = BaseScreen.loadImage("/face_head_word.png");
        this.statusImg = BaseScreen.loadImage("/face_s.png");
        this.questImg = BaseScreen.loadImage("/face_q.png");
        this.questDetailImg = BaseScreen.loadImage("/face_q1.png");
        this.questOngoingImg = BaseScreen.loadImage("/face_q_ing.png");
        this.questEndImg = BaseScreen.loadImage("/face_q_end.png");
        this.itemImg = BaseScreen.loadImage("/face_c.png");
        this.equipImg = BaseScreen.loadImage("/face_e.png");
        this.techTreeImg = BaseScreen.loadImage("/face_l.png");
        this.skillImg = BaseScreen.loadImage("/face_h.png");
        this.useMenuImg = BaseScreen.loadImage("/face_use0.png");
        this.useOptionsImg = BaseScreen.loadImage("/face_use1.png");
        this.cursorImg = BaseScreen.loadImage("/face_int.png");
        this.moveIconsImg = BaseScreen.loadImage("/face_int_l.png");
    }

    /**
     * Left empty: the menu has no animation or timer, so nothing changes between key presses.
     */
    public final void update() {
    }

    /**
     * Handles one key code against the current page and that page's focus. Codes 1, 2, 4 and 8
     * move. Codes 2048 and 262144 always act the same, going one level deeper or confirming. Code
     * 4096 backs out one level or, at the tab bar, leaves the menu. Each branch changes a few
     * fields and returns, so one press makes exactly one step; unlisted codes fall to default
     * branches that change nothing.
     */
    public final void keyPressed(int i) {
        switch (this.mode) {
            case 0:
                // The status page has no deeper level. Clearing cursor on every key keeps it at 0,
                // so the page reached by paging from here starts on its first cell.
                this.cursor = 0;
                switch (i) {
                    case 4:
                        previousPage();
                        return;
                    case 8:
                        nextPage();
                        return;
                    case 4096:
                        // Leaves the menu for whatever mode the engine stored as lastMode.
                        switchState(this.game.lastMode);
                        return;
                    default:
                        return;
                }
            case 1:
                // Item page: the tab bar, then the bag grid, then the action popup.
                switch (this.techSubMode) {
                    case 0:
                        switch (i) {
                            case 4:
                                previousPage();
                                break;
                            case 8:
                                nextPage();
                                break;
                            case 2048:
                            case 262144:
                                this.techSubMode = 1;
                                break;
                            case 4096:
                                switchState(this.game.lastMode);
                                break;
                            default:
                                break;
                        }
                        // Runs after every tab-level key, including the one that opens the grid,
                        // so the grid always starts on cell 0 and a newly paged-to screen also
                        // sees cursor 0.
                        this.cursor = 0;
                        return;
                    case 1:
                        switch (i) {
                            case 1:
                                // Moves up one row of eight with vertical wrap. From cell 3, 3 - 8
                                // = -5, and adding 24 gives 19, the same column on the bottom row.
                                this.cursor -= 8;
                                if (this.cursor < 0) {
                                    this.cursor += 24;
                                }
                                return;
                            case 2:
                                // Moves down one row with the same wrap. Cell 20 + 8 = 28, and
                                // subtracting 24 gives 4.
                                this.cursor += 8;
                                if (this.cursor > 23) {
                                    this.cursor -= 24;
                                }
                                return;
                            case 4:
                                // Horizontal steps wrap through the whole 0..23 range rather than
                                // within a row. Stepping past column 7 lands on the next row's
                                // first cell, and stepping back from 0 goes to 23.
                                this.cursor--;
                                if (this.cursor < 0) {
                                    this.cursor = 23;
                                }
                                return;
                            case 8:
                                this.cursor++;
                                if (this.cursor > 23) {
                                    this.cursor = 0;
                                }
                                return;
                            case 2048:
                            case 262144:
                                // The popup opens only for a slot whose item id is above 0 and
                                // whose count is above 0. Any other slot shows prompt 15 and focus
                                // stays on the grid.
                                if (this.game.player.items[this.cursor][0] <= 0 || this.game.player.items[this.cursor][1] <= 0) {
                                    this.game.showPrompt(15, null);
                                    return;
                                } else {
                                    this.techSubMode = 2;
                                    return;
                                }
                            case 4096:
                                this.techSubMode = 0;
                                return;
                            default:
                                return;
                        }
                    case 2:
                        switch (i) {
                            case 1:
                                // Popup rows wrap over 0..3 in both directions.
                                this.subCursor--;
                                if (this.subCursor < 0) {
                                    this.subCursor = 3;
                                }
                                return;
                            case 2:
                                this.subCursor++;
                                if (this.subCursor > 3) {
                                    this.subCursor = 0;
                                }
                                return;
                            case 2048:
                            case 262144:
                                // Row 0 calls useItem, row 1 discardItem and row 2 inspectItem,
                                // each with the bag slot index rather than the item id; row 3 does
                                // nothing. Every confirm closes the popup.
                                switch (this.subCursor) {
                                    case 0:
                                        this.game.player.useItem(this.cursor);
                                        break;
                                    case 1:
                                        this.game.player.discardItem(this.cursor);
                                        break;
                                    case 2:
                                        this.game.player.inspectItem(this.cursor);
                                        break;
                                    default:
                                        break;
                                }
                                // Returns to the grid with cursor on the same slot. subCursor
                                // keeps the confirmed row.
                                this.techSubMode = 1;
                                return;
                            case 4096:
                                this.techSubMode = 1;
                                // Backing out clears subCursor, unlike confirming, so the next
                                // popup opens on row 0.
                                this.subCursor = 0;
                                return;
                            default:
                                return;
                        }
                    default:
                        return;
                }
            case 2:
                // Skill page: the tab bar, four slots arranged in a ring, and one picker per slot.
                switch (this.techFocus) {
                    case 0:
                        switch (i) {
                            case 4:
                                previousPage();
                                break;
                            case 8:
                                nextPage();
                                break;
                            case 2048:
                            case 262144:
                                // Enters slot 1. cursor is reset to 0 just after, and the picker
                                // later starts from that value.
                                this.techFocus = 1;
                                break;
                            case 4096:
                                switchState(this.game.lastMode);
                                break;
                            default:
                                break;
                        }
                        this.cursor = 0;
                        return;
                    case 1:
                        // The slots form a ring of four. From slot 1, codes 1 or 4 go to slot 4
                        // and codes 2 or 8 go to slot 2. The cases below continue the ring, so 4
                        // steps forward to 1 and 1 steps back to 4.
                        switch (i) {
                            case 1:
                            case 4:
                                this.techFocus = 4;
                                return;
                            case 2:
                            case 8:
                                this.techFocus = 2;
                                return;
                            case 2048:
                            case 262144:
                                // Opens the picker for this slot (focus = slot + 4). cursor is not
                                // reset on the way in or out, so the picker reopens on the last
                                // skill viewed until the player backs out to the tab bar, which
                                // clears it.
                                this.techFocus = 5;
                                return;
                            case 4096:
                                this.techFocus = 0;
                                // Back to the tab bar with cursor cleared, ready for paging.
                                this.cursor = 0;
                                return;
                            default:
                                return;
                        }
                    case 2:
                        switch (i) {
                            case 1:
                            case 4:
                                this.techFocus = 1;
                                return;
                            case 2:
                            case 8:
                                this.techFocus = 3;
                                return;
                            case 2048:
                            case 262144:
                                this.techFocus = 6;
                                return;
                            case 4096:
                                this.techFocus = 0;
                                this.cursor = 0;
                                return;
                            default:
                                return;
                        }
                    case 3:
                        switch (i) {
                            case 1:
                            case 4:
                                this.techFocus = 2;
                                return;
                            case 2:
                            case 8:
                                this.techFocus = 4;
                                return;
                            case 2048:
                            case 262144:
                                this.techFocus = 7;
                                return;
                            case 4096:
                                this.techFocus = 0;
                                this.cursor = 0;
                                return;
                            default:
                                return;
                        }
                    case 4:
                        switch (i) {
                            case 1:
                            case 4:
                                this.techFocus = 3;
                                return;
                            case 2:
                            case 8:
                                this.techFocus = 1;
                                return;
                            case 2048:
                            case 262144:
                                this.techFocus = 8;
                                return;
                            case 4096:
                                this.techFocus = 0;
                                this.cursor = 0;
                                return;
                            default:
                                return;
                        }
                    case 5:
                        switch (i) {
                            case 1:
                            case 4:
                                // Picker for slot 1. cursor walks the palette 0..maxCursorCol in
                                // either direction with wrap; stepping back from 0 lands on
                                // maxCursorCol.
                                this.cursor--;
                                if (this.cursor < 0) {
                                    this.cursor = this.maxCursorCol;
                                }
                                return;
                            case 2:
                            case 8:
                                this.cursor++;
                                // The modulo gives the forward wrap. With maxCursorCol 9, cursor 9
                                // becomes 10 % 10 = 0.
                                this.cursor = this.cursor % (this.maxCursorCol + 1);
                                return;
                            case 2048:
                            case 262144:
                                this.techFocus = 1;
                                // Stores the choice for slot index 0 as the one-based value cursor
                                // + 1, so palette position 0 is passed as 1, then returns to slot
                                // 1.
                                this.game.player.assignSkill(0, this.cursor + 1);
                                return;
                            case 4096:
                                this.techFocus = 1;
                                return;
                            default:
                                return;
                        }
                    case 6:
                        switch (i) {
                            case 1:
                            case 4:
                                this.cursor--;
                                if (this.cursor < 0) {
                                    this.cursor = this.maxCursorCol;
                                }
                                return;
                            case 2:
                            case 8:
                                this.cursor++;
                                this.cursor = this.cursor % (this.maxCursorCol + 1);
                                return;
                            case 2048:
                            case 262144:
                                this.techFocus = 2;
                                // Same pattern for slot index 1, returning to slot 2.
                                this.game.player.assignSkill(1, this.cursor + 1);
                                return;
                            case 4096:
                                this.techFocus = 2;
                                return;
                            default:
                                return;
                        }
                    case 7:
                        switch (i) {
                            case 1:
                            case 4:
                                this.cursor--;
                                if (this.cursor < 0) {
                                    this.cursor = this.maxCursorCol;
                                }
                                return;
                            case 2:
                            case 8:
                                this.cursor++;
                                this.cursor = this.cursor % (this.maxCursorCol + 1);
                                return;
                            case 2048:
                            case 262144:
                                this.techFocus = 3;
                                // Same pattern for slot index 2, returning to slot 3.
                                this.game.player.assignSkill(2, this.cursor + 1);
                                return;
                            case 4096:
                                this.techFocus = 3;
                                return;
                            default:
                                return;
                        }
                    case 8:
                        switch (i) {
                            case 1:
                            case 4:
                                this.cursor--;
                                if (this.cursor < 0) {
                                    this.cursor = this.maxCursorCol;
                                }
                                return;
                            case 2:
                            case 8:
                                this.cursor++;
                                this.cursor = this.cursor % (this.maxCursorCol + 1);
                                return;
                            case 2048:
                            case 262144:
                                this.techFocus = 4;
                                // Same pattern for slot index 3, returning to slot 4.
                                this.game.player.assignSkill(3, this.cursor + 1);
                                return;
                            case 4096:
                                this.techFocus = 4;
                                return;
                            default:
                                return;
                        }
                    default:
                        return;
                }
            case 3:
                // Equipment page: the tab bar, three rows, one spare-piece grid per row, and one
                // action popup per grid.
                switch (this.equipFocus) {
                    case 0:
                        switch (i) {
                            case 4:
                                previousPage();
                                break;
                            case 8:
                                nextPage();
                                break;
                            case 2048:
                            case 262144:
                                this.equipFocus = 1;
                                break;
                            case 4096:
                                switchState(this.game.lastMode);
                                break;
                            default:
                                break;
                        }
                        this.cursor = 0;
                        return;
                    case 1:
                        // Row focus. Code 1 moves up with wrap (weapon row 1 goes to accessory row
                        // 3) and code 2 moves down. Codes 4 and 8 are ignored at this level.
                        switch (i) {
                            case 1:
                                this.equipFocus = 3;
                                return;
                            case 2:
                                this.equipFocus = 2;
                                return;
                            case 2048:
                            case 262144:
                                // Each row opens its own grid: weapon row 1 goes to 4, armor row 2
                                // to 5, accessory row 3 to 6, always focus + 3.
                                this.equipFocus = 4;
                                return;
                            case 4096:
                                // Back to the tab bar. cursor is cleared by the tab-level handler
                                // on the next key.
                                this.equipFocus = 0;
                                return;
                            default:
                                return;
                        }
                    case 2:
                        switch (i) {
                            case 1:
                                this.equipFocus = 1;
                                return;
                            case 2:
                                this.equipFocus = 3;
                                return;
                            case 2048:
                            case 262144:
                                this.equipFocus = 5;
                                return;
                            case 4096:
                                this.equipFocus = 0;
                                return;
                            default:
                                return;
                        }
                    case 3:
                        switch (i) {
                            case 1:
                                this.equipFocus = 2;
                                return;
                            case 2:
                                this.equipFocus = 1;
                                return;
                            case 2048:
                            case 262144:
                                this.equipFocus = 6;
                                return;
                            case 4096:
                                this.equipFocus = 0;
                                return;
                            default:
                                return;
                        }
                    case 4:
                        switch (i) {
                            case 1:
                                // Grid of 16 cells, four per row. Vertical steps move by 4 with
                                // wrap: cell 1 - 4 = -3, plus 16 gives 13.
                                this.cursor -= 4;
                                if (this.cursor < 0) {
                                    this.cursor += 16;
                                }
                                return;
                            case 2:
                                this.cursor += 4;
                                if (this.cursor >= 16) {
                                    this.cursor -= 16;
                                }
                                return;
                            case 4:
                                // Horizontal steps wrap through all 16 cells, crossing rows the
                                // same way as the bag grid.
                                this.cursor--;
                                if (this.cursor < 0) {
                                    this.cursor = 15;
                                }
                                return;
                            case 8:
                                this.cursor++;
                                if (this.cursor > 15) {
                                    this.cursor = 0;
                                }
                                return;
                            case 2048:
                            case 262144:
                                // Grid cell k maps to array index k + 1, because index 0 holds the
                                // equipped piece. The popup opens only when that entry is above 0;
                                // otherwise prompt 15 is shown and focus stays on the grid.
                                if (this.game.player.weapons[this.cursor + 1] <= 0) {
                                    this.game.showPrompt(15, null);
                                    return;
                                } else {
                                    this.equipFocus = 7;
                                    return;
                                }
                            case 4096:
                                this.equipFocus = 1;
                                // Backing out returns to the weapon row and clears cursor so the
                                // next grid starts on cell 0.
                                this.cursor = 0;
                                return;
                            default:
                                return;
                        }
                    case 5:
                        switch (i) {
                            case 1:
                                this.cursor -= 4;
                                if (this.cursor < 0) {
                                    this.cursor += 16;
                                }
                                return;
                            case 2:
                                this.cursor += 4;
                                if (this.cursor >= 16) {
                                    this.cursor -= 16;
                                }
                                return;
                            case 4:
                                this.cursor--;
                                if (this.cursor < 0) {
                                    this.cursor = 15;
                                }
                                return;
                            case 8:
                                this.cursor++;
                                if (this.cursor > 15) {
                                    this.cursor = 0;
                                }
                                return;
                            case 2048:
                            case 262144:
                                // Armor grid, with the same cell-to-index mapping and entry check.
                                if (this.game.player.armors[this.cursor + 1] <= 0) {
                                    this.game.showPrompt(15, null);
                                    return;
                                } else {
                                    this.equipFocus = 8;
                                    return;
                                }
                            case 4096:
                                this.equipFocus = 2;
                                this.cursor = 0;
                                return;
                            default:
                                return;
                        }
                    case 6:
                        switch (i) {
                            case 1:
                                this.cursor -= 4;
                                if (this.cursor < 0) {
                                    this.cursor += 16;
                                }
                                return;
                            case 2:
                                this.cursor += 4;
                                if (this.cursor >= 16) {
                                    this.cursor -= 16;
                                }
                                return;
                            case 4:
                                this.cursor--;
                                if (this.cursor < 0) {
                                    this.cursor = 15;
                                }
                                return;
                            case 8:
                                this.cursor++;
                                if (this.cursor > 15) {
                                    this.cursor = 0;
                                }
                                return;
                            case 2048:
                            case 262144:
                                // Accessory grid, with the same cell-to-index mapping and entry
                                // check.
                                if (this.game.player.accessories[this.cursor + 1] <= 0) {
                                    this.game.showPrompt(15, null);
                                    return;
                                } else {
                                    this.equipFocus = 9;
                                    return;
                                }
                            case 4096:
                                this.equipFocus = 3;
                                this.cursor = 0;
                                return;
                            default:
                                return;
                        }
                    case 7:
                        switch (i) {
                            case 1:
                                // Popup rows wrap over 0..3, as on the item page.
                                this.subCursor--;
                                if (this.subCursor < 0) {
                                    this.subCursor = 3;
                                }
                                return;
                            case 2:
                                this.subCursor++;
                                if (this.subCursor > 3) {
                                    this.subCursor = 0;
                                }
                                return;
                            case 2048:
                            case 262144:
                                switch (this.subCursor) {
                                    case 0:
                                        // 与已装备的栏位交换
                                        if (this.game.player.weapons[this.cursor + 1] >= 0) {
                                            // Swaps the equipped piece at index 0 with the one at
                                            // cursor + 1, so the previously equipped piece takes
                                            // over that grid cell. weapons[0] = 3 and weapons[6] =
                                            // 7 with cursor 5 become weapons[0] = 7 and weapons[6]
                                            // = 3.
                                            int swap = this.game.player.weapons[0];
                                            this.game.player.weapons[0] = this.game.player.weapons[this.cursor + 1];
                                            this.game.player.weapons[this.cursor + 1] = swap;
                                        }
                                        break;
                                    case 1:
                                        // discardWeapon receives the grid cell index cursor, not
                                        // the array index cursor + 1.
                                        this.game.player.discardWeapon(this.cursor);
                                        break;
                                    default:
                                        break;
                                }
                                // Every confirm returns to the weapon grid, leaving cursor and
                                // subCursor as they were.
                                this.equipFocus = 4;
                                return;
                            case 4096:
                                this.equipFocus = 4;
                                // Backing out resets subCursor so the next popup starts on row 0.
                                this.subCursor = 0;
                                return;
                            default:
                                return;
                        }
                    case 8:
                        switch (i) {
                            case 1:
                                this.subCursor--;
                                if (this.subCursor < 0) {
                                    this.subCursor = 3;
                                }
                                return;
                            case 2:
                                this.subCursor++;
                                if (this.subCursor > 3) {
                                    this.subCursor = 0;
                                }
                                return;
                            case 2048:
                            case 262144:
                                switch (this.subCursor) {
                                    case 0:
                                        // 与已装备的栏位交换
                                        if (this.game.player.armors[this.cursor + 1] >= 0) {
                                            // Same swap for armor, between the equipped index 0
                                            // and index cursor + 1.
                                            int swap = this.game.player.armors[0];
                                            this.game.player.armors[0] = this.game.player.armors[this.cursor + 1];
                                            this.game.player.armors[this.cursor + 1] = swap;
                                        }
                                        break;
                                    case 1:
                                        this.game.player.discardArmor(this.cursor);
                                        break;
                                    default:
                                        break;
                                }
                                this.equipFocus = 5;
                                return;
                            case 4096:
                                this.equipFocus = 5;
                                this.subCursor = 0;
                                return;
                            default:
                                return;
                        }
                    case 9:
                        switch (i) {
                            case 1:
                                this.subCursor--;
                                if (this.subCursor < 0) {
                                    this.subCursor = 3;
                                }
                                return;
                            case 2:
                                this.subCursor++;
                                if (this.subCursor > 3) {
                                    this.subCursor = 0;
                                }
                                return;
                            case 2048:
                            case 262144:
                                switch (this.subCursor) {
                                    case 0:
                                        // 与已装备的栏位交换
                                        if (this.game.player.accessories[this.cursor + 1] >= 0) {
                                            // Same swap for accessories, between the equipped
                                            // index 0 and index cursor + 1.
                                            int swap = this.game.player.accessories[0];
                                            this.game.player.accessories[0] = this.game.player.accessories[this.cursor + 1];
                                            this.game.player.accessories[this.cursor + 1] = swap;
                                        }
                                        break;
                                    case 1:
                                        this.game.player.discardAccessory(this.cursor);
                                        break;
                                    case 2:
                                        // Only the accessory popup acts on row 2, showing prompt
                                        // 12. In the weapon and armor popups, rows 2 and 3 just
                                        // close the popup.
                                        this.game.showPrompt(12, null);
                                        break;
                                    default:
                                        break;
                                }
                                this.equipFocus = 6;
                                return;
                            case 4096:
                                this.equipFocus = 6;
                                this.subCursor = 0;
                                return;
                            default:
                                return;
                        }
                    default:
                        return;
                }
            case 4:
                // Move page: the tab bar, two lanes of five slots, and a move picker for each
                // slot.
                switch (this.moveFocus) {
                    case 0:
                        switch (i) {
                            case 4:
                                previousPage();
                                break;
                            case 8:
                                nextPage();
                                break;
                            case 2048:
                            case 262144:
                                // Enters slot 1 of homeLane. cursor is reset just after.
                                this.moveFocus = 1;
                                break;
                            case 4096:
                                switchState(this.game.lastMode);
                                break;
                            default:
                                break;
                        }
                        this.cursor = 0;
                        return;
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                        switch (i) {
                            case 1:
                            case 2:
                                // Codes 1 and 2 both jump to the same column in altLane by adding
                                // 5, so slot 3 becomes 8. Together with the mirror case below,
                                // they toggle between the lanes.
                                this.moveFocus += 5;
                                return;
                            case 4:
                                // Codes 4 and 8 wrap within 1..5, so stepping back from slot 1
                                // lands on slot 5.
                                this.moveFocus--;
                                if (this.moveFocus < 1) {
                                    this.moveFocus = 5;
                                    return;
                                }
                                return;
                            case 8:
                                this.moveFocus++;
                                if (this.moveFocus > 5) {
                                    this.moveFocus = 1;
                                    return;
                                }
                                return;
                            case 2048:
                            case 262144:
                                // Adding 10 enters the picker for this slot. The fifth slot
                                // becomes 15, which starts cursor at 5 and limits it to palette
                                // cells 5..8. Slots 1 to 4 start at 0 and use cells 0..4.
                                this.moveFocus += 10;
                                if (this.moveFocus == 15) {
                                    this.cursor = 5;
                                    return;
                                } else {
                                    this.cursor = 0;
                                    return;
                                }
                            case 4096:
                                this.moveFocus = 0;
                                this.cursor = 0;
                                return;
                            default:
                                return;
                        }
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                        switch (i) {
                            case 1:
                            case 2:
                                // Back to the same column in homeLane, for example 8 becomes 3.
                                this.moveFocus -= 5;
                                return;
                            case 4:
                                this.moveFocus--;
                                // Wraps within 6..10, so stepping back from 6 gives 10.
                                if (this.moveFocus < 6) {
                                    this.moveFocus = 10;
                                    return;
                                }
                                return;
                            case 8:
                                this.moveFocus++;
                                if (this.moveFocus > 10) {
                                    this.moveFocus = 6;
                                    return;
                                }
                                return;
                            case 2048:
                            case 262144:
                                // Same entry into the picker for altLane. The fifth slot becomes
                                // 20 and gets the 5..8 range; the others get 0..4.
                                this.moveFocus += 10;
                                if (this.moveFocus == 20) {
                                    this.cursor = 5;
                                    return;
                                } else {
                                    this.cursor = 0;
                                    return;
                                }
                            case 4096:
                                this.moveFocus = 0;
                                this.cursor = 0;
                                return;
                            default:
                                return;
                        }
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                    case 16:
                    case 17:
                    case 18:
                    case 19:
                        switch (i) {
                            case 1:
                            case 4:
                                // Picker for slots 1 to 4 of either lane. cursor cycles 0..4, the
                                // palette's first row.
                                this.cursor--;
                                if (this.cursor < 0) {
                                    this.cursor = 4;
                                }
                                return;
                            case 2:
                            case 8:
                                this.cursor++;
                                // Modulo 5 gives the forward wrap: 4 becomes 5 % 5 = 0.
                                this.cursor = this.cursor % 5;
                                return;
                            case 2048:
                            case 262144:
                                // Returns to the slot (13 becomes 3) before the call, so setCombo
                                // receives the slot number 1..10 together with the chosen palette
                                // index.
                                this.moveFocus -= 10;
                                this.game.player.setCombo(this.moveFocus, this.cursor);
                                return;
                            case 4096:
                                // Backing out returns to the slot without calling setCombo.
                                this.moveFocus -= 10;
                                return;
                            default:
                                return;
                        }
                    case 15:
                    case 20:
                        switch (i) {
                            case 1:
                            case 4:
                                // Picker for the fifth slot. cursor cycles 5..8, the first four
                                // cells of the palette's second row; 5 steps back to 8 and 8 steps
                                // forward to 5.
                                this.cursor--;
                                if (this.cursor < 5) {
                                    this.cursor = 8;
                                    return;
                                }
                                return;
                            case 2:
                            case 8:
                                this.cursor++;
                                if (this.cursor > 8) {
                                    this.cursor = 5;
                                    return;
                                }
                                return;
                            case 2048:
                            case 262144:
                                this.moveFocus -= 10;
                                // As above, setCombo receives slot 5 or 10 and a palette index in
                                // 5..8.
                                this.game.player.setCombo(this.moveFocus, this.cursor);
                                return;
                            case 4096:
                                this.moveFocus -= 10;
                                return;
                            default:
                                return;
                        }
                    default:
                        return;
                }
            case 5:
                // Quest page: the tab bar, the list of quest icons, then the detail overlay.
                switch (this.questDetail) {
                    case 0:
                        switch (this.questTabFocus) {
                            case 0:
                                switch (i) {
                                    case 4:
                                        previousPage();
                                        return;
                                    case 8:
                                        nextPage();
                                        return;
                                    case 2048:
                                    case 262144:
                                        this.questTabFocus = 1;
                                        return;
                                    case 4096:
                                        switchState(this.game.lastMode);
                                        return;
                                    default:
                                        return;
                                }
                            case 1:
                                switch (i) {
                                    case 4:
                                        // Moves along the quest icons without wrap. The bounds are
                                        // 0 and maxCursor, which paint derived from progress;
                                        // before this page is first drawn, maxCursor keeps its
                                        // initial 0.
                                        if (this.cursor > 0) {
                                            this.cursor--;
                                        }
                                        return;
                                    case 8:
                                        if (this.cursor < this.maxCursor) {
                                            this.cursor++;
                                        }
                                        return;
                                    case 2048:
                                    case 262144:
                                        // Opens the detail overlay for the quest at cursor;
                                        // questTabFocus stays 1 underneath.
                                        this.questDetail = 1;
                                        return;
                                    case 4096:
                                        // Back to the tab bar. cursor is kept here, and this
                                        // page's tab level never clears it.
                                        this.questTabFocus = 0;
                                        return;
                                    default:
                                        return;
                                }
                            default:
                                return;
                        }
                    case 1:
                        switch (i) {
                            case 4096:
                                this.questDetail = 0;
                                return;
                            default:
                                return;
                        }
                    default:
                        return;
                }
            default:
                return;
        }
    }

    /**
     * Wraps forward over the six pages: page 5 becomes 6 % 6 = 0.
     */
    private void nextPage() {
        this.mode++;
        this.mode %= 6;
    }

    /**
     * Wraps backward: page 0 becomes 5.
     */
    private void previousPage() {
        this.mode--;
        if (this.mode < 0) {
            this.mode = 5;
        }
    }

    /**
     * Left empty: the menu reacts to presses only.
     */
    public final void keyReleased(int i) {
    }

    /**
     * Leaves the menu by switching the engine to the given mode.
     */
    private void switchState(int i) {
        this.game.setMode(i);
    }

    /**
     * Draws the header, then the body of the current page, returning at the end of that page's
     * branch. Numbers, tab labels and popup options are drawn through narrow clip windows. At the
     * points where later drawing must not be cut off, the code resets the clip to the full 320 by
     * 240 area.
     */
    public final void paint(Graphics graphics) {
        // Header image at the panel origin, drawn for every page; each page body is placed below
        // it using its height.
        if (this.headImg != null) {
            graphics.drawImage(this.headImg, this.drawStartX, this.drawStartY, 0);
        }
        switch (this.mode) {
            case 0:
                if (this.headTabsImg != null) {
                    // Tab highlight for page 0: one sixth of the strip is clipped at origin x + 7,
                    // and the strip is drawn at that same x. Later pages move the clip 26 px right
                    // per page and the strip 6 px left, exposing strip columns from 32 × page
                    // onward.
                    graphics.setClip(this.drawStartX + 7, this.drawStartY + 6, this.headTabsImg.getWidth() / 6, this.headTabsImg.getHeight());
                    graphics.drawImage(this.headTabsImg, this.drawStartX + 7, this.drawStartY + 6, 0);
                    graphics.setClip(0, 0, 320, 240);
                }
                if (this.statusImg != null) {
                    graphics.drawImage(this.statusImg, this.drawStartX, this.drawStartY + this.headImg.getHeight(), 0);
                }
                // Level, up to two digits, at panel position (118,37).
                this.j_str_x = 118;
                this.j_str_y = 37;
                // Each digit is drawn by clipping to one cell of the digit strip (width / 12) at
                // the target x, then shifting the strip left by digit × cell width so that digit's
                // cell sits under the clip. For level 27, the tens digit 27 % 100 / 10 = 2 shifts
                // two cells, then the units digit 7 is drawn 7 px further right.
                if (this.game.player.getLevel() > 9) {
                    graphics.setClip(this.drawStartX + this.j_str_x, this.drawStartY + this.j_str_y, this.game.getImage(2).getWidth() / 12, this.game.getImage(2).getHeight());
                    graphics.drawImage(this.game.getImage(2), (this.drawStartX + this.j_str_x) - ((this.game.player.getLevel() % 100) / 10 * (this.game.getImage(2).getWidth() / 12)), this.drawStartY + this.j_str_y, 0);
                    this.j_str_x += 7;
                }
                // The units digit is drawn for every value from 0 up, so level 0 still shows one
                // digit. Higher digits appear only above their thresholds, so no leading zeros are
                // drawn; a negative value draws nothing.
                if (this.game.player.getLevel() >= 0) {
                    graphics.setClip(this.drawStartX + this.j_str_x, this.drawStartY + this.j_str_y, this.game.getImage(2).getWidth() / 12, this.game.getImage(2).getHeight());
                    graphics.drawImage(this.game.getImage(2), (this.drawStartX + this.j_str_x) - ((this.game.player.getLevel() % 10) * (this.game.getImage(2).getWidth() / 12)), this.drawStartY + this.j_str_y, 0);
                    this.j_str_x += 7;
                }
                this.j_str_x = 108;
                this.j_str_y = 52;
                // HP in up to four digits from panel (108,52). HP 352 fails the thousands check,
                // then draws 3, 5 and 2 at panel x 108, 115 and 122.
                if (this.game.player.getHp() > 999) {
                    graphics.setClip(this.drawStartX + this.j_str_x, this.drawStartY + this.j_str_y, this.game.getImage(2).getWidth() / 12, this.game.getImage(2).getHeight());
                    graphics.drawImage(this.game.getImage(2), (this.drawStartX + this.j_str_x) - ((this.game.player.getHp() / 1000) * (this.game.getImage(2).getWidth() / 12)), this.drawStartY + this.j_str_y, 0);
                    this.j_str_x += 7;
                }
                if (this.game.player.getHp() > 99) {
                    graphics.setClip(this.drawStartX + this.j_str_x, this.drawStartY + this.j_str_y, this.game.getImage(2).getWidth() / 12, this.game.getImage(2).getHeight());
                    graphics.drawImage(this.game.getImage(2), (this.drawStartX + this.j_str_x) - (((this.game.player.getHp() % 1000) / 100) * (this.game.getImage(2).getWidth() / 12)), this.drawStartY + this.j_str_y, 0);
                    this.j_str_x += 7;
                }
                if (this.game.player.getHp() > 9) {
                    graphics.setClip(this.drawStartX + this.j_str_x, this.drawStartY + this.j_str_y, this.game.getImage(2).getWidth() / 12, this.game.getImage(2).getHeight());
                    graphics.drawImage(this.game.getImage(2), (this.drawStartX + this.j_str_x) - (((this.game.player.getHp() % 100) / 10) * (this.game.getImage(2).getWidth() / 12)), this.drawStartY + this.j_str_y, 0);
                    this.j_str_x += 7;
                }
                if (this.game.player.getHp() >= 0) {
                    graphics.setClip(this.drawStartX + this.j_str_x, this.drawStartY + this.j_str_y, this.game.getImage(2).getWidth() / 12, this.game.getImage(2).getHeight());
                    graphics.drawImage(this.game.getImage(2), (this.drawStartX + this.j_str_x) - ((this.game.player.getHp() % 10) * (this.game.getImage(2).getWidth() / 12)), this.drawStartY + this.j_str_y, 0);
                    this.j_str_x += 7;
                }
                this.j_str_x = 80;
                this.j_str_y = 65;
                // Clip reset so the bar below is not confined to the last digit cell.
                graphics.setClip(0, 0, 320, 240);
                // HP bar: three one-pixel lines from panel (80,65), each as long as
                // GameEngine.barWidth(hp, maxHp, 83). The top two share one colour and the third
                // uses another. Nothing is drawn when HP is 0 or less.
                if (this.game.player.getHp() > 0) {
                    graphics.setColor(14295809);
                    graphics.drawLine(this.drawStartX + this.j_str_x, this.drawStartY + this.j_str_y, (this.drawStartX + this.j_str_x) + GameEngine.barWidth(this.game.player.getHp(), this.game.player.getMaxHp(), 83), this.drawStartY + this.j_str_y);
                    graphics.setColor(14295809);
                    graphics.drawLine(this.drawStartX + this.j_str_x, (this.drawStartY + this.j_str_y) + 1, (this.drawStartX + this.j_str_x) + GameEngine.barWidth(this.game.player.getHp(), this.game.player.getMaxHp(), 83), (this.drawStartY + this.j_str_y) + 1);
                    graphics.setColor(9180160);
                    graphics.drawLine(this.drawStartX + this.j_str_x, (this.drawStartY + this.j_str_y) + 2, (this.drawStartX + this.j_str_x) + GameEngine.barWidth(this.game.player.getHp(), this.game.player.getMaxHp(), 83), (this.drawStartY + this.j_str_y) + 2);
                }
                this.j_str_x = 108;
                this.j_str_y = 70;
                // MP uses the same digit layout at panel (108,70), with its bar below at (80,83)
                // and the same base length of 83.
                if (this.game.player.getMp() > 999) {
                    graphics.setClip(this.drawStartX + this.j_str_x, this.drawStartY + this.j_str_y, this.game.getImage(2).getWidth() / 12, this.game.getImage(2).getHeight());
                    graphics.drawImage(this.game.getImage(2), (this.drawStartX + this.j_str_x) - ((this.game.player.getMp() / 1000) * (this.game.getImage(2).getWidth() / 12)), this.drawStartY + this.j_str_y, 0);
                    this.j_str_x += 7;
                }
                if (this.game.player.getMp() > 99) {
                    graphics.setClip(this.drawStartX + this.j_str_x, this.drawStartY + this.j_str_y, this.game.getImage(2).getWidth() / 12, this.game.getImage(2).getHeight());
                    graphics.drawImage(this.game.getImage(2), (this.drawStartX + this.j_str_x) - (((this.game.player.getMp() % 1000) / 100) * (this.game.getImage(2).getWidth() / 12)), this.drawStartY + this.j_str_y, 0);
                    this.j_str_x += 7;
                }
                if (this.game.player.getMp() > 9) {
                    graphics.setClip(this.drawStartX + this.j_str_x, this.drawStartY + this.j_str_y, this.game.getImage(2).getWidth() / 12, this.game.getImage(2).getHeight());
                    graphics.drawImage(this.game.getImage(2), (this.drawStartX + this.j_str_x) - (((this.game.player.getMp() % 100) / 10) * (this.game.getImage(2).getWidth() / 12)), this.drawStartY + this.j_str_y, 0);
                    this.j_str_x += 7;
                }
                if (this.game.player.getMp() >= 0) {
                    graphics.setClip(this.drawStartX + this.j_str_x, this.drawStartY + this.j_str_y, this.game.getImage(2).getWidth() / 12, this.game.getImage(2).getHeight());
                    graphics.drawImage(this.game.getImage(2), (this.drawStartX + this.j_str_x) - ((this.game.player.getMp() % 10) * (this.game.getImage(2).getWidth() / 12)), this.drawStartY + this.j_str_y, 0);
                    this.j_str_x += 7;
                }
                this.j_str_x = 80;
                this.j_str_y = 83;
                graphics.setClip(0, 0, 320, 240);
                if (this.game.player.getMp() > 0) {
                    graphics.setColor(7034605);
                    graphics.drawLine(this.drawStartX + this.j_str_x, this.drawStartY + this.j_str_y, (this.drawStartX + this.j_str_x) + GameEngine.barWidth(this.game.player.getMp(), this.game.player.getMaxMp(), 83), this.drawStartY + this.j_str_y);
                    graphics.setColor(7034605);
                    graphics.drawLine(this.drawStartX + this.j_str_x, (this.drawStartY + this.j_str_y) + 1, (this.drawStartX + this.j_str_x) + GameEngine.barWidth(this.game.player.getMp(), this.game.player.getMaxMp(), 83), (this.drawStartY + this.j_str_y) + 1);
                    graphics.setColor(3548822);
                    graphics.drawLine(this.drawStartX + this.j_str_x, (this.drawStartY + this.j_str_y) + 2, (this.drawStartX + this.j_str_x) + GameEngine.barWidth(this.game.player.getMp(), this.game.player.getMaxMp(), 83), (this.drawStartY + this.j_str_y) + 2);
                }
                this.j_str_x = 52;
                this.j_str_y = 105;
                graphics.setClip(0, 0, 320, 240);
                // Experience has only a bar, at panel (52,105), with base length 112 and no
                // digits.
                if (this.game.player.getExp() > 0) {
                    graphics.setColor(10391794);
                    graphics.drawLine(this.drawStartX + this.j_str_x, this.drawStartY + this.j_str_y, (this.drawStartX + this.j_str_x) + GameEngine.barWidth(this.game.player.getExp(), this.game.player.getMaxExp(), 112), this.drawStartY + this.j_str_y);
                    graphics.setColor(10391794);
                    graphics.drawLine(this.drawStartX + this.j_str_x, (this.drawStartY + this.j_str_y) + 1, (this.drawStartX + this.j_str_x) + GameEngine.barWidth(this.game.player.getExp(), this.game.player.getMaxExp(), 112), (this.drawStartY + this.j_str_y) + 1);
                    graphics.setColor(3548822);
                    graphics.drawLine(this.drawStartX + this.j_str_x, (this.drawStartY + this.j_str_y) + 2, (this.drawStartX + this.j_str_x) + GameEngine.barWidth(this.game.player.getExp(), this.game.player.getMaxExp(), 112), (this.drawStartY + this.j_str_y) + 2);
                }
                this.j_str_x = 50;
                this.j_str_y = 121;
                // Attack at panel (50,121) and defense at (125,121), each up to four digits using
                // the same cell technique.
                if (this.game.player.getAttack() > 999) {
                    graphics.setClip(this.drawStartX + this.j_str_x, this.drawStartY + this.j_str_y, this.game.getImage(2).getWidth() / 12, this.game.getImage(2).getHeight());
                    graphics.drawImage(this.game.getImage(2), (this.drawStartX + this.j_str_x) - ((this.game.player.getAttack() / 1000) * (this.game.getImage(2).getWidth() / 12)), this.drawStartY + this.j_str_y, 0);
                    this.j_str_x += 7;
                }
                if (this.game.player.getAttack() > 99) {
                    graphics.setClip(this.drawStartX + this.j_str_x, this.drawStartY + this.j_str_y, this.game.getImage(2).getWidth() / 12, this.game.getImage(2).getHeight());
                    graphics.drawImage(this.game.getImage(2), (this.drawStartX + this.j_str_x) - (((this.game.player.getAttack() % 1000) / 100) * (this.game.getImage(2).getWidth() / 12)), this.drawStartY + this.j_str_y, 0);
                    this.j_str_x += 7;
                }
                if (this.game.player.getAttack() > 9) {
                    graphics.setClip(this.drawStartX + this.j_str_x, this.drawStartY + this.j_str_y, this.game.getImage(2).getWidth() / 12, this.game.getImage(2).getHeight());
                    graphics.drawImage(this.game.getImage(2), (this.drawStartX + this.j_str_x) - (((this.game.player.getAttack() % 100) / 10) * (this.game.getImage(2).getWidth() / 12)), this.drawStartY + this.j_str_y, 0);
                    this.j_str_x += 7;
                }
                if (this.game.player.getAttack() >= 0) {
                    graphics.setClip(this.drawStartX + this.j_str_x, this.drawStartY + this.j_str_y, this.game.getImage(2).getWidth() / 12, this.game.getImage(2).getHeight());
                    graphics.drawImage(this.game.getImage(2), (this.drawStartX + this.j_str_x) - ((this.game.player.getAttack() % 10) * (this.game.getImage(2).getWidth() / 12)), this.drawStartY + this.j_str_y, 0);
                    this.j_str_x += 7;
                }
                this.j_str_x = 125;
                this.j_str_y = 121;
                if (this.game.player.getDefense() > 999) {
                    graphics.setClip(this.drawStartX + this.j_str_x, this.drawStartY + this.j_str_y, this.game.getImage(2).getWidth() / 12, this.game.getImage(2).getHeight());
                    graphics.drawImage(this.game.getImage(2), (this.drawStartX + this.j_str_x) - ((this.game.player.getDefense() / 1000) * (this.game.getImage(2).getWidth() / 12)), this.drawStartY + this.j_str_y, 0);
                    this.j_str_x += 7;
                }
                if (this.game.player.getDefense() > 99) {
                    graphics.setClip(this.drawStartX + this.j_str_x, this.drawStartY + this.j_str_y, this.game.getImage(2).getWidth() / 12, this.game.getImage(2).getHeight());
                    graphics.drawImage(this.game.getImage(2), (this.drawStartX + this.j_str_x) - (((this.game.player.getDefense() % 1000) / 100) * (this.game.getImage(2).getWidth() / 12)), this.drawStartY + this.j_str_y, 0);
                    this.j_str_x += 7;
                }
                if (this.game.player.getDefense() > 9) {
                    graphics.setClip(this.drawStartX + this.j_str_x, this.drawStartY + this.j_str_y, this.game.getImage(2).getWidth() / 12, this.game.getImage(2).getHeight());
                    graphics.drawImage(this.game.getImage(2), (this.drawStartX + this.j_str_x) - (((this.game.player.getDefense() % 100) / 10) * (this.game.getImage(2).getWidth() / 12)), this.drawStartY + this.j_str_y, 0);
                    this.j_str_x += 7;
                }
                if (this.game.player.getDefense() >= 0) {
                    graphics.setClip(this.drawStartX + this.j_str_x, this.drawStartY + this.j_str_y, this.game.getImage(2).getWidth() / 12, this.game.getImage(2).getHeight());
                    graphics.drawImage(this.game.getImage(2), (this.drawStartX + this.j_str_x) - ((this.game.player.getDefense() % 10) * (this.game.getImage(2).getWidth() / 12)), this.drawStartY + this.j_str_y, 0);
                    this.j_str_x += 7;
                }
                this.j_str_x = 50;
                this.j_str_y = 143;
                // Speed, up to four digits, at panel (50,143).
                if (this.game.player.getSpeed() > 999) {
                    graphics.setClip(this.drawStartX + this.j_str_x, this.drawStartY + this.j_str_y, this.game.getImage(2).getWidth() / 12, this.game.getImage(2).getHeight());
                    graphics.drawImage(this.game.getImage(2), (this.drawStartX + this.j_str_x) - ((this.game.player.getSpeed() / 1000) * (this.game.getImage(2).getWidth() / 12)), this.drawStartY + this.j_str_y, 0);
                    this.j_str_x += 7;
                }
                if (this.game.player.getSpeed() > 99) {
                    graphics.setClip(this.drawStartX + this.j_str_x, this.drawStartY + this.j_str_y, this.game.getImage(2).getWidth() / 12, this.game.getImage(2).getHeight());
                    graphics.drawImage(this.game.getImage(2), (this.drawStartX + this.j_str_x) - (((this.game.player.getSpeed() % 1000) / 100) * (this.game.getImage(2).getWidth() / 12)), this.drawStartY + this.j_str_y, 0);
                    this.j_str_x += 7;
                }
                if (this.game.player.getSpeed() > 9) {
                    graphics.setClip(this.drawStartX + this.j_str_x, this.drawStartY + this.j_str_y, this.game.getImage(2).getWidth() / 12, this.game.getImage(2).getHeight());
                    graphics.drawImage(this.game.getImage(2), (this.drawStartX + this.j_str_x) - (((this.game.player.getSpeed() % 100) / 10) * (this.game.getImage(2).getWidth() / 12)), this.drawStartY + this.j_str_y, 0);
                    this.j_str_x += 7;
                }
                if (this.game.player.getSpeed() >= 0) {
                    graphics.setClip(this.drawStartX + this.j_str_x, this.drawStartY + this.j_str_y, this.game.getImage(2).getWidth() / 12, this.game.getImage(2).getHeight());
                    graphics.drawImage(this.game.getImage(2), (this.drawStartX + this.j_str_x) - ((this.game.player.getSpeed() % 10) * (this.game.getImage(2).getWidth() / 12)), this.drawStartY + this.j_str_y, 0);
                    this.j_str_x += 7;
                }
                this.j_str_x = 125;
                this.j_str_y = 143;
                // Three fixed cells at panel (125,143), tied to no player value. The strip is
                // shifted one cell for the first and drawn unshifted for the next two, showing
                // cells 1, 0 and 0.
                graphics.setClip(this.drawStartX + this.j_str_x, this.drawStartY + this.j_str_y, this.game.getImage(2).getWidth() / 12, this.game.getImage(2).getHeight());
                graphics.drawImage(this.game.getImage(2), (this.drawStartX + this.j_str_x) - (this.game.getImage(2).getWidth() / 12), this.drawStartY + this.j_str_y, 0);
                this.j_str_x += 7;
                graphics.setClip(this.drawStartX + this.j_str_x, this.drawStartY + this.j_str_y, this.game.getImage(2).getWidth() / 12, this.game.getImage(2).getHeight());
                graphics.drawImage(this.game.getImage(2), this.drawStartX + this.j_str_x, this.drawStartY + this.j_str_y, 0);
                this.j_str_x += 7;
                graphics.setClip(this.drawStartX + this.j_str_x, this.drawStartY + this.j_str_y, this.game.getImage(2).getWidth() / 12, this.game.getImage(2).getHeight());
                graphics.drawImage(this.game.getImage(2), this.drawStartX + this.j_str_x, this.drawStartY + this.j_str_y, 0);
                this.j_str_x += 7;
                this.j_str_x = 50;
                this.j_str_y = 165;
                // Chance in up to two digits at panel (50,165). Because of the % 100, a value of
                // 100 or more shows only its last two digits.
                if (this.game.player.getChance() > 9) {
                    graphics.setClip(this.drawStartX + this.j_str_x, this.drawStartY + this.j_str_y, this.game.getImage(2).getWidth() / 12, this.game.getImage(2).getHeight());
                    graphics.drawImage(this.game.getImage(2), (this.drawStartX + this.j_str_x) - (((this.game.player.getChance() % 100) / 10) * (this.game.getImage(2).getWidth() / 12)), this.drawStartY + this.j_str_y, 0);
                    this.j_str_x += 7;
                }
                if (this.game.player.getChance() >= 0) {
                    graphics.setClip(this.drawStartX + this.j_str_x, this.drawStartY + this.j_str_y, this.game.getImage(2).getWidth() / 12, this.game.getImage(2).getHeight());
                    graphics.drawImage(this.game.getImage(2), (this.drawStartX + this.j_str_x) - ((this.game.player.getChance() % 10) * (this.game.getImage(2).getWidth() / 12)), this.drawStartY + this.j_str_y, 0);
                    this.j_str_x += 7;
                }
                // After the chance digits come two fixed cells, continuing from the advanced x:
                // cell 0 unshifted, then cell 11, shifted 11 × cell width.
                graphics.setClip(this.drawStartX + this.j_str_x, this.drawStartY + this.j_str_y, this.game.getImage(2).getWidth() / 12, this.game.getImage(2).getHeight());
                graphics.drawImage(this.game.getImage(2), this.drawStartX + this.j_str_x, this.drawStartY + this.j_str_y, 0);
                this.j_str_x += 7;
                graphics.setClip(this.drawStartX + this.j_str_x, this.drawStartY + this.j_str_y, this.game.getImage(2).getWidth() / 12, this.game.getImage(2).getHeight());
                graphics.drawImage(this.game.getImage(2), (this.drawStartX + this.j_str_x) - (11 * (this.game.getImage(2).getWidth() / 12)), this.drawStartY + this.j_str_y, 0);
                this.j_str_x += 7;
                this.j_str_x = 125;
                this.j_str_y = 165;
                // Dodge rate is drawn like chance, at panel (125,165), and followed by the same
                // fixed cells 0 and 11.
                if (this.game.player.getDodgeRate() > 9) {
                    graphics.setClip(this.drawStartX + this.j_str_x, this.drawStartY + this.j_str_y, this.game.getImage(2).getWidth() / 12, this.game.getImage(2).getHeight());
                    graphics.drawImage(this.game.getImage(2), (this.drawStartX + this.j_str_x) - (((this.game.player.getDodgeRate() % 100) / 10) * (this.game.getImage(2).getWidth() / 12)), this.drawStartY + this.j_str_y, 0);
                    this.j_str_x += 7;
                }
                if (this.game.player.getDodgeRate() >= 0) {
                    graphics.setClip(this.drawStartX + this.j_str_x, this.drawStartY + this.j_str_y, this.game.getImage(2).getWidth() / 12, this.game.getImage(2).getHeight());
                    graphics.drawImage(this.game.getImage(2), (this.drawStartX + this.j_str_x) - ((this.game.player.getDodgeRate() % 10) * (this.game.getImage(2).getWidth() / 12)), this.drawStartY + this.j_str_y, 0);
                    this.j_str_x += 7;
                }
                graphics.setClip(this.drawStartX + this.j_str_x, this.drawStartY + this.j_str_y, this.game.getImage(2).getWidth() / 12, this.game.getImage(2).getHeight());
                graphics.drawImage(this.game.getImage(2), this.drawStartX + this.j_str_x, this.drawStartY + this.j_str_y, 0);
                this.j_str_x += 7;
                graphics.setClip(this.drawStartX + this.j_str_x, this.drawStartY + this.j_str_y, this.game.getImage(2).getWidth() / 12, this.game.getImage(2).getHeight());
                graphics.drawImage(this.game.getImage(2), (this.drawStartX + this.j_str_x) - (11 * (this.game.getImage(2).getWidth() / 12)), this.drawStartY + this.j_str_y, 0);
                this.j_str_x += 7;
                this.j_str_x = 50;
                this.j_str_y = 183;
                // Gold goes through drawDigits at panel (50,183), which allows up to six digits.
                drawDigits(graphics, this.game.getImage(2), this.drawStartX + this.j_str_x, this.drawStartY + this.j_str_y, this.game.player.getGold(), 12);
                return;
            case 1:
                if (this.headTabsImg != null) {
                    // Page 1 tab highlight. The clip is 26 px right of page 0's and the strip 6 px
                    // left of it, so strip columns from 32 onward show through.
                    graphics.setClip(this.drawStartX + 7 + 26, this.drawStartY + 6, this.headTabsImg.getWidth() / 6, this.headTabsImg.getHeight());
                    graphics.drawImage(this.headTabsImg, this.drawStartX + 7 - 6, this.drawStartY + 6, 0);
                    graphics.setClip(0, 0, 320, 240);
                }
                if (this.itemImg != null) {
                    graphics.drawImage(this.itemImg, this.drawStartX, this.drawStartY + this.headImg.getHeight(), 0);
                }
                // Level, HP and MP digits and both bars are drawn here exactly as on the status
                // page, at the same panel positions.
                this.j_str_x = 118;
                this.j_str_y = 37;
                if (this.game.player.getLevel() > 9) {
                    graphics.setClip(this.drawStartX + this.j_str_x, this.drawStartY + this.j_str_y, this.game.getImage(2).getWidth() / 12, this.game.getImage(2).getHeight());
                    graphics.drawImage(this.game.getImage(2), (this.drawStartX + this.j_str_x) - ((this.game.player.getLevel() % 100) / 10 * (this.game.getImage(2).getWidth() / 12)), this.drawStartY + this.j_str_y, 0);
                    this.j_str_x += 7;
                }
                if (this.game.player.getLevel() >= 0) {
                    graphics.setClip(this.drawStartX + this.j_str_x, this.drawStartY + this.j_str_y, this.game.getImage(2).getWidth() / 12, this.game.getImage(2).getHeight());
                    graphics.drawImage(this.game.getImage(2), (this.drawStartX + this.j_str_x) - ((this.game.player.getLevel() % 10) * (this.game.getImage(2).getWidth() / 12)), this.drawStartY + this.j_str_y, 0);
                    this.j_str_x += 7;
                }
                this.j_str_x = 108;
                this.j_str_y = 52;
                if (this.game.player.getHp() > 999) {
                    graphics.setClip(this.drawStartX + this.j_str_x, this.drawStartY + this.j_str_y, this.game.getImage(2).getWidth() / 12, this.game.getImage(2).getHeight());
                    graphics.drawImage(this.game.getImage(2), (this.drawStartX + this.j_str_x) - ((this.game.player.getHp() / 1000) * (this.game.getImage(2).getWidth() / 12)), this.drawStartY + this.j_str_y, 0);
                    this.j_str_x += 7;
                }
                if (this.game.player.getHp() > 99) {
                    graphics.setClip(this.drawStartX + this.j_str_x, this.drawStartY + this.j_str_y, this.game.getImage(2).getWidth() / 12, this.game.getImage(2).getHeight());
                    graphics.drawImage(this.game.getImage(2), (this.drawStartX + this.j_str_x) - (((this.game.player.getHp() % 1000) / 100) * (this.game.getImage(2).getWidth() / 12)), this.drawStartY + this.j_str_y, 0);
                    this.j_str_x += 7;
                }
                if (this.game.player.getHp() > 9) {
                    graphics.setClip(this.drawStartX + this.j_str_x, this.drawStartY + this.j_str_y, this.game.getImage(2).getWidth() / 12, this.game.getImage(2).getHeight());
                    graphics.drawImage(this.game.getImage(2), (this.drawStartX + this.j_str_x) - (((this.game.player.getHp() % 100) / 10) * (this.game.getImage(2).getWidth() / 12)), this.drawStartY + this.j_str_y, 0);
                    this.j_str_x += 7;
                }
                if (this.game.player.getHp() >= 0) {
                    graphics.setClip(this.drawStartX + this.j_str_x, this.drawStartY + this.j_str_y, this.game.getImage(2).getWidth() / 12, this.game.getImage(2).getHeight());
                    graphics.drawImage(this.game.getImage(2), (this.drawStartX + this.j_str_x) - ((this.game.player.getHp() % 10) * (this.game.getImage(2).getWidth() / 12)), this.drawStartY + this.j_str_y, 0);
                    this.j_str_x += 7;
                }
                this.j_str_x = 80;
                this.j_str_y = 65;
                graphics.setClip(0, 0, 320, 240);
                if (this.game.player.getHp() > 0) {
                    graphics.setColor(14295809);
                    graphics.drawLine(this.drawStartX + this.j_str_x, this.drawStartY + this.j_str_y, (this.drawStartX + this.j_str_x) + GameEngine.barWidth(this.game.player.getHp(), this.game.player.getMaxHp(), 83), this.drawStartY + this.j_str_y);
                    graphics.setColor(14295809);
                    graphics.drawLine(this.drawStartX + this.j_str_x, (this.drawStartY + this.j_str_y) + 1, (this.drawStartX + this.j_str_x) + GameEngine.barWidth(this.game.player.getHp(), this.game.player.getMaxHp(), 83), (this.drawStartY + this.j_str_y) + 1);
                    graphics.setColor(9180160);
                    graphics.drawLine(this.drawStartX + this.j_str_x, (this.drawStartY + this.j_str_y) + 2, (this.drawStartX + this.j_str_x) + GameEngine.barWidth(this.game.player.getHp(), this.game.player.getMaxHp(), 83), (this.drawStartY + this.j_str_y) + 2);
                }
                this.j_str_x = 108;
                this.j_str_y = 70;
                if (this.game.player.getMp() > 999) {
                    graphics.setClip(this.drawStartX + this.j_str_x, this.drawStartY + this.j_str_y, this.game.getImage(2).getWidth() / 12, this.game.getImage(2).getHeight());
                    graphics.drawImage(this.game.getImage(2), (this.drawStartX + this.j_str_x) - ((this.game.player.getMp() / 1000) * (this.game.getImage(2).getWidth() / 12)), this.drawStartY + this.j_str_y, 0);
                    this.j_str_x += 7;
                }
                if (this.game.player.getMp() > 99) {
                    graphics.setClip(this.drawStartX + this.j_str_x, this.drawStartY + this.j_str_y, this.game.getImage(2).getWidth() / 12, this.game.getImage(2).getHeight());
                    graphics.drawImage(this.game.getImage(2), (this.drawStartX + this.j_str_x) - (((this.game.player.getMp() % 1000) / 100) * (this.game.getImage(2).getWidth() / 12)), this.drawStartY + this.j_str_y, 0);
                    this.j_str_x += 7;
                }
                if (this.game.player.getMp() > 9) {
                    graphics.setClip(this.drawStartX + this.j_str_x, this.drawStartY + this.j_str_y, this.game.getImage(2).getWidth() / 12, this.game.getImage(2).getHeight());
                    graphics.drawImage(this.game.getImage(2), (this.drawStartX + this.j_str_x) - (((this.game.player.getMp() % 100) / 10) * (this.game.getImage(2).getWidth() / 12)), this.drawStartY + this.j_str_y, 0);
                    this.j_str_x += 7;
                }
                if (this.game.player.getMp() >= 0) {
                    graphics.setClip(this.drawStartX + this.j_str_x, this.drawStartY + this.j_str_y, this.game.getImage(2).getWidth() / 12, this.game.getImage(2).getHeight());
                    graphics.drawImage(this.game.getImage(2), (this.drawStartX + this.j_str_x) - ((this.game.player.getMp() % 10) * (this.game.getImage(2).getWidth() / 12)), this.drawStartY + this.j_str_y, 0);
                    // Clip is reset here inside the units-digit branch as well as just below it.
                    graphics.setClip(0, 0, 320, 240);
                    this.j_str_x += 7;
                }
                this.j_str_x = 80;
                this.j_str_y = 83;
                graphics.setClip(0, 0, 320, 240);
                if (this.game.player.getMp() > 0) {
                    graphics.setColor(7034605);
                    graphics.drawLine(this.drawStartX + this.j_str_x, this.drawStartY + this.j_str_y, (this.drawStartX + this.j_str_x) + GameEngine.barWidth(this.game.player.getMp(), this.game.player.getMaxMp(), 83), this.drawStartY + this.j_str_y);
                    graphics.setColor(7034605);
                    graphics.drawLine(this.drawStartX + this.j_str_x, (this.drawStartY + this.j_str_y) + 1, (this.drawStartX + this.j_str_x) + GameEngine.barWidth(this.game.player.getMp(), this.game.player.getMaxMp(), 83), (this.drawStartY + this.j_str_y) + 1);
                    graphics.setColor(3548822);
                    graphics.drawLine(this.drawStartX + this.j_str_x, (this.drawStartY + this.j_str_y) + 2, (this.drawStartX + this.j_str_x) + GameEngine.barWidth(this.game.player.getMp(), this.game.player.getMaxMp(), 83), (this.drawStartY + this.j_str_y) + 2);
                }
                this.j_str_x = 45;
                this.j_str_y = 129;
                // Bag grid, eight columns at a 19 px pitch from (45,129). A slot is drawn when its
                // id is 0 or more and its count is above 0. Slot 10 is column 2, row 1, so its
                // icon goes at (83,148) and its count at (82,155).
                for (int i = 0; i < this.game.player.items.length; i++) {
                    if (this.game.player.items[i][0] >= 0 && this.game.player.items[i][1] > 0) {
                        // Entry [0] of the bag slot selects the row of ItemTable.frames whose
                        // first value is the icon frame; entry [1] is the number drawn beside it.
                        drawIcon(graphics, this.game.getImage(1), this.j_str_x + ((i % 8) * 19), this.j_str_y + ((i / 8) * 19), 7, ItemTable.frames[this.game.player.items[i][0]][0]);
                        this.game.drawNumber(graphics, this.game.getImage(2), (this.j_str_x + ((i % 8) * 19)) - 1, (this.j_str_y + ((i / 8) * 19)) + 7, 12, this.game.player.items[i][1], 0);
                    }
                }
                // Focus 0 draws nothing beyond the grid; 1 adds the cell highlight and item text;
                // 2 adds the popup.
                switch (this.techSubMode) {
                    case 0:
                        return;
                    case 1: {
                        this.j_str_x = 45;
                        this.j_str_y = 129;
                        // The highlight sits one pixel up and left of the cell, so cursor 10 puts
                        // it at (82,147).
                        drawPlain(graphics, this.cursorImg, (this.j_str_x + ((this.cursor % 8) * 19)) - 1, (this.j_str_y + ((this.cursor / 8) * 19)) - 1, 0);
                        int itemId;
                        // The name and description appear only for ids from 1 to
                        // ItemTable.descriptions.length - 1 with a positive count, so empty cells
                        // show no text and out-of-range ids are never indexed.
                        if ((itemId = this.game.player.items[this.cursor][0]) > 0 && itemId < ItemTable.descriptions.length && this.game.player.items[this.cursor][1] > 0) {
                            this.j_str_x = 14;
                            this.j_str_y = 174;
                            // The name goes at panel (14,174) and the description 60 px to its
                            // right on the same line.
                            this.game.canvas.text.drawText(graphics, ItemTable.names[itemId], this.drawStartX + this.j_str_x, this.drawStartY + this.j_str_y, 0);
                            this.game.canvas.text.drawText(graphics, ItemTable.descriptions[itemId], (this.drawStartX + this.j_str_x) + 60, this.drawStartY + this.j_str_y, 0);
                            return;
                        }
                        return;
                    }
                    case 2:
                        this.j_str_x = 45;
                        this.j_str_y = 129;
                        drawPlain(graphics, this.cursorImg, (this.j_str_x + ((this.cursor % 8) * 19)) - 1, (this.j_str_y + ((this.cursor / 8) * 19)) - 1, 0);
                        // Popup frame centred on (120,160), drawn after the cell highlight so the
                        // highlight stays visible beside it.
                        drawPlain(graphics, this.useMenuImg, 120 - (this.useMenuImg.getWidth() / 2), 160 - (this.useMenuImg.getHeight() / 2), 0);
                        // Clips to one quarter-height band of the option strip. With a 64 px tall
                        // strip and subCursor 2, the clip starts at 160 - 32 + 16 × 2 = 160 and is
                        // 16 px tall.
                        graphics.setClip(120 - (this.useOptionsImg.getWidth() / 2), (160 - (this.useOptionsImg.getHeight() / 2)) + ((this.useOptionsImg.getHeight() / 4) * this.subCursor), this.useOptionsImg.getWidth(), this.useOptionsImg.getHeight() / 4);
                        drawPlain(graphics, this.useOptionsImg, 120 - (this.useOptionsImg.getWidth() / 2), 160 - (this.useOptionsImg.getHeight() / 2), 0);
                        return;
                    default:
                        return;
                }
            case 2:
                if (this.headTabsImg != null) {
                    // Page 2 tab highlight, shifted one more step, exposing strip columns from 64
                    // onward.
                    graphics.setClip(this.drawStartX + 7 + 26 + 26, this.drawStartY + 6, this.headTabsImg.getWidth() / 6, this.headTabsImg.getHeight());
                    graphics.drawImage(this.headTabsImg, this.drawStartX + 7 - 6 - 6, this.drawStartY + 6, 0);
                    graphics.setClip(0, 0, 320, 240);
                }
                if (this.skillImg != null) {
                    graphics.drawImage(this.skillImg, this.drawStartX, this.drawStartY + this.headImg.getHeight(), 0);
                }
                // The four assigned skills, at a 28 px pitch from (71,83). Each icon frame comes
                // from GameBoard.iconIndex of that slot's key.
                drawIcon(graphics, this.game.getImage(1), 71, 83, 5, GameBoard.iconIndex(this.game.player.slot1Key));
                drawIcon(graphics, this.game.getImage(1), 99, 83, 5, GameBoard.iconIndex(this.game.player.slot2Key));
                drawIcon(graphics, this.game.getImage(1), 127, 83, 5, GameBoard.iconIndex(this.game.player.slot3Key));
                drawIcon(graphics, this.game.getImage(1), 155, 83, 5, GameBoard.iconIndex(this.game.player.slot4Key));
                // Palette of maxCursorCol + 1 skill icons, six per row at a 20 px pitch from
                // (62,114); icon i uses frame i.
                for (int i = 0; i <= this.maxCursorCol; i++) {
                    drawIcon(graphics, this.game.getImage(1), 62 + ((i % 6) * 20), 114 + ((i / 6) * 20), 5, i);
                }
                // Focus 0 adds nothing. Focus 1 to 4 highlights a slot and describes the skill it
                // holds. Focus 5 to 8 keeps that slot highlighted and also marks and describes the
                // palette skill under cursor.
                switch (this.techFocus) {
                    case 1:
                        drawPlain(graphics, this.cursorImg, 70, 82, 0);
                        graphics.setColor(16777215);
                        // The skill's name goes at (44,163) and its description at (47,185),
                        // looked up through GameBoard.iconIndex of the slot's key.
                        this.game.canvas.text.drawText(graphics, this.skillDescriptions[GameBoard.iconIndex(this.game.player.slot1Key)][0], 44, 163, 0);
                        this.game.canvas.text.drawText(graphics, this.skillDescriptions[GameBoard.iconIndex(this.game.player.slot1Key)][1], 47, 185, 0);
                        return;
                    case 2:
                        drawPlain(graphics, this.cursorImg, 98, 82, 0);
                        graphics.setColor(16777215);
                        this.game.canvas.text.drawText(graphics, this.skillDescriptions[GameBoard.iconIndex(this.game.player.slot2Key)][0], 44, 163, 0);
                        this.game.canvas.text.drawText(graphics, this.skillDescriptions[GameBoard.iconIndex(this.game.player.slot2Key)][1], 47, 185, 0);
                        return;
                    case 3:
                        drawPlain(graphics, this.cursorImg, 126, 82, 0);
                        graphics.setColor(16777215);
                        this.game.canvas.text.drawText(graphics, this.skillDescriptions[GameBoard.iconIndex(this.game.player.slot3Key)][0], 44, 163, 0);
                        this.game.canvas.text.drawText(graphics, this.skillDescriptions[GameBoard.iconIndex(this.game.player.slot3Key)][1], 47, 185, 0);
                        return;
                    case 4:
                        drawPlain(graphics, this.cursorImg, 154, 82, 0);
                        graphics.setColor(16777215);
                        this.game.canvas.text.drawText(graphics, this.skillDescriptions[GameBoard.iconIndex(this.game.player.slot4Key)][0], 44, 163, 0);
                        this.game.canvas.text.drawText(graphics, this.skillDescriptions[GameBoard.iconIndex(this.game.player.slot4Key)][1], 47, 185, 0);
                        return;
                    case 5:
                        drawPlain(graphics, this.cursorImg, 70, 82, 0);
                        // The palette highlight is one pixel up and left of the icon. cursor 7 is
                        // column 1, row 1, giving (81,133).
                        drawPlain(graphics, this.cursorImg, 61 + ((this.cursor % 6) * 20), 113 + ((this.cursor / 6) * 20), 0);
                        graphics.setColor(16777215);
                        this.game.canvas.text.drawText(graphics, this.skillDescriptions[this.cursor][0], 44, 163, 0);
                        this.game.canvas.text.drawText(graphics, this.skillDescriptions[this.cursor][1], 47, 185, 0);
                        return;
                    case 6:
                        drawPlain(graphics, this.cursorImg, 98, 82, 0);
                        drawPlain(graphics, this.cursorImg, 61 + ((this.cursor % 6) * 20), 113 + ((this.cursor / 6) * 20), 0);
                        graphics.setColor(16777215);
                        this.game.canvas.text.drawText(graphics, this.skillDescriptions[this.cursor][0], 44, 163, 0);
                        this.game.canvas.text.drawText(graphics, this.skillDescriptions[this.cursor][1], 47, 185, 0);
                        return;
                    case 7:
                        drawPlain(graphics, this.cursorImg, 126, 82, 0);
                        drawPlain(graphics, this.cursorImg, 61 + ((this.cursor % 6) * 20), 113 + ((this.cursor / 6) * 20), 0);
                        graphics.setColor(16777215);
                        this.game.canvas.text.drawText(graphics, this.skillDescriptions[this.cursor][0], 44, 163, 0);
                        this.game.canvas.text.drawText(graphics, this.skillDescriptions[this.cursor][1], 47, 185, 0);
                        return;
                    case 8:
                        drawPlain(graphics, this.cursorImg, 154, 82, 0);
                        drawPlain(graphics, this.cursorImg, 61 + ((this.cursor % 6) * 20), 113 + ((this.cursor / 6) * 20), 0);
                        graphics.setColor(16777215);
                        this.game.canvas.text.drawText(graphics, this.skillDescriptions[this.cursor][0], 44, 163, 0);
                        this.game.canvas.text.drawText(graphics, this.skillDescriptions[this.cursor][1], 47, 185, 0);
                        return;
                    default:
                        return;
                }
            case 3:
                if (this.headTabsImg != null) {
                    // Page 3 tab highlight, exposing strip columns from 96 onward.
                    graphics.setClip(this.drawStartX + 7 + 26 + 26 + 26, this.drawStartY + 6, this.headTabsImg.getWidth() / 6, this.headTabsImg.getHeight());
                    graphics.drawImage(this.headTabsImg, this.drawStartX + 7 - 6 - 6 - 6, this.drawStartY + 6, 0);
                    graphics.setClip(0, 0, 320, 240);
                }
                if (this.equipImg != null) {
                    graphics.drawImage(this.equipImg, this.drawStartX, this.drawStartY + this.headImg.getHeight(), 0);
                }
                // Equipped weapon, armor and accessory at x 101 and y 67, 93 and 119, always taken
                // from index 0 of each array.
                drawIcon(graphics, this.game.getImage(1), 101, 67, 7, ItemTable.frames[this.game.player.weapons[0]][0]);
                drawIcon(graphics, this.game.getImage(1), 101, 93, 7, ItemTable.frames[this.game.player.armors[0]][0]);
                drawIcon(graphics, this.game.getImage(1), 101, 119, 7, ItemTable.frames[this.game.player.accessories[0]][0]);
                // Rows 1 to 3 preview that row's spare pieces and name the equipped one. Grids 4
                // to 6 add the cell highlight and name the piece under cursor. Popup focuses 7 to
                // 9 are drawn by the second switch below.
                switch (this.equipFocus) {
                    case 1:
                        // Spare pieces occupy index 1 upward, four per row at an 18 px pitch from
                        // (126,66). Index i lands in cell i - 1, the same cell the highlight marks
                        // when cursor = i - 1. Negative entries count as empty and are skipped.
                        for (int i = 1; i < this.game.player.weapons.length; i++) {
                            if (this.game.player.weapons[i] >= 0) {
                                drawIcon(graphics, this.game.getImage(1), 126 + (((i - 1) % 4) * 18), 66 + (((i - 1) / 4) * 18), 7, ItemTable.frames[this.game.player.weapons[i]][0]);
                            }
                        }
                        // Row highlight over the equipped weapon, with its name at (80,145) when
                        // the entry is 0 or more.
                        drawPlain(graphics, this.cursorImg, 100, 66, 0);
                        if (this.game.player.weapons[0] >= 0) {
                            graphics.setColor(16777215);
                            this.game.canvas.text.drawText(graphics, ItemTable.names[this.game.player.weapons[0]], 80, 145, 0);
                        }
                        break;
                    case 2:
                        for (int i = 1; i < this.game.player.armors.length; i++) {
                            if (this.game.player.armors[i] >= 0) {
                                drawIcon(graphics, this.game.getImage(1), 126 + (((i - 1) % 4) * 18), 66 + (((i - 1) / 4) * 18), 7, ItemTable.frames[this.game.player.armors[i]][0]);
                            }
                        }
                        drawPlain(graphics, this.cursorImg, 100, 92, 0);
                        if (this.game.player.armors[0] >= 0) {
                            graphics.setColor(16777215);
                            this.game.canvas.text.drawText(graphics, ItemTable.names[this.game.player.armors[0]], 80, 145, 0);
                        }
                        break;
                    case 3:
                        for (int i = 1; i < this.game.player.accessories.length; i++) {
                            if (this.game.player.accessories[i] >= 0) {
                                drawIcon(graphics, this.game.getImage(1), 126 + (((i - 1) % 4) * 18), 66 + (((i - 1) / 4) * 18), 7, ItemTable.frames[this.game.player.accessories[i]][0]);
                            }
                        }
                        drawPlain(graphics, this.cursorImg, 100, 118, 0);
                        if (this.game.player.accessories[0] >= 0) {
                            graphics.setColor(16777215);
                            this.game.canvas.text.drawText(graphics, ItemTable.names[this.game.player.accessories[0]], 80, 145, 0);
                        }
                        break;
                    case 4:
                        // The cell highlight is drawn first and the icons over it. cursor 5 puts
                        // it at (143,83).
                        drawPlain(graphics, this.cursorImg, (126 + ((this.cursor % 4) * 18)) - 1, (66 + ((this.cursor / 4) * 18)) - 1, 0);
                        for (int i = 1; i < this.game.player.weapons.length; i++) {
                            if (this.game.player.weapons[i] >= 0) {
                                drawIcon(graphics, this.game.getImage(1), 126 + (((i - 1) % 4) * 18), 66 + (((i - 1) / 4) * 18), 7, ItemTable.frames[this.game.player.weapons[i]][0]);
                            }
                        }
                        drawPlain(graphics, this.cursorImg, 100, 66, 0);
                        // In grid focus, the name shown is that of the spare piece at cursor + 1
                        // instead of the equipped one.
                        if (this.game.player.weapons[this.cursor + 1] >= 0) {
                            graphics.setColor(16777215);
                            this.game.canvas.text.drawText(graphics, ItemTable.names[this.game.player.weapons[this.cursor + 1]], 80, 145, 0);
                        }
                        break;
                    case 5:
                        drawPlain(graphics, this.cursorImg, (126 + ((this.cursor % 4) * 18)) - 1, (66 + ((this.cursor / 4) * 18)) - 1, 0);
                        for (int i = 1; i < this.game.player.armors.length; i++) {
                            if (this.game.player.armors[i] >= 0) {
                                drawIcon(graphics, this.game.getImage(1), 126 + (((i - 1) % 4) * 18), 66 + (((i - 1) / 4) * 18), 7, ItemTable.frames[this.game.player.armors[i]][0]);
                            }
                        }
                        drawPlain(graphics, this.cursorImg, 100, 92, 0);
                        if (this.game.player.armors[this.cursor + 1] >= 0) {
                            graphics.setColor(16777215);
                            this.game.canvas.text.drawText(graphics, ItemTable.names[this.game.player.armors[this.cursor + 1]], 80, 145, 0);
                        }
                        break;
                    case 6:
                        drawPlain(graphics, this.cursorImg, (126 + ((this.cursor % 4) * 18)) - 1, (66 + ((this.cursor / 4) * 18)) - 1, 0);
                        for (int i = 1; i < this.game.player.accessories.length; i++) {
                            if (this.game.player.accessories[i] >= 0) {
                                drawIcon(graphics, this.game.getImage(1), 126 + (((i - 1) % 4) * 18), 66 + (((i - 1) / 4) * 18), 7, ItemTable.frames[this.game.player.accessories[i]][0]);
                            }
                        }
                        drawPlain(graphics, this.cursorImg, 100, 118, 0);
                        if (this.game.player.accessories[this.cursor + 1] >= 0) {
                            graphics.setColor(16777215);
                            this.game.canvas.text.drawText(graphics, ItemTable.names[this.game.player.accessories[this.cursor + 1]], 80, 145, 0);
                        }
                        break;
                    default:
                        break;
                }
                // Popup focuses redraw the grid, its highlights and the row highlight, then add
                // the popup frame and the selected option band, as on the item page.
                switch (this.equipFocus) {
                    case 7:
                        drawPlain(graphics, this.cursorImg, (126 + ((this.cursor % 4) * 18)) - 1, (66 + ((this.cursor / 4) * 18)) - 1, 0);
                        for (int i = 1; i < this.game.player.weapons.length; i++) {
                            if (this.game.player.weapons[i] >= 0) {
                                drawIcon(graphics, this.game.getImage(1), 126 + (((i - 1) % 4) * 18), 66 + (((i - 1) / 4) * 18), 7, ItemTable.frames[this.game.player.weapons[i]][0]);
                            }
                        }
                        drawPlain(graphics, this.cursorImg, 100, 66, 0);
                        drawPlain(graphics, this.useMenuImg, 120 - (this.useMenuImg.getWidth() / 2), 160 - (this.useMenuImg.getHeight() / 2), 0);
                        graphics.setClip(120 - (this.useOptionsImg.getWidth() / 2), (160 - (this.useOptionsImg.getHeight() / 2)) + ((this.useOptionsImg.getHeight() / 4) * this.subCursor), this.useOptionsImg.getWidth(), this.useOptionsImg.getHeight() / 4);
                        drawPlain(graphics, this.useOptionsImg, 120 - (this.useOptionsImg.getWidth() / 2), 160 - (this.useOptionsImg.getHeight() / 2), 0);
                        break;
                    case 8:
                        drawPlain(graphics, this.cursorImg, (126 + ((this.cursor % 4) * 18)) - 1, (66 + ((this.cursor / 4) * 18)) - 1, 0);
                        for (int i = 1; i < this.game.player.armors.length; i++) {
                            if (this.game.player.armors[i] >= 0) {
                                drawIcon(graphics, this.game.getImage(1), 126 + (((i - 1) % 4) * 18), 66 + (((i - 1) / 4) * 18), 7, ItemTable.frames[this.game.player.armors[i]][0]);
                            }
                        }
                        drawPlain(graphics, this.cursorImg, 100, 92, 0);
                        drawPlain(graphics, this.useMenuImg, 120 - (this.useMenuImg.getWidth() / 2), 160 - (this.useMenuImg.getHeight() / 2), 0);
                        graphics.setClip(120 - (this.useOptionsImg.getWidth() / 2), (160 - (this.useOptionsImg.getHeight() / 2)) + ((this.useOptionsImg.getHeight() / 4) * this.subCursor), this.useOptionsImg.getWidth(), this.useOptionsImg.getHeight() / 4);
                        drawPlain(graphics, this.useOptionsImg, 120 - (this.useOptionsImg.getWidth() / 2), 160 - (this.useOptionsImg.getHeight() / 2), 0);
                        break;
                    case 9:
                        drawPlain(graphics, this.cursorImg, (126 + ((this.cursor % 4) * 18)) - 1, (66 + ((this.cursor / 4) * 18)) - 1, 0);
                        for (int i = 1; i < this.game.player.accessories.length; i++) {
                            if (this.game.player.accessories[i] >= 0) {
                                drawIcon(graphics, this.game.getImage(1), 126 + (((i - 1) % 4) * 18), 66 + (((i - 1) / 4) * 18), 7, ItemTable.frames[this.game.player.accessories[i]][0]);
                            }
                        }
                        drawPlain(graphics, this.cursorImg, 100, 118, 0);
                        drawPlain(graphics, this.useMenuImg, 120 - (this.useMenuImg.getWidth() / 2), 160 - (this.useMenuImg.getHeight() / 2), 0);
                        graphics.setClip(120 - (this.useOptionsImg.getWidth() / 2), (160 - (this.useOptionsImg.getHeight() / 2)) + ((this.useOptionsImg.getHeight() / 4) * this.subCursor), this.useOptionsImg.getWidth(), this.useOptionsImg.getHeight() / 4);
                        drawPlain(graphics, this.useOptionsImg, 120 - (this.useOptionsImg.getWidth() / 2), 160 - (this.useOptionsImg.getHeight() / 2), 0);
                        break;
                    default:
                        break;
                }
                // Attack, defense, speed, chance and dodge are repeated here 18 px lower than on
                // the status page, with the same fixed cells; gold and the bars are not drawn on
                // this page.
                this.j_str_x = 50;
                this.j_str_y = 139;
                if (this.game.player.getAttack() > 999) {
                    graphics.setClip(this.drawStartX + this.j_str_x, this.drawStartY + this.j_str_y, this.game.getImage(2).getWidth() / 12, this.game.getImage(2).getHeight());
                    graphics.drawImage(this.game.getImage(2), (this.drawStartX + this.j_str_x) - ((this.game.player.getAttack() / 1000) * (this.game.getImage(2).getWidth() / 12)), this.drawStartY + this.j_str_y, 0);
                    this.j_str_x += 7;
                }
                if (this.game.player.getAttack() > 99) {
                    graphics.setClip(this.drawStartX + this.j_str_x, this.drawStartY + this.j_str_y, this.game.getImage(2).getWidth() / 12, this.game.getImage(2).getHeight());
                    graphics.drawImage(this.game.getImage(2), (this.drawStartX + this.j_str_x) - (((this.game.player.getAttack() % 1000) / 100) * (this.game.getImage(2).getWidth() / 12)), this.drawStartY + this.j_str_y, 0);
                    this.j_str_x += 7;
                }
                if (this.game.player.getAttack() > 9) {
                    graphics.setClip(this.drawStartX + this.j_str_x, this.drawStartY + this.j_str_y, this.game.getImage(2).getWidth() / 12, this.game.getImage(2).getHeight());
                    graphics.drawImage(this.game.getImage(2), (this.drawStartX + this.j_str_x) - (((this.game.player.getAttack() % 100) / 10) * (this.game.getImage(2).getWidth() / 12)), this.drawStartY + this.j_str_y, 0);
                    this.j_str_x += 7;
                }
                if (this.game.player.getAttack() >= 0) {
                    graphics.setClip(this.drawStartX + this.j_str_x, this.drawStartY + this.j_str_y, this.game.getImage(2).getWidth() / 12, this.game.getImage(2).getHeight());
                    graphics.drawImage(this.game.getImage(2), (this.drawStartX + this.j_str_x) - ((this.game.player.getAttack() % 10) * (this.game.getImage(2).getWidth() / 12)), this.drawStartY + this.j_str_y, 0);
                    this.j_str_x += 7;
                }
                this.j_str_x = 125;
                this.j_str_y = 139;
                if (this.game.player.getDefense() > 999) {
                    graphics.setClip(this.drawStartX + this.j_str_x, this.drawStartY + this.j_str_y, this.game.getImage(2).getWidth() / 12, this.game.getImage(2).getHeight());
                    graphics.drawImage(this.game.getImage(2), (this.drawStartX + this.j_str_x) - ((this.game.player.getDefense() / 1000) * (this.game.getImage(2).getWidth() / 12)), this.drawStartY + this.j_str_y, 0);
                    this.j_str_x += 7;
                }
                if (this.game.player.getDefense() > 99) {
                    graphics.setClip(this.drawStartX + this.j_str_x, this.drawStartY + this.j_str_y, this.game.getImage(2).getWidth() / 12, this.game.getImage(2).getHeight());
                    graphics.drawImage(this.game.getImage(2), (this.drawStartX + this.j_str_x) - (((this.game.player.getDefense() % 1000) / 100) * (this.game.getImage(2).getWidth() / 12)), this.drawStartY + this.j_str_y, 0);
                    this.j_str_x += 7;
                }
                if (this.game.player.getDefense() > 9) {
                    graphics.setClip(this.drawStartX + this.j_str_x, this.drawStartY + this.j_str_y, this.game.getImage(2).getWidth() / 12, this.game.getImage(2).getHeight());
                    graphics.drawImage(this.game.getImage(2), (this.drawStartX + this.j_str_x) - (((this.game.player.getDefense() % 100) / 10) * (this.game.getImage(2).getWidth() / 12)), this.drawStartY + this.j_str_y, 0);
                    this.j_str_x += 7;
                }
                if (this.game.player.getDefense() >= 0) {
                    graphics.setClip(this.drawStartX + this.j_str_x, this.drawStartY + this.j_str_y, this.game.getImage(2).getWidth() / 12, this.game.getImage(2).getHeight());
                    graphics.drawImage(this.game.getImage(2), (this.drawStartX + this.j_str_x) - ((this.game.player.getDefense() % 10) * (this.game.getImage(2).getWidth() / 12)), this.drawStartY + this.j_str_y, 0);
                    this.j_str_x += 7;
                }
                this.j_str_x = 50;
                this.j_str_y = 161;
                if (this.game.player.getSpeed() > 999) {
                    graphics.setClip(this.drawStartX + this.j_str_x, this.drawStartY + this.j_str_y, this.game.getImage(2).getWidth() / 12, this.game.getImage(2).getHeight());
                    graphics.drawImage(this.game.getImage(2), (this.drawStartX + this.j_str_x) - ((this.game.player.getSpeed() / 1000) * (this.game.getImage(2).getWidth() / 12)), this.drawStartY + this.j_str_y, 0);
                    this.j_str_x += 7;
                }
                if (this.game.player.getSpeed() > 99) {
                    graphics.setClip(this.drawStartX + this.j_str_x, this.drawStartY + this.j_str_y, this.game.getImage(2).getWidth() / 12, this.game.getImage(2).getHeight());
                    graphics.drawImage(this.game.getImage(2), (this.drawStartX + this.j_str_x) - (((this.game.player.getSpeed() % 1000) / 100) * (this.game.getImage(2).getWidth() / 12)), this.drawStartY + this.j_str_y, 0);
                    this.j_str_x += 7;
                }
                if (this.game.player.getSpeed() > 9) {
                    graphics.setClip(this.drawStartX + this.j_str_x, this.drawStartY + this.j_str_y, this.game.getImage(2).getWidth() / 12, this.game.getImage(2).getHeight());
                    graphics.drawImage(this.game.getImage(2), (this.drawStartX + this.j_str_x) - (((this.game.player.getSpeed() % 100) / 10) * (this.game.getImage(2).getWidth() / 12)), this.drawStartY + this.j_str_y, 0);
                    this.j_str_x += 7;
                }
                if (this.game.player.getSpeed() >= 0) {
                    graphics.setClip(this.drawStartX + this.j_str_x, this.drawStartY + this.j_str_y, this.game.getImage(2).getWidth() / 12, this.game.getImage(2).getHeight());
                    graphics.drawImage(this.game.getImage(2), (this.drawStartX + this.j_str_x) - ((this.game.player.getSpeed() % 10) * (this.game.getImage(2).getWidth() / 12)), this.drawStartY + this.j_str_y, 0);
                    this.j_str_x += 7;
                }
                // The same three fixed cells 1, 0, 0 as on the status page, 18 px lower.
                this.j_str_x = 125;
                this.j_str_y = 161;
                graphics.setClip(this.drawStartX + this.j_str_x, this.drawStartY + this.j_str_y, this.game.getImage(2).getWidth() / 12, this.game.getImage(2).getHeight());
                graphics.drawImage(this.game.getImage(2), (this.drawStartX + this.j_str_x) - (this.game.getImage(2).getWidth() / 12), this.drawStartY + this.j_str_y, 0);
                this.j_str_x += 7;
                graphics.setClip(this.drawStartX + this.j_str_x, this.drawStartY + this.j_str_y, this.game.getImage(2).getWidth() / 12, this.game.getImage(2).getHeight());
                graphics.drawImage(this.game.getImage(2), this.drawStartX + this.j_str_x, this.drawStartY + this.j_str_y, 0);
                this.j_str_x += 7;
                graphics.setClip(this.drawStartX + this.j_str_x, this.drawStartY + this.j_str_y, this.game.getImage(2).getWidth() / 12, this.game.getImage(2).getHeight());
                graphics.drawImage(this.game.getImage(2), this.drawStartX + this.j_str_x, this.drawStartY + this.j_str_y, 0);
                this.j_str_x += 7;
                this.j_str_x = 50;
                this.j_str_y = 183;
                if (this.game.player.getChance() > 9) {
                    graphics.setClip(this.drawStartX + this.j_str_x, this.drawStartY + this.j_str_y, this.game.getImage(2).getWidth() / 12, this.game.getImage(2).getHeight());
                    graphics.drawImage(this.game.getImage(2), (this.drawStartX + this.j_str_x) - (((this.game.player.getChance() % 100) / 10) * (this.game.getImage(2).getWidth() / 12)), this.drawStartY + this.j_str_y, 0);
                    this.j_str_x += 7;
                }
                if (this.game.player.getChance() >= 0) {
                    graphics.setClip(this.drawStartX + this.j_str_x, this.drawStartY + this.j_str_y, this.game.getImage(2).getWidth() / 12, this.game.getImage(2).getHeight());
                    graphics.drawImage(this.game.getImage(2), (this.drawStartX + this.j_str_x) - ((this.game.player.getChance() % 10) * (this.game.getImage(2).getWidth() / 12)), this.drawStartY + this.j_str_y, 0);
                    this.j_str_x += 7;
                }
                graphics.setClip(this.drawStartX + this.j_str_x, this.drawStartY + this.j_str_y, this.game.getImage(2).getWidth() / 12, this.game.getImage(2).getHeight());
                graphics.drawImage(this.game.getImage(2), this.drawStartX + this.j_str_x, this.drawStartY + this.j_str_y, 0);
                this.j_str_x += 7;
                graphics.setClip(this.drawStartX + this.j_str_x, this.drawStartY + this.j_str_y, this.game.getImage(2).getWidth() / 12, this.game.getImage(2).getHeight());
                graphics.drawImage(this.game.getImage(2), (this.drawStartX + this.j_str_x) - (11 * (this.game.getImage(2).getWidth() / 12)), this.drawStartY + this.j_str_y, 0);
                this.j_str_x += 7;
                this.j_str_x = 125;
                this.j_str_y = 183;
                if (this.game.player.getDodgeRate() > 9) {
                    graphics.setClip(this.drawStartX + this.j_str_x, this.drawStartY + this.j_str_y, this.game.getImage(2).getWidth() / 12, this.game.getImage(2).getHeight());
                    graphics.drawImage(this.game.getImage(2), (this.drawStartX + this.j_str_x) - (((this.game.player.getDodgeRate() % 100) / 10) * (this.game.getImage(2).getWidth() / 12)), this.drawStartY + this.j_str_y, 0);
                    this.j_str_x += 7;
                }
                if (this.game.player.getDodgeRate() >= 0) {
                    graphics.setClip(this.drawStartX + this.j_str_x, this.drawStartY + this.j_str_y, this.game.getImage(2).getWidth() / 12, this.game.getImage(2).getHeight());
                    graphics.drawImage(this.game.getImage(2), (this.drawStartX + this.j_str_x) - ((this.game.player.getDodgeRate() % 10) * (this.game.getImage(2).getWidth() / 12)), this.drawStartY + this.j_str_y, 0);
                    this.j_str_x += 7;
                }
                graphics.setClip(this.drawStartX + this.j_str_x, this.drawStartY + this.j_str_y, this.game.getImage(2).getWidth() / 12, this.game.getImage(2).getHeight());
                graphics.drawImage(this.game.getImage(2), this.drawStartX + this.j_str_x, this.drawStartY + this.j_str_y, 0);
                this.j_str_x += 7;
                graphics.setClip(this.drawStartX + this.j_str_x, this.drawStartY + this.j_str_y, this.game.getImage(2).getWidth() / 12, this.game.getImage(2).getHeight());
                graphics.drawImage(this.game.getImage(2), (this.drawStartX + this.j_str_x) - (11 * (this.game.getImage(2).getWidth() / 12)), this.drawStartY + this.j_str_y, 0);
                this.j_str_x += 7;
                return;
            case 4:
                if (this.headTabsImg != null) {
                    // Page 4 tab highlight, exposing strip columns from 128 onward.
                    graphics.setClip(this.drawStartX + 7 + 26 + 26 + 26 + 26, this.drawStartY + 6, this.headTabsImg.getWidth() / 6, this.headTabsImg.getHeight());
                    graphics.drawImage(this.headTabsImg, this.drawStartX + 7 - 6 - 6 - 6 - 6, this.drawStartY + 6, 0);
                    graphics.setClip(0, 0, 320, 240);
                }
                if (this.techTreeImg != null) {
                    graphics.drawImage(this.techTreeImg, this.drawStartX, this.drawStartY + this.headImg.getHeight(), 0);
                }
                // Current combos: homeLane on the row at y 84 and altLane at y 109, five icons
                // each at a 20 px pitch from x 95. Each entry is used directly as the icon frame.
                for (int i = 0; i < 5; i++) {
                    drawIcon(graphics, this.moveIconsImg, 95 + (i * 20), 84, 3, this.game.player.homeLane[i]);
                    drawIcon(graphics, this.moveIconsImg, 95 + (i * 20), 109, 3, this.game.player.altLane[i]);
                }
                // Move palette of icons 0 to 9, five per row from (94,150).
                for (int i = 0; i <= 9; i++) {
                    drawIcon(graphics, this.moveIconsImg, 94 + ((i % 5) * 20), 150 + ((i / 5) * 20), 3, i);
                }
                switch (this.moveFocus) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                        // Lane slot highlight: moveFocus 3 gives x 94 + 2 × 20 = 134 on the top
                        // row. The text names the move that slot currently holds.
                        drawPlain(graphics, this.cursorImg, 94 + ((this.moveFocus - 1) * 20), 83, 0);
                        graphics.setColor(16777215);
                        this.game.canvas.text.drawText(graphics, this.moveNames[this.game.player.homeLane[this.moveFocus - 1]], 73, 206, 0);
                        return;
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                        drawPlain(graphics, this.cursorImg, 94 + ((this.moveFocus - 6) * 20), 108, 0);
                        graphics.setColor(16777215);
                        this.game.canvas.text.drawText(graphics, this.moveNames[this.game.player.altLane[this.moveFocus - 6]], 73, 206, 0);
                        return;
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                        // While picking, the slot highlight stays in place (moveFocus - 11 or - 16
                        // gives the column), and a second highlight marks cursor in the palette,
                        // whose move name is shown.
                        drawPlain(graphics, this.cursorImg, 94 + ((this.moveFocus - 11) * 20), 83, 0);
                        // cursor 6 is column 1, row 1, so the palette highlight goes at (113,169).
                        drawPlain(graphics, this.cursorImg, 93 + ((this.cursor % 5) * 20), 149 + ((this.cursor / 5) * 20), 0);
                        graphics.setColor(16777215);
                        this.game.canvas.text.drawText(graphics, this.moveNames[this.cursor], 73, 206, 0);
                        return;
                    case 16:
                    case 17:
                    case 18:
                    case 19:
                    case 20:
                        drawPlain(graphics, this.cursorImg, 94 + ((this.moveFocus - 16) * 20), 108, 0);
                        drawPlain(graphics, this.cursorImg, 93 + ((this.cursor % 5) * 20), 149 + ((this.cursor / 5) * 20), 0);
                        graphics.setColor(16777215);
                        this.game.canvas.text.drawText(graphics, this.moveNames[this.cursor], 73, 206, 0);
                        return;
                    default:
                        return;
                }
            case 5:
                if (this.headTabsImg != null) {
                    // Page 5 tab highlight, exposing strip columns from 160 onward.
                    graphics.setClip(this.drawStartX + 7 + 26 + 26 + 26 + 26 + 26, this.drawStartY + 6, this.headTabsImg.getWidth() / 6, this.headTabsImg.getHeight());
                    graphics.drawImage(this.headTabsImg, this.drawStartX + 7 - 6 - 6 - 6 - 6 - 6, this.drawStartY + 6, 0);
                    graphics.setClip(0, 0, 320, 240);
                }
                if (this.questImg != null) {
                    graphics.drawImage(this.questImg, this.drawStartX, this.drawStartY + this.headImg.getHeight(), 0);
                }
                // The quest icons and the cursor limit follow the progress stage
                // GameCanvas.progressFlags[0]. At stage 2, quest 0 is in progress. Stages 3 and 4
                // mark it ended and quest 1 in progress, and each later stage ends one more. Icons
                // run along x 57, 93, 129, 165, then the fifth sits at (57,116). Other stage
                // values draw no icons and leave maxCursor unchanged.
                switch (GameCanvas.progressFlags[0]) {
                    case 2:
                        this.maxCursor = 0;
                        drawPlain(graphics, this.questOngoingImg, 57, 80, 0);
                        break;
                    case 3:
                    case 4:
                        this.maxCursor = 1;
                        graphics.drawImage(this.questEndImg, 57, 80, 0);
                        drawPlain(graphics, this.questOngoingImg, 93, 80, 0);
                        break;
                    case 5:
                        this.maxCursor = 2;
                        graphics.drawImage(this.questEndImg, 57, 80, 0);
                        drawPlain(graphics, this.questEndImg, 93, 80, 0);
                        drawPlain(graphics, this.questOngoingImg, 129, 80, 0);
                        break;
                    case 6:
                        this.maxCursor = 3;
                        graphics.drawImage(this.questEndImg, 57, 80, 0);
                        drawPlain(graphics, this.questEndImg, 93, 80, 0);
                        drawPlain(graphics, this.questEndImg, 129, 80, 0);
                        drawPlain(graphics, this.questOngoingImg, 165, 80, 0);
                        break;
                    case 7:
                        this.maxCursor = 4;
                        graphics.drawImage(this.questEndImg, 57, 80, 0);
                        drawPlain(graphics, this.questEndImg, 93, 80, 0);
                        drawPlain(graphics, this.questEndImg, 129, 80, 0);
                        drawPlain(graphics, this.questEndImg, 165, 80, 0);
                        graphics.drawImage(this.questOngoingImg, 57, 116, 0);
                        break;
                    case 8:
                        // Stage 8 marks all five quests ended; maxCursor stays 4, as at stage 7.
                        this.maxCursor = 4;
                        graphics.drawImage(this.questEndImg, 57, 80, 0);
                        drawPlain(graphics, this.questEndImg, 93, 80, 0);
                        drawPlain(graphics, this.questEndImg, 129, 80, 0);
                        drawPlain(graphics, this.questEndImg, 165, 80, 0);
                        graphics.drawImage(this.questEndImg, 57, 116, 0);
                        break;
                    default:
                        break;
                }
                switch (this.questTabFocus) {
                    case 1:
                        // The highlight uses a four-wide layout of 36 px cells, so cursor 4 lands
                        // at (57,116) over the fifth quest's icon.
                        drawPlain(graphics, this.cursorImg, 57 + (36 * (this.cursor % 4)), 80 + ((this.cursor / 4) * 36), 0);
                        // With the list focused, the selected quest's title is drawn at (60,210).
                        this.game.canvas.text.drawText(graphics, this.questTexts[this.cursor][0], 60, 210, 0);
                        break;
                    default:
                        break;
                }
                // The detail overlay covers the page body and shows all four fields of
                // questTexts[cursor].
                switch (this.questDetail) {
                    case 0:
                        return;
                    case 1:
                        if (this.questDetailImg != null) {
                            graphics.drawImage(this.questDetailImg, this.drawStartX, this.drawStartY + this.headImg.getHeight(), 0);
                        }
                        graphics.setColor(16777215);
                        // Title and place go at x 112, the objective at (48,116) and the last
                        // field at (102,210).
                        this.game.canvas.text.drawText(graphics, this.questTexts[this.cursor][0], 112, 68, 0);
                        this.game.canvas.text.drawText(graphics, this.questTexts[this.cursor][1], 112, 84, 0);
                        this.game.canvas.text.drawText(graphics, this.questTexts[this.cursor][2], 48, 116, 0);
                        this.game.canvas.text.drawText(graphics, this.questTexts[this.cursor][3], 102, 210, 0);
                        return;
                    default:
                        return;
                }
            default:
                return;
        }
    }

    // 锚点参数不使用，总是以 0 绘制
    private void drawPlain(Graphics graphics, Image image, int x, int y, int anchor) {
        // Draws without touching the clip, so a clip set by the caller, such as one digit cell or
        // one option band, still limits what shows.
        BaseScreen.drawImage(graphics, image, x, y, 0);
    }

    /**
     * Draws through the engine's icon routine, then resets the clip to the full 320 by 240 area,
     * so the clip left after the icon draw does not cut later drawing.
     */
    private void drawIcon(Graphics graphics, Image image, int x, int y, int frameCount, int frame) {
        this.game.drawIcon(graphics, image, x, y, frameCount, frame);
        graphics.setClip(0, 0, 320, 240);
    }

    /**
     * Jumps straight to a page. Focus fields, cursor and subCursor are left as they are. A value
     * outside 0..5 makes keyPressed ignore every key and paint draw only the header.
     */
    public final void setPage(int page) {
        this.mode = page;
    }

    // 按位绘制数字（最多 6 位），每位间隔 7 像素
    private void drawDigits(Graphics g, Image img, int x, int y, int num, int count) {
        // Uses the same cell technique as the status numbers, for up to six digits. For gold
        // 40506, the checks from above 9999 down pass and draw 4, 0, 5, 0 and 6 at 7 px steps. The
        // hundred-thousands check fails, so no leading zero appears.
        int startX = x;
        int startY = y;
        if (num > 99999) {
            g.setClip(startX, startY, img.getWidth() / 12, img.getHeight());
            // Taking % 1000000 first means a value of a million or more shows only its last six
            // digits.
            drawPlain(g, img, startX - num % 1000000 / 100000 * (img.getWidth() / 12), startY, 0);
            startX += 7;
        }
        if (num > 9999) {
            g.setClip(startX, startY, img.getWidth() / 12, img.getHeight());
            drawPlain(g, img, startX - num % 100000 / 10000 * (img.getWidth() / 12), startY, 0);
            startX += 7;
        }
        if (num > 999) {
            g.setClip(startX, startY, img.getWidth() / 12, img.getHeight());
            drawPlain(g, img, startX - num % 10000 / 1000 * (img.getWidth() / 12), startY, 0);
            startX += 7;
        }
        if (num > 99) {
            g.setClip(startX, startY, img.getWidth() / 12, img.getHeight());
            drawPlain(g, img, startX - num % 1000 / 100 * (img.getWidth() / 12), startY, 0);
            startX += 7;
        }
        if (num > 9) {
            g.setClip(startX, startY, img.getWidth() / 12, img.getHeight());
            drawPlain(g, img, startX - num % 100 / 10 * (img.getWidth() / 12), startY, 0);
            startX += 7;
        }
        if (num >= 0) {
            g.setClip(startX, startY, img.getWidth() / 12, img.getHeight());
            // The last digit is drawn for any num of 0 or more, so 0 shows a single cell. startX
            // is not advanced after it, and a negative num draws nothing.
            drawPlain(g, img, startX - num % 10 * (img.getWidth() / 12), startY, 0);
        }
    }
}
