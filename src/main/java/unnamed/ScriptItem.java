package unnamed;

/**
 * An entry of GameEngine's spawn queue, which the type-33 branch reads by the actor's index.
 */
public final class ScriptItem {
}
