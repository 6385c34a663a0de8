package unnamed;

/**
 * Every other script type: drawn from the second enemy sheet, tougher, walks every other update
 * and strikes from further away.
 */
public final class TypedEnemy extends Actor {
	private boolean step;

	public TypedEnemy(byte type, GameEngine world) {
		super(type, world);
	}

	public void advance() {
		this.step = !this.step;
		this.act(this.step ? 1 : 0, 8);
	}
}
