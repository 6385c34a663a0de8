package unnamed;

/**
 * An enemy. Its renderer is the sheet that spawnEnemy built for its type; its own sprite is also
 * its target, so its attack frames (hit value 2) reach the player through GameEngine's target
 * test. Actions: 0 stands, 1 walks, 35 attacks, 3 and 4 hurt, 6 dies, 31 burns under a spell.
 */
public abstract class Actor extends Sprite {
	private int left;
	private int top;
	private int right;
	private int bottom;
	// 出招后站一轮再出招
	private boolean struck;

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
	public final int getHitValue() {
		return this.getRenderer().getHitValue();
	}

	public final int getSpriteKind() {
		return this.getType() == 0 ? 0 : 1;
	}

	public final int getExpValue(int playerLevel) {
		return 10 + 10 * this.level / playerLevel;
	}

	// 只有出招的帧才伤到玩家
	public final boolean hasTarget() {
		return this.getHitValue() > 1;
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

	public void onStatusChanged(byte status) {
		this.setAction(status);
	}

	/**
	 * One update of the enemy through Sprite's steps. Hurt, burn and death poses run out
	 * (stepWait), and a dead enemy then hides. When a step is over (state 1) the next is picked by
	 * the player's position: within reach a strike (stepAttack), then a stand (stepIdle); else a
	 * walk (stepMove) of at most reach units toward the player, inside the setArea box. States
	 * above 1 are GameEngine's (the wave gate, the shields).
	 */
	protected final void act(int reach) {
		if (this.state > 1) {
			return;
		}
		if (this.hp <= 0 && this.action != 6) {
			this.state = 0;
			this.onStatusChanged((byte) 6);
		}
		switch (this.action) {
			case 3:
			case 4:
			case 6:
			case 31:
				this.stepWait();
				// 死亡动作播完后隐藏
				if (this.hp <= 0 && this.state == 1) {
					this.setVisible(false);
				}
				return;
			default:
				break;
		}
		if (this.state == 1) {
			this.state = 0;
			GameBoard p = this.world.player;
			int dx = p.getPosX() - this.posX;
			if (Math.abs(dx) <= reach && Math.abs(p.getPosY() - this.posY) <= 2) {
				this.struck = !this.struck;
				if (this.struck) {
					this.stepAttack();
				} else {
					this.stepIdle();
				}
				return;
			}
			this.struck = false;
			// 一次最多走 reach 个单位，再按玩家的位置重选
			int x = Math.max(this.posX - reach, Math.min(this.posX + reach, dx > 0 ? p.getPosX() - reach : p.getPosX() + reach));
			this.targetX = Math.max(this.left, Math.min(this.right, x));
			this.targetY = Math.max(this.top, Math.min(this.bottom, p.getPosY()));
			this.stepMove();
			return;
		}
		if (this.action == 1) {
			this.stepMove();
		} else if (this.action == 35) {
			this.stepAttack();
		} else {
			this.stepIdle();
		}
	}
}
