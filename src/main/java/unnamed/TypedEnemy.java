package unnamed;

/**
 * Every other script type: drawn from the second enemy sheet, tougher, strikes from further away.
 */
public final class TypedEnemy extends Actor {
	public TypedEnemy(byte type, GameEngine world) {
		super(type, world);
	}

	public void advance() {
		this.act(8);
	}
}
