package unnamed;

/**
 * The player. Actions: 0 stands, 2 walks, 3 and 4 are the hurt poses, 6 is death (update then
 * shows the lost screen), 7-11 the five steps of a combo, 29 the attack from a walk, and the
 * skill actions that SKILL_ACTIONS lists. The skill slots (keys 1, 3, 7, 9) and the two combo
 * lanes are the player's one set of skill data.
 */
public final class GameBoard extends Sprite {
	// 技能编号 1-10 对应的动作；4 和 8 是法术，由 castMagic 施放
	private static final byte[] SKILL_ACTIONS = { 0, 38, 16, 24, 28, 28, 39, 16, 28, 28, 24 };
	// 技能槽：技能编号与它的动作
	public int slot1Key;
	public int slot2Key;
	public int slot3Key;
	public int slot4Key;
	public byte slot1Action;
	public byte slot2Action;
	public byte slot3Action;
	public byte slot4Action;
	// 连击：两条各 5 招（招式编号 0-8），lane 指向当前一条
	public byte[] homeLane = { 0, 1, 2, 3, 5 };
	public byte[] altLane = { 1, 0, 3, 4, 6 };
	public byte[] lane = this.homeLane;
	// 当前这一击已过命中帧，可以接下一击
	public boolean ready;
	private int move;
	private int mp = 100;
	private int maxMp = 100;
	private int sp = 100;
	private int maxSp = 100;
	private int exp = 0;
	private int gold = 0;
	private int chance = 3;
	private int dodgeRate = 2;
	// 背包：24 格，每格 {物品编号, 数量}；装备：[0] 为穿戴的一件，[1..16] 为背包，-1 为空（编号见 ItemTable）
	public int[][] items = bag();
	public int[] weapons = kit(3, 4);
	public int[] armors = kit(5, 6);
	public int[] accessories = kit(7, 8);

	public GameBoard(byte type, GameEngine world) {
		super(type, world);
		this.setStats(1, 10);
		this.assignSkill(0, 1);
		this.assignSkill(1, 3);
		this.assignSkill(2, 4);
		this.assignSkill(3, 8);
	}

	/**
	 * Puts skill 1-10 in slot 0-3 with the action that plays it.
	 */
	public void assignSkill(int slot, int skill) {
		byte action = SKILL_ACTIONS[skill];
		switch (slot) {
			case 0:
				this.slot1Key = skill;
				this.slot1Action = action;
				break;
			case 1:
				this.slot2Key = skill;
				this.slot2Action = action;
				break;
			case 2:
				this.slot3Key = skill;
				this.slot3Action = action;
				break;
			default:
				this.slot4Key = skill;
				this.slot4Action = action;
				break;
		}
	}

	// 技能图标序号
	public static int iconIndex(int skill) {
		return skill - 1;
	}

	/**
	 * Pays the skill's mp (10 per skill number) and starts its spell; false when mp is short.
	 */
	public boolean useSkill(int skill) {
		if (skill < 1 || this.mp < skill * 10) {
			return false;
		}
		this.mp -= skill * 10;
		this.world.castMagic(skill);
		return true;
	}

	// 换连击需要的 sp
	public boolean spendSp(int cost) {
		if (this.sp < cost) {
			return false;
		}
		this.sp -= cost;
		return true;
	}

	// 当前这一击的招式
	public int currentMove() {
		return this.move;
	}

	/**
	 * Runs once per update: ends attacks and hurt poses on their last frame, marks when a combo
	 * step may chain, starts death at hp 0 and slowly restores mp and sp.
	 */
	public void updateBoard() {
		this.updateView();
		if (this.hp <= 0 && this.action != 6) {
			this.setAction((byte) 6);
		}
		if (this.action >= 7 && this.action <= 11) {
			this.move = this.lane[this.action - 7];
			this.ready = this.frame >= 2;
		}
		switch (this.action) {
			case 0:
			case 2:
			case 6:
				this.advanceFrame();
				break;
			default:
				if (this.frame >= this.getFrameTotal() - 1) {
					this.ready = false;
					this.setAction((byte) 0);
				} else {
					this.advanceFrame();
				}
				break;
		}
		if (this.mp < this.maxMp && this.world.random.nextInt() % 8 == 0) {
			this.mp++;
		}
		if (this.sp < this.maxSp) {
			this.sp++;
		}
	}

	/**
	 * Adds the experience of a defeated enemy; each full bar raises the level and the stats.
	 */
	public void addExp(int value) {
		this.exp += value;
		this.gold += value;
		while (this.exp >= this.getMaxExp()) {
			this.exp -= this.getMaxExp();
			this.setStats(this.level + 1, 10);
			this.chance++;
		}
	}

	public int getExp() {
		return this.exp;
	}

	public int getMaxExp() {
		return this.level * 50;
	}

	// 经验条（0-100）
	public int getCharge() {
		return this.exp * 100 / this.getMaxExp();
	}

	public int getMp() {
		return this.mp;
	}

	public int getMaxMp() {
		return this.maxMp;
	}

	public int getSp() {
		return this.sp;
	}

	public int getMaxSp() {
		return this.maxSp;
	}

	public int getGold() {
		return this.gold;
	}

	// 暴击率，与 0-9 的随机数比较
	public int getChance() {
		return this.chance;
	}

	public int getDodgeRate() {
		return this.dodgeRate;
	}

	// 起始的背包：3 瓶回复药、2 瓶魔法药
	private static int[][] bag() {
		int[][] bag = new int[24][2];
		bag[0][0] = 1;
		bag[0][1] = 3;
		bag[1][0] = 2;
		bag[1][1] = 2;
		return bag;
	}

	// 起始的一类装备：穿戴一件，背包里一件备用
	private static int[] kit(int worn, int spare) {
		int[] kit = new int[17];
		for (int i = 2; i < kit.length; i++) {
			kit[i] = -1;
		}
		kit[0] = worn;
		kit[1] = spare;
		return kit;
	}

	// 使用背包第 slot 格的物品：回复药恢复 50 生命，魔法药恢复 50 魔法
	public void useItem(int slot) {
		if (this.items[slot][0] == 1) {
			this.setHp(Math.min(this.hp + 50, this.getMaxHp()));
		} else if (this.items[slot][0] == 2) {
			this.mp = Math.min(this.mp + 50, this.maxMp);
		}
		if (--this.items[slot][1] <= 0) {
			this.items[slot][0] = 0;
		}
	}

	public void discardItem(int slot) {
		this.items[slot][0] = 0;
		this.items[slot][1] = 0;
	}

	public void inspectItem(int slot) {
		this.world.showPrompt(0, ItemTable.descriptions[this.items[slot][0]]);
	}

	// 丢弃装备背包第 slot 格（数组中 slot + 1）
	public void discardWeapon(int slot) {
		this.weapons[slot + 1] = -1;
	}

	public void discardArmor(int slot) {
		this.armors[slot + 1] = -1;
	}

	public void discardAccessory(int slot) {
		this.accessories[slot + 1] = -1;
	}

	// 连击设定：focus 1-5 为第一条的第 1-5 招，6-10 为第二条
	public void setCombo(int focus, int move) {
		if (focus <= 5) {
			this.homeLane[focus - 1] = (byte) move;
		} else {
			this.altLane[focus - 6] = (byte) move;
		}
	}
}
