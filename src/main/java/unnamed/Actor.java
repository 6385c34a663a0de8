package unnamed;

/**
 * An enemy. Its renderer is the sheet that spawnEnemy built for its type; its own sprite is also
 * its target, so its attack frames (hit value 2) reach the player through GameEngine's target
 * test. Actions: 0 stands, 1 walks, 2 attacks, 3 and 4 hurt, 6 dies, 31 burns under a spell.
 */
public abstract class Actor extends Sprite {
	private int left;
	private int top;
	private int right;
	private int bottom;
	// 出招后的休息（更新次数）
	private int rest;

	public Actor(byte type, GameEngine world) {
		super(type, world);
	}

	// 按类型设定等级与数值
	public void setVariant(int variant) {
		this.level = GameCanvas.stage;
		this.maxHp = this.hp = (variant == 0 ? 60 : 120) + 20 * this.level;
		this.attack = 30 + 5 * this.level;
		this.attackRange = 5;
	}

	public final void setLocation(int x, int y) {
		this.posX = x;
		this.posY = y;
	}

	// 活动范围（地图单位）
	public final void setArea(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	// 屏幕坐标
	public final void setPosition(int x, int y) {
		this.setBase(x, y);
	}

	public final void setAction(int action) {
		this.setAction((byte) action);
	}

	// 当前帧的击打值：0 打不中，1 可受击，2 出招
	public final int getCharges() {
		return this.getRenderer().getHp();
	}

	public final int getCooldown() {
		return this.hp;
	}

	public final int getMaxCooldown() {
		return this.maxHp;
	}

	public final int getDamage() {
		return this.attack;
	}

	public final int getPower() {
		return this.attack;
	}

	public final int getSpriteKind() {
		return this.getType() == 0 ? 0 : 1;
	}

	public final int getDamageValue(int playerLevel) {
		return 10 + 10 * this.level / playerLevel;
	}

	// 只有出招的帧才伤到玩家
	public final boolean hasTarget() {
		return this.getCharges() > 1;
	}

	public final ImageSprite getTarget() {
		return this.getRenderer();
	}

	public final int getTargetX() {
		return this.posX;
	}

	public final int getTargetY() {
		return this.posY;
	}

	public final void setTargetPos(int x, int y) {
		this.getRenderer().setPosition(x, y);
	}

	public abstract void advance();

	/**
	 * One update of the enemy: hurt poses and the attack run to their last frame, death hides
	 * the enemy after its last frame, and otherwise it walks toward the player within its area
	 * (speed units per step) and attacks once it stands within reach.
	 */
	protected final void act(int speed, int reach) {
		if (this.hp <= 0 && this.action != 6) {
			this.setAction((byte) 6);
		}
		switch (this.action) {
			case 6:
				if (this.frame >= this.getFrameTotal() - 1) {
					this.setVisible(false);
				}
				break;
			case 2:
				if (this.frame >= this.getFrameTotal() - 1) {
					this.rest = 12;
					this.setAction((byte) 0);
				}
				break;
			case 3:
			case 4:
			case 31:
				if (this.frame >= this.getFrameTotal() - 1) {
					this.setAction((byte) 0);
				}
				break;
			default:
				if (this.rest > 0) {
					this.rest--;
					break;
				}
				GameBoard p = this.world.player;
				int dx = p.getPosX() - this.posX;
				int dy = p.getPosY() - this.posY;
				if (Math.abs(dx) <= reach && Math.abs(dy) <= 2) {
					this.setAction((byte) 2);
					return;
				}
				if (this.action != 1) {
					this.setAction((byte) 1);
				}
				if (dx > reach && this.posX + speed <= this.right && this.world.canMoveRight(this.posX, this.posY)) {
					this.moveX(speed);
				} else if (dx < -reach && this.posX - speed >= this.left && this.world.canMoveLeft(this.posX, this.posY)) {
					this.moveX(-speed);
				}
				if (dy > 0 && this.posY + 1 <= this.bottom && this.world.canMoveDown(this.posX, this.posY)) {
					this.moveY(1);
				} else if (dy < 0 && this.posY - 1 >= this.top && this.world.canMoveUp(this.posX, this.posY)) {
					this.moveY(-1);
				}
				break;
		}
		this.advanceFrame();
	}
}
