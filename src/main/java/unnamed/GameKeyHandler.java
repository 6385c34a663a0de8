/*
 * Turns key action flags into changes on a shared GameEngine: the player's action, facing, skills
 * and lane, and the two-slot dirState array. keyPressed acts only while player.getState() is 0. It
 * then branches on the player's current action. Actions 0, 1 and 2 take movement and skill keys,
 * and actions 7 to 10 form a chain that flag 262144 advances. keyReleased clears a dirState slot
 * only when it still holds the value the released key wrote, so the code that reads dirState sees
 * the most recent direction still held. update and paint do nothing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class GameKeyHandler implements Screen {

    /**
     * Engine whose player and dirState this handler reads and writes on every key event.
     */
    private GameEngine scene;

    public GameKeyHandler(GameEngine scene) {
        this.scene = scene;
    }

    /**
     * Takes one action flag; the values handled are 1, 2, 4, 8, 16, 32, 64, 128, 256, 512 and
     * 262144. Nothing happens while player.getState() is nonzero, or when the current action has
     * no branch below.
     */
    public final void keyPressed(int action) {
        if (this.scene.player.getState() == 0) {
            switch (this.scene.player.action) {
            // Action 0: direction, skill, action-7 and lane-switch keys. It is the only branch
            // that also passes every key, handled or not, to scene.openMenu at the end.
            case 0:
                // Flags 2 and 1 store 2 or 1 in dirState[0] and start action 2. This if-chain is
                // separate from the next one, so these keys still fall through to openMenu below.
                if (action == 2) {
                    if (this.scene.dirState[0] != 2) {
                        this.scene.dirState[0] = 2;
                    }
                    this.scene.player.setAction((byte)2);
                }
                else if (action == 1) {
                    if (this.scene.dirState[0] != 1) {
                        this.scene.dirState[0] = 1;
                    }
                    this.scene.player.setAction((byte)2);
                }
                // Flag 8 while facing is 2 only turns the player to facing 0, without moving.
                // Otherwise it stores 2 in dirState[1] and starts action 2. Flag 4 mirrors this:
                // facing 0 turns to 2, otherwise dirState[1] becomes 1.
                if (action == 8) {
                    if (this.scene.player.facing == 2) {
                        this.scene.player.setFacing((byte)0);
                    } else {
                        if (this.scene.dirState[1] != 2) {
                            this.scene.dirState[1] = 2;
                        }
                        this.scene.player.setAction((byte)2);
                    }
                }
                else if (action == 4) {
                    if (this.scene.player.facing == 0) {
                        this.scene.player.setFacing((byte)2);
                    } else {
                        if (this.scene.dirState[1] != 1) {
                            this.scene.dirState[1] = 1;
                        }
                        this.scene.player.setAction((byte)2);
                    }
                }
                else if (action == 32) {
                    if (this.scene.player.useSkill(this.scene.player.slot1Key)) {
                        this.scene.player.setAction(this.scene.player.slot1Action);
                    }
                }
                else if (action == 64) {
                    if (this.scene.player.useSkill(this.scene.player.slot2Key)) {
                        this.scene.player.setAction(this.scene.player.slot2Action);
                    }
                }
                else if (action == 128) {
                    if (this.scene.player.useSkill(this.scene.player.slot3Key)) {
                        this.scene.player.setAction(this.scene.player.slot3Action);
                    }
                }
                else if (action == 256) {
                    if (this.scene.player.useSkill(this.scene.player.slot4Key)) {
                        this.scene.player.setAction(this.scene.player.slot4Action);
                    }
                }
                else if (action == 262144) {
                    // A repeated press while action 7 is already current skips setAction.
                    if (this.scene.player.action != 7) {
                        this.scene.player.setAction((byte)7);
                    }
                }
                else if (action == 16) {
                    if (this.scene.player.lane == this.scene.player.homeLane) {
                        if (this.scene.player.spendSp(10)) {
                            this.scene.player.lane = this.scene.player.altLane;
                            this.scene.player.setAction((byte)7);
                        }
                    }
                    else if (this.scene.player.spendSp(10)) {
                        this.scene.player.lane = this.scene.player.homeLane;
                        this.scene.player.setAction((byte)7);
                    }
                }
                // openMenu receives every key pressed in action 0, including the ones already
                // handled above.
                this.scene.openMenu(action);
                return;
            // Action 1 uses the same keys as action 0, with these differences: flags 8 and 4 set
            // dirState and action 2 even right after turning, flag 16 is ignored, and openMenu is
            // never called. Each handled key returns at once.
            case 1:
                if (action == 2) {
                    if (this.scene.dirState[0] != 2) {
                        this.scene.dirState[0] = 2;
                    }
                    this.scene.player.setAction((byte)2);
                }
                else if (action == 1) {
                    if (this.scene.dirState[0] != 1) {
                        this.scene.dirState[0] = 1;
                    }
                    this.scene.player.setAction((byte)2);
                }
                if (action == 8) {
                    if (this.scene.player.facing == 2) {
                        this.scene.player.setFacing((byte)0);
                    }
                    if (this.scene.dirState[1] != 2) {
                        this.scene.dirState[1] = 2;
                    }
                    this.scene.player.setAction((byte)2);
                    return;
                }
                if (action == 4) {
                    if (this.scene.player.facing == 0) {
                        this.scene.player.setFacing((byte)2);
                    }
                    if (this.scene.dirState[1] != 1) {
                        this.scene.dirState[1] = 1;
                    }
                    this.scene.player.setAction((byte)2);
                    return;
                }
                if (action == 32) {
                    if (this.scene.player.useSkill(this.scene.player.slot1Key)) {
                        this.scene.player.setAction(this.scene.player.slot1Action);
                    }
                    return;
                }
                if (action == 64) {
                    if (this.scene.player.useSkill(this.scene.player.slot2Key)) {
                        this.scene.player.setAction(this.scene.player.slot2Action);
                    }
                    return;
                }
                if (action == 128) {
                    if (this.scene.player.useSkill(this.scene.player.slot3Key)) {
                        this.scene.player.setAction(this.scene.player.slot3Action);
                    }
                    return;
                }
                if (action == 256) {
                    if (this.scene.player.useSkill(this.scene.player.slot4Key)) {
                        this.scene.player.setAction(this.scene.player.slot4Action);
                    }
                    return;
                }
                if (action == 262144) {
                    if (this.scene.player.action != 7) {
                        this.scene.player.setAction((byte)7);
                    }
                    return;
                }
                // Flag 512 and any other unhandled flag leave action 1 unchanged.
                if (action != 512) {
                    return;
                }
                break;
            // Action 2: direction keys update only dirState and facing, without setAction, so the
            // player stays in action 2. Flag 262144 starts action 29 here instead of 7.
            case 2:
                if (action == 2) {
                    if (this.scene.dirState[0] != 2) {
                        this.scene.dirState[0] = 2;
                        return;
                    }
                    break;
                }
                else {
                    if (action == 1) {
                        if (this.scene.dirState[0] != 1) {
                            this.scene.dirState[0] = 1;
                            return;
                        }
                        break;
                    }
                    else {
                        if (action == 8) {
                            if (this.scene.player.facing == 2) {
                                this.scene.player.setFacing((byte)0);
                            }
                            if (this.scene.dirState[1] != 2) {
                                this.scene.dirState[1] = 2;
                                return;
                            }
                            break;
                        }
                        else {
                            if (action == 4) {
                                if (this.scene.player.facing == 0) {
                                    this.scene.player.setFacing((byte)2);
                                }
                                if (this.scene.dirState[1] != 1) {
                                    this.scene.dirState[1] = 1;
                                    return;
                                }
                                break;
                            }
                            else {
                                if (action == 32) {
                                    if (this.scene.player.useSkill(this.scene.player.slot1Key)) {
                                        this.scene.player.setAction(this.scene.player.slot1Action);
                                    }
                                    return;
                                }
                                if (action == 64) {
                                    if (this.scene.player.useSkill(this.scene.player.slot2Key)) {
                                        this.scene.player.setAction(this.scene.player.slot2Action);
                                    }
                                    return;
                                }
                                if (action == 128) {
                                    if (this.scene.player.useSkill(this.scene.player.slot3Key)) {
                                        this.scene.player.setAction(this.scene.player.slot3Action);
                                    }
                                    return;
                                }
                                if (action == 256) {
                                    if (this.scene.player.useSkill(this.scene.player.slot4Key)) {
                                        this.scene.player.setAction(this.scene.player.slot4Action);
                                    }
                                    return;
                                }
                                if (action == 262144) {
                                    if (this.scene.player.action != 29) {
                                        this.scene.player.setAction((byte)29);
                                    }
                                    return;
                                }
                                if (action != 512) {
                                    return;
                                }
                                break;
                            }
                        }
                    }
                }
            // Action 7: flag 262144 moves to action 8 with no condition. Flag 512 swaps lane
            // between homeLane and altLane and restarts action 7 without spending SP, unlike flag
            // 16 in action 0.
            case 7:
                if (action == 262144) {
                    this.scene.player.setAction((byte)8);
                    return;
                }
                if (action == 512) {
                    if (this.scene.player.lane == this.scene.player.homeLane) {
                        this.scene.player.lane = this.scene.player.altLane;
                        this.scene.player.setAction((byte)7);
                        return;
                    }
                    this.scene.player.lane = this.scene.player.homeLane;
                    this.scene.player.setAction((byte)7);
                    return;
                }
                else {
                    break;
                }
            // Actions 8, 9 and 10 form a chain. Flag 262144 advances only when ready is true and
            // currentMove() equals lane[1], lane[2] or lane[3] respectively; otherwise the press
            // is dropped. For example, in action 9 currentMove() must equal lane[2] to reach
            // action 10.
            case 8:
                if (action == 262144) {
                    if (this.scene.player.currentMove() == this.scene.player.lane[1]) {
                        if (this.scene.player.ready) {
                            this.scene.player.setAction((byte)9);
                        }
                    }
                    return;
                }
                // Same free lane swap as in action 7; it drops the chain back to action 7.
                if (action == 512) {
                    if (this.scene.player.lane == this.scene.player.homeLane) {
                        this.scene.player.lane = this.scene.player.altLane;
                        this.scene.player.setAction((byte)7);
                        return;
                    }
                    this.scene.player.lane = this.scene.player.homeLane;
                    this.scene.player.setAction((byte)7);
                    return;
                }
                else {
                    break;
                }
            case 9:
                if (action == 262144) {
                    if (this.scene.player.currentMove() == this.scene.player.lane[2]) {
                        if (this.scene.player.ready) {
                            this.scene.player.setAction((byte)10);
                        }
                    }
                    return;
                }
                if (action == 512) {
                    if (this.scene.player.lane == this.scene.player.homeLane) {
                        this.scene.player.lane = this.scene.player.altLane;
                        this.scene.player.setAction((byte)7);
                        return;
                    }
                    this.scene.player.lane = this.scene.player.homeLane;
                    this.scene.player.setAction((byte)7);
                    return;
                }
                else {
                    break;
                }
            case 10:
                if (action == 262144) {
                    if (this.scene.player.currentMove() == this.scene.player.lane[3]) {
                        if (this.scene.player.ready) {
                            this.scene.player.setAction((byte)11);
                        }
                    }
                    return;
                }
                if (action == 512) {
                    if (this.scene.player.lane == this.scene.player.homeLane) {
                        this.scene.player.lane = this.scene.player.altLane;
                        this.scene.player.setAction((byte)7);
                        return;
                    }
                    this.scene.player.lane = this.scene.player.homeLane;
                    this.scene.player.setAction((byte)7);
                    return;
                }
                else {
                    break;
                }
            default:
                break;
            }
        }
    }

    /**
     * Clears a slot only if it still holds the value the released flag wrote. For example,
     * pressing 1 then 2 leaves dirState[0] at 2, and releasing 1 then finds 2, not 1, so the later
     * key stays in effect. Unlike keyPressed, this ignores the player's state.
     */
    public final void keyReleased(int action) {
        switch (action) {
        case 1: {
            if (this.scene.dirState[0] == 1) {
                this.scene.dirState[0] = 0;
                return;
            }
            break;
        }
        case 2: {
            if (this.scene.dirState[0] == 2) {
                this.scene.dirState[0] = 0;
                return;
            }
            break;
        }
        case 4: {
            if (this.scene.dirState[1] == 1) {
                this.scene.dirState[1] = 0;
                return;
            }
            break;
        }
        case 8: {
            if (this.scene.dirState[1] == 2) {
                this.scene.dirState[1] = 0;
                return;
            }
            break;
        }
        }
    }

    /**
     * All effects of this handler happen in the key methods, so there is nothing to advance each
     * frame or draw.
     */
    public final void update() {
    }

    public final void paint(Graphics g) {
    }
}
