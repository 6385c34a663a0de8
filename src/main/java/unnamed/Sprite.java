/*
 * Holds one game unit's stats, its logical and drawing positions, and its animation state, and
 * advances its behavior one tick at a time. Drawing goes through an ImageSprite taken from the
 * GameEngine by type. That object is a world field shared by every sprite of the same type, so
 * updateView copies this unit's position, action, facing and frame into it just before each draw.
 * The step methods run one tick of walking, attacking, waiting or idling. When the current action
 * is not the one a step needs, the step calls onStatusChanged instead; that hook is empty here and
 * subclasses can override it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Sprite {
    int level;
    private int power;
    int hp;
    int maxHp;
    int attack;
    private int defense;
    int maxRange;
    int attackRange;
    private int speed;
    int gridX;
    int gridY;
    /**
     * This is the behavior state. setState turns 8 into 1, and the step methods set 1 when a walk
     * or animation finishes.
     */
    int state;
    int cooldownTime;
    int cooldown;
    private int type;
    int tier;
    boolean alive;
    private int maxFrame;
    boolean flipped;
    /**
     * stepMove sets this to 0 when x grows and to 2 when x shrinks. syncView renders 2 as 2 and
     * every other value as 0.
     */
    public byte facing;
    /**
     * Animation code: 0 for idle, 1 for walking and 35 for attacking, as the step methods use
     * them. status holds the same value after setAction.
     */
    public byte action;
    /**
     * A move pattern from 0 to 7, chosen by randomizeAction and carried out by applyAction.
     */
    int randomAction;
    GameEngine world;
    byte status;
    private byte statusCode;
    byte frame;
    private boolean visible;
    int posX;
    int posY;
    int targetX;
    int targetY;
    private int baseX;
    private int baseY;
    /**
     * Set when a nonzero action starts, so the next advanceFrame leaves frame 0 in place for one
     * more tick.
     */
    private boolean frameHold;
    boolean moved;
    private byte nextAction;
    private byte nextStatus;
    private byte stepCode;
    private int targetRow;
    private int targetCol;
    private int cost;
    private boolean paused;
    /**
     * Counts the state-8 requests that consumeQueued has not yet used up.
     */
    private byte queuedAttacks;
    /**
     * The result of the last applyDamage call, read back through getLastDamage and isCritical.
     */
    private int lastDamage;
    private boolean critical;

    /**
     * These defaults hold until setStats replaces them. hp and maxHp start at 100, and cooldown
     * and cooldownTime both start at 60.
     */
    public Sprite(byte type, GameEngine world) {
        super();
        this.level = 1;
        this.power = 0;
        this.hp = 100;
        this.maxHp = 100;
        this.attack = 5;
        this.defense = 5;
        this.maxRange = 500;
        this.attackRange = 5;
        this.speed = 5;
        this.frame = 0;
        this.visible = true;
        this.gridX = 0;
        this.gridY = 0;
        this.state = 0;
        this.cooldown = this.cooldownTime = 60;
        this.tier = 0;
        this.alive = true;
        this.maxFrame = 11;
        this.flipped = false;
        this.moved = false;
        this.paused = false;
        this.queuedAttacks = 0;
        this.lastDamage = 0;
        this.critical = false;
        this.world = world;
        this.type = type;
    }

    /**
     * Types 0 to 3 and 5 to 11 share enemySpriteA, and type 4 uses enemySpriteB. Any other value,
     * including a negative one, falls back to playerSprite.
     */
    public final ImageSprite getRenderer() {
        switch (this.type) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:{
                return this.world.enemySpriteA;
            }
            case 4:{
                return this.world.enemySpriteB;
            }
        }
        return this.world.playerSprite;
    }

    // 设置统计值
    public final void setStats(int level, int power) {
        this.level = level;
        this.power = power;
        this.setMaxHp((500 + this.power * this.level * (this.level + 1)));
        this.setHp((500 + this.power * this.level * (this.level + 1)));
        this.attack = (20 + this.power / 5 * this.level * (this.level + 1));
        this.defense = (20 + this.power / 4 * this.level * (this.level + 1));
        this.attackRange = (10 + this.power / 10 * this.level * (this.level + 1));
        this.speed = this.level * 5 + this.power / 20;
        this.maxRange = (this.level * 3 + (this.power / 8) + (this.level));
        this.tier = this.level / 6;
    }

    public final int getLevel() {
        return this.level;
    }

    public final int getSpeed() {
        return this.speed;
    }

    // 剩余移动范围
    public final int remainingAfter(int used) {
        return this.maxRange - used;
    }

    /**
     * Inside attackRange the hit costs exactly damage. Beyond it, the excess distance is added,
     * and a critical hit scales that sum by 3/2. With range 10, distance 14 and damage 20, a
     * normal hit removes 24 and a critical one 3*24/2=36. hp can drop below zero.
     */
    public final void applyDamage(int distance, int damage, boolean critical) {
        if (critical) {
            if (distance <= this.getAttackRange()) {
                this.hp -= damage;
                this.lastDamage = damage;
            } else {
                this.lastDamage = 3 * (damage + distance - this.getAttackRange()) / 2;
                this.hp -= this.lastDamage;
            }
        } else if (distance <= this.getAttackRange()) {
            this.hp -= damage;
            this.lastDamage = damage;
        } else {
            this.hp -= damage + distance - this.getAttackRange();
            this.lastDamage = damage + distance - this.getAttackRange();
        }
        this.critical = critical;
    }

    public final boolean isCritical() {
        return this.critical;
    }

    public final int getLastDamage() {
        return this.lastDamage;
    }

    public final int getHp() {
        return this.hp;
    }

    public void setHp(int hp) {
        this.hp = hp;
    }

    public int getAttack() {
        return this.attack;
    }

    public final int getDefense() {
        return this.defense;
    }

    public int getAttackRange() {
        return this.attackRange;
    }

    public final void setPosX(int posX) {
        this.posX = posX;
    }

    public final void setPosY(int posY) {
        this.posY = posY;
    }

    public final int getPosX() {
        return this.posX;
    }

    public final int getPosY() {
        return this.posY;
    }

    public final void moveX(int dx) {
        this.posX += dx;
    }

    public final void moveY(int dy) {
        this.posY += dy;
    }

    public final void setFlipped(boolean flipped) {
        this.flipped = flipped;
    }

    /**
     * State 8 is a request rather than a stored state. It adds one to queuedAttacks and is stored
     * as 1. Other values are stored unchanged.
     */
    public void setState(int state) {
        switch (state) {
            case 8:{
                this.queuedAttacks += 1;
                state = 1;
                break;
            }
        }

        this.state = state;
    }

    // 状态
    public final int getState() {
        return this.state;
    }

    // 判断是否翻转
    public final boolean isFlipped() {
        return this.flipped;
    }

    public final byte getAction() {
        return this.action;
    }

    public final void setFacing(byte facing) {
        this.facing = facing;
        // The facing reaches the shared renderer at once, without waiting for the next updateView.
        this.getRenderer().setDirection(this.facing);
    }

    // 设置状态
    public final void setAction(byte status) {
        this.action = status;
        if (status != 0) {
            this.status = 0;
            this.frame = 0;
            this.frameHold = true;
        }
        this.status = status;
    }

    public final int getStatusCode() {
        return this.status;
    }

    public final byte getFrameIndex() {
        return this.frame;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final int getType() {
        return this.type;
    }

    public void setMaxHp(int maxHp) {
        this.maxHp = maxHp;
    }

    public int getMaxHp() {
        return this.maxHp;
    }

    public final void setBase(int x, int y) {
        this.baseX = x;
        this.baseY = y;
        this.updateView();
    }

    public final int getDrawX() {
        return this.baseX;
    }

    // 获取y
    public final int getDrawY() {
        return this.baseY;
    }

    public final int getFrameX() {
        return this.getRenderer().getBaseX();
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    public final boolean isVisible() {
        return this.visible;
    }

    /**
     * The frame wraps modulo the renderer's frame total. With 6 frames, frame 5 goes to 0. The
     * first call after frameHold is set only clears it.
     */
    public final void advanceFrame() {
        if (this.frameHold) {
            this.frameHold = false;
            return;
        }
        this.frame = (byte) (this.frame + 1);
        this.frame = (byte) (this.frame % this.getRenderer().getFrameTotal());
    }

    //检查是否有排队的攻击
    protected final boolean consumeQueued() {
        if (this.queuedAttacks > 0) {
            this.queuedAttacks -= 1;
            this.setStats(this.level, this.power);
            this.setState(1);
            return true;
        }
        return false;
    }

    /**
     * Facing 2 picks from patterns 0 to 4, which move toward smaller x or only vertically. Any
     * other facing picks from 3 to 7, which move only vertically or toward larger x. Patterns 3
     * and 4 are reachable from both.
     */
    public final void randomizeAction() {
        if (this.facing == 2) {
            this.randomAction = Math.abs(this.world.random.nextInt()) % 5;
            return;
        }
        this.randomAction = 3 + Math.abs(this.world.random.nextInt()) % 5;
    }

    //执行实际的移动操作
    final void applyAction() {
        switch (this.randomAction) {
            case 0:{
                if (this.world.canStepLeft(posX, posY)) {
                    this.moveX(-1);
                }
                if (this.world.canStepDown(posX, posY)) {
                    this.moveY(1);
                }
                return;
            }
            case 1:{
                if (this.world.canStepLeft(posX, posY)) {
                    this.moveX(-1);
                }
                if (this.world.canStepUp(posX, posY)) {
                    this.moveY(-1);
                }
                return;
            }
            case 2:{
                if (this.world.canStepLeft(posX, posY)) {
                    this.moveX(-1);
                }
                return;
            }
            case 3:{
                if (this.world.canStepUp(posX, posY)) {
                    this.moveY(-1);
                }
                return;
            }
            case 4:{
                if (this.world.canStepDown(posX, posY)) {
                    this.moveY(1);
                }
                return;
            }
            case 5:{
                if (this.world.canMoveTo(posX, posY)) {
                    this.moveX(1);
                }
                if (this.world.canStepUp(posX, posY)) {
                    this.moveY(-1);
                }
                return;
            }
            case 6:{
                if (this.world.canMoveTo(posX, posY)) {
                    this.moveX(1);
                }
                return;
            }
            case 7:{
                if (this.world.canMoveTo(posX, posY)) {
                    this.moveX(1);
                }
                if (this.world.canStepDown(posX, posY)) {
                    this.moveY(1);
                }
            }
            default:{
                return;
            }
        }
    }

    public void onStatusChanged(byte status) {
    }

    // 步行
    protected final void stepMove() {
        if (this.action != 1) {
            this.onStatusChanged((byte) 1);
            return;
        }
        if (this.posX < this.targetX) {
            this.posX += 1;
            this.setFacing((byte) 0);
        } else if (this.posX > this.targetX) {
            this.posX -= 1;
            this.setFacing((byte) 2);
        }
        if (this.posY < this.targetY) {
            this.posY += 1;
        } else if (this.posY > this.targetY) {
            this.posY -= 1;
        }
        if (this.posX == this.targetX && this.posY == this.targetY) {
            this.state = 1;
            this.onStatusChanged((byte) 0);
        }
        this.advanceFrame();
    }

    // 攻击
    protected final void stepAttack() {
        if (this.action == 35) {
            this.advanceFrame();
            if (this.frame == this.getRenderer().getFrameTotal() - 1) {
                this.state = 1;
                this.onStatusChanged((byte) 0);
            }
        } else {
            this.onStatusChanged((byte) 35);
        }
    }

    // 等待
    protected final void stepWait() {
        if (this.action == 0) {
            return;
        }
        if (this.frame == this.getRenderer().getFrameTotal() - 1) {
            this.setState(1);
            this.onStatusChanged((byte) 0);
            return;
        }
        this.advanceFrame();
    }

    /**
     * At the last frame it sets state 1 but keeps animating, and advanceFrame then wraps the frame
     * back to 0.
     */
    protected final void stepIdle() {
        if (this.action != 0) {
            this.onStatusChanged((byte) 0);
            return;
        }
        if (this.frame == this.getRenderer().getFrameTotal() - 1) {
            this.state = 1;
        }
        this.advanceFrame();
    }

    public final boolean isDefeated() {
        return false;
    }

    // 设置目标
    public final void setTarget(int row, int col) {
        this.targetRow = row;
        this.targetCol = col;
        this.getSprite().setPosition(this.targetRow, this.targetCol);
        this.getSprite().setAction((byte) 0);
        this.getSprite().setFrame(this.stepCode);
        this.getSprite().setPosition(this.targetRow, this.targetCol);
        this.getSprite().setFrame(this.stepCode);
        this.getSprite().setDirection((byte) 0);
    }

    public final int getCost() {
        return this.cost;
    }

    public final int getExtra() {
        return 0;
    }

    public final ImageSprite getSprite() {
        switch (this.type) {
            case 0:{
                return this.getRenderer();
            }
            case 1:{
                return this.getRenderer();
            }
            case 2:{
                return this.getRenderer();
            }
            case 3:{
                return this.getRenderer();
            }
            case 5:{
                return this.getRenderer();
            }
            case 6:{
                return this.getRenderer();
            }
            case 7:{
                return this.getRenderer();
            }
            case 8:{
                return this.getRenderer();
            }
            case 9:{
                return this.getRenderer();
            }
            case 10:{
                return this.getRenderer();
            }
            case 11:{
                return this.getRenderer();
            }
            case 4:{
                return this.getRenderer();
            }
        }
        return this.world.playerSprite;
    }

    // 设置位置
    public final void setPosition(int targetX, int targetY, int posX, int posY) {
        this.targetX = targetX;
        this.targetY = targetY;
        this.posX = posX;
        this.posY = posY;
    }

    public final int getBoxX(int index) {
        return this.getRenderer().getBoxX(index);
    }

    public final int getBoxW(int index) {
        return this.getRenderer().getBoxW(index);
    }

    public final int getBoxH(int index) {
        return this.getRenderer().getBoxH(index);
    }

    public final int getBoxY(int index) {
        return this.getRenderer().getBoxY(index);
    }

    // 帧总数
    public final int getFrameTotal() {
        return this.getRenderer().getFrameTotal();
    }

    /**
     * updateView runs even when the sprite is hidden, so frame clamping and the renderer sync
     * still happen.
     */
    public final void render(Graphics g) {
        this.updateView();
        if (this.visible) {
            this.getRenderer().render(g);
        }
    }

    /**
     * A frame past the renderer's last index resets to 0. For example, frame 9 against 6 frames
     * becomes 0.
     */
    public final void updateView() {
        this.getRenderer().setPosition(this.baseX, this.baseY);
        this.getRenderer().setAction(this.status);
        this.getRenderer().setDirection(this.facing);
        if (this.frame > ((byte) (this.getRenderer().getFrameTotal() - 1))) {
            this.frame = 0;
        }
        this.getRenderer().setFrame(this.frame);
        this.syncView();
    }

    // 获取朝向
    public final byte getFacing() {
        return this.facing;
    }

    // 同步视图
    public final void syncView() {
        if (this.facing == 2) {
            if (this.getRenderer().getDirection() != 2) {
                this.getRenderer().setDirection((byte) 2);
            }
        } else if (this.getRenderer().getDirection() != 0) {
            this.getRenderer().setDirection((byte) 0);
        }
    }
}
