package unnamed;

/**
 * Script type 0: drawn from the first enemy sheet, strikes from close.
 */
public final class GruntEnemy extends Actor {
	public GruntEnemy(byte type, GameEngine world) {
		super(type, world);
	}

	public void advance() {
		this.act(6);
	}
}
