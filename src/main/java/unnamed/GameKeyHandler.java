package unnamed;

import javax.microedition.lcdui.Graphics;

public final class GameKeyHandler implements Screen {

    private GameEngine scene;

    public GameKeyHandler(GameEngine scene) {
        this.scene = scene;
    }

    public final void keyPressed(int action) {
        if (this.scene.board.getStatus() == 0) {
            switch (this.scene.board.stage) {
            case 0:
                if (action == 2) {
                    if (this.scene.inputs[0] != 2) {
                        this.scene.inputs[0] = 2;
                    }
                    this.scene.board.setStage((byte)2);
                }
                else if (action == 1) {
                    if (this.scene.inputs[0] != 1) {
                        this.scene.inputs[0] = 1;
                    }
                    this.scene.board.setStage((byte)2);
                }
                if (action == 8) {
                    if (this.scene.board.orientation == 2) {
                        this.scene.board.setOrientation((byte)0);
                    } else {
                        if (this.scene.inputs[1] != 2) {
                            this.scene.inputs[1] = 2;
                        }
                        this.scene.board.setStage((byte)2);
                    }
                }
                else if (action == 4) {
                    if (this.scene.board.orientation == 0) {
                        this.scene.board.setOrientation((byte)2);
                    } else {
                        if (this.scene.inputs[1] != 1) {
                            this.scene.inputs[1] = 1;
                        }
                        this.scene.board.setStage((byte)2);
                    }
                }
                else if (action == 32) {
                    if (this.scene.board.canUse(this.scene.board.slot1Key)) {
                        this.scene.board.setStage(this.scene.board.slot1Action);
                    }
                }
                else if (action == 64) {
                    if (this.scene.board.canUse(this.scene.board.slot2Key)) {
                        this.scene.board.setStage(this.scene.board.slot2Action);
                    }
                }
                else if (action == 128) {
                    if (this.scene.board.canUse(this.scene.board.slot3Key)) {
                        this.scene.board.setStage(this.scene.board.slot3Action);
                    }
                }
                else if (action == 256) {
                    if (this.scene.board.canUse(this.scene.board.slot4Key)) {
                        this.scene.board.setStage(this.scene.board.slot4Action);
                    }
                }
                else if (action == 262144) {
                    if (this.scene.board.stage != 7) {
                        this.scene.board.setStage((byte)7);
                    }
                }
                else if (action == 16) {
                    if (this.scene.board.lane == this.scene.board.homeLane) {
                        if (this.scene.board.canSwap(10)) {
                            this.scene.board.lane = this.scene.board.altLane;
                            this.scene.board.setStage((byte)7);
                        }
                    }
                    else if (this.scene.board.canSwap(10)) {
                        this.scene.board.lane = this.scene.board.homeLane;
                        this.scene.board.setStage((byte)7);
                    }
                }
                this.scene.processKey(action);
                return;
            case 1:
                if (action == 2) {
                    if (this.scene.inputs[0] != 2) {
                        this.scene.inputs[0] = 2;
                    }
                    this.scene.board.setStage((byte)2);
                }
                else if (action == 1) {
                    if (this.scene.inputs[0] != 1) {
                        this.scene.inputs[0] = 1;
                    }
                    this.scene.board.setStage((byte)2);
                }
                if (action == 8) {
                    if (this.scene.board.orientation == 2) {
                        this.scene.board.setOrientation((byte)0);
                    }
                    if (this.scene.inputs[1] != 2) {
                        this.scene.inputs[1] = 2;
                    }
                    this.scene.board.setStage((byte)2);
                    return;
                }
                if (action == 4) {
                    if (this.scene.board.orientation == 0) {
                        this.scene.board.setOrientation((byte)2);
                    }
                    if (this.scene.inputs[1] != 1) {
                        this.scene.inputs[1] = 1;
                    }
                    this.scene.board.setStage((byte)2);
                    return;
                }
                if (action == 32) {
                    if (this.scene.board.canUse(this.scene.board.slot1Key)) {
                        this.scene.board.setStage(this.scene.board.slot1Action);
                    }
                    return;
                }
                if (action == 64) {
                    if (this.scene.board.canUse(this.scene.board.slot2Key)) {
                        this.scene.board.setStage(this.scene.board.slot2Action);
                    }
                    return;
                }
                if (action == 128) {
                    if (this.scene.board.canUse(this.scene.board.slot3Key)) {
                        this.scene.board.setStage(this.scene.board.slot3Action);
                    }
                    return;
                }
                if (action == 256) {
                    if (this.scene.board.canUse(this.scene.board.slot4Key)) {
                        this.scene.board.setStage(this.scene.board.slot4Action);
                    }
                    return;
                }
                if (action == 262144) {
                    if (this.scene.board.stage != 7) {
                        this.scene.board.setStage((byte)7);
                    }
                    return;
                }
                if (action != 512) {
                    return;
                }
                break;
            case 2:
                if (action == 2) {
                    if (this.scene.inputs[0] != 2) {
                        this.scene.inputs[0] = 2;
                        return;
                    }
                    break;
                }
                else {
                    if (action == 1) {
                        if (this.scene.inputs[0] != 1) {
                            this.scene.inputs[0] = 1;
                            return;
                        }
                        break;
                    }
                    else {
                        if (action == 8) {
                            if (this.scene.board.orientation == 2) {
                                this.scene.board.setOrientation((byte)0);
                            }
                            if (this.scene.inputs[1] != 2) {
                                this.scene.inputs[1] = 2;
                                return;
                            }
                            break;
                        }
                        else {
                            if (action == 4) {
                                if (this.scene.board.orientation == 0) {
                                    this.scene.board.setOrientation((byte)2);
                                }
                                if (this.scene.inputs[1] != 1) {
                                    this.scene.inputs[1] = 1;
                                    return;
                                }
                                break;
                            }
                            else {
                                if (action == 32) {
                                    if (this.scene.board.canUse(this.scene.board.slot1Key)) {
                                        this.scene.board.setStage(this.scene.board.slot1Action);
                                    }
                                    return;
                                }
                                if (action == 64) {
                                    if (this.scene.board.canUse(this.scene.board.slot2Key)) {
                                        this.scene.board.setStage(this.scene.board.slot2Action);
                                    }
                                    return;
                                }
                                if (action == 128) {
                                    if (this.scene.board.canUse(this.scene.board.slot3Key)) {
                                        this.scene.board.setStage(this.scene.board.slot3Action);
                                    }
                                    return;
                                }
                                if (action == 256) {
                                    if (this.scene.board.canUse(this.scene.board.slot4Key)) {
                                        this.scene.board.setStage(this.scene.board.slot4Action);
                                    }
                                    return;
                                }
                                if (action == 262144) {
                                    if (this.scene.board.stage != 29) {
                                        this.scene.board.setStage((byte)29);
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
            case 7:
                if (action == 262144) {
                    this.scene.board.setStage((byte)8);
                    return;
                }
                if (action == 512) {
                    if (this.scene.board.lane == this.scene.board.homeLane) {
                        this.scene.board.lane = this.scene.board.altLane;
                        this.scene.board.setStage((byte)7);
                        return;
                    }
                    this.scene.board.lane = this.scene.board.homeLane;
                    this.scene.board.setStage((byte)7);
                    return;
                }
                else {
                    break;
                }
            case 8:
                if (action == 262144) {
                    if (this.scene.board.currentValue() == this.scene.board.lane[1]) {
                        if (this.scene.board.ready) {
                            this.scene.board.setStage((byte)9);
                        }
                    }
                    return;
                }
                if (action == 512) {
                    if (this.scene.board.lane == this.scene.board.homeLane) {
                        this.scene.board.lane = this.scene.board.altLane;
                        this.scene.board.setStage((byte)7);
                        return;
                    }
                    this.scene.board.lane = this.scene.board.homeLane;
                    this.scene.board.setStage((byte)7);
                    return;
                }
                else {
                    break;
                }
            case 9:
                if (action == 262144) {
                    if (this.scene.board.currentValue() == this.scene.board.lane[2]) {
                        if (this.scene.board.ready) {
                            this.scene.board.setStage((byte)10);
                        }
                    }
                    return;
                }
                if (action == 512) {
                    if (this.scene.board.lane == this.scene.board.homeLane) {
                        this.scene.board.lane = this.scene.board.altLane;
                        this.scene.board.setStage((byte)7);
                        return;
                    }
                    this.scene.board.lane = this.scene.board.homeLane;
                    this.scene.board.setStage((byte)7);
                    return;
                }
                else {
                    break;
                }
            case 10:
                if (action == 262144) {
                    if (this.scene.board.currentValue() == this.scene.board.lane[3]) {
                        if (this.scene.board.ready) {
                            this.scene.board.setStage((byte)11);
                        }
                    }
                    return;
                }
                if (action == 512) {
                    if (this.scene.board.lane == this.scene.board.homeLane) {
                        this.scene.board.lane = this.scene.board.altLane;
                        this.scene.board.setStage((byte)7);
                        return;
                    }
                    this.scene.board.lane = this.scene.board.homeLane;
                    this.scene.board.setStage((byte)7);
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

    public final void keyReleased(int action) {
        switch (action) {
        case 1: {
            if (this.scene.inputs[0] == 1) {
                this.scene.inputs[0] = 0;
                return;
            }
            break;
        }
        case 2: {
            if (this.scene.inputs[0] == 2) {
                this.scene.inputs[0] = 0;
                return;
            }
            break;
        }
        case 4: {
            if (this.scene.inputs[1] == 1) {
                this.scene.inputs[1] = 0;
                return;
            }
            break;
        }
        case 8: {
            if (this.scene.inputs[1] == 2) {
                this.scene.inputs[1] = 0;
                return;
            }
            break;
        }
        }
    }

    public final void update() {
    }

    public final void paint(Graphics g) {
    }
}
