/*
 * Runs one stage of a side-scrolling game on a 320x240 screen: it loads the stage over several
 * frames, scrolls a tile map, moves the player from held keys, spawns actors from a numeric
 * script, resolves hits between sprite boxes, and draws the scene and HUD. The host calls update()
 * and paint() once per frame and forwards key events. The mode field selects the branch that each
 * of these runs, and setMode swaps the helper screen that receives keys. Positions are kept in map
 * units (4 per column, 8 per row) and converted to screen pixels through cameraPos,
 * originX/originY and the tile size. update must run before paint, because updateActors rebuilds
 * the y-sorted draw queue and the screen positions that paint uses.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameEngine extends BaseScreen implements Screen {
	// 载入进度，同时用作过场动画计数
	private int progress = 0;

	/**
	 * Helper screen that setMode creates for modes 2, 4 and 5 and sets to null for modes 0 and 1.
	 * keyPressed, keyReleased and paint forward to it in several modes, so a mode that forwards
	 * relies on an earlier setMode having filled it.
	 */
	private Screen screen;

	private static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);

	// 游戏资源
	private Vector actors;
	/**
	 * Second actor list. Its draw-queue entries carry kind 4 and index into this vector, while
	 * entries of kind 0 index into actors, so paint must look an entry up in the list that matches
	 * its kind.
	 */
	private Vector enemies;
	private Vector effects;
	private Vector drawQueue;        // Vector of IntTriplet — 每帧按深度排序的渲染队列
	/**
	 * Scratch entry shared by updateActors and updateActor. The first sets the list index and
	 * kind, and the second sets the y key and inserts it. An actor whose state branch never calls
	 * insertDrawEntry is therefore not drawn that frame.
	 */
	private IntTriplet drawEntry = null;
	/**
	 * Camera in map units. [0] is the centre column times 4 and [1] is the bottom row bound times
	 * 8: redrawMap draws rows from (cameraPos[1] >> 3) - viewTilesY up to, but not including,
	 * cameraPos[1] >> 3.
	 */
	private int[] cameraPos = new int[2];
	/**
	 * Shifts from map units to tile indices: x >> 2 gives the column and y >> 3 gives the row, so
	 * a column is 4 units wide and a row is 8 units tall. Every tile lookup, collision check and
	 * pixel conversion in this class depends on these two values.
	 */
	private byte tileShiftX = 2;
	private byte tileShiftY = 3;
	/**
	 * When true, moveHero limits scrolling with scrollLimit and scrollMargin. Script opcodes -4
	 * and -5 switch it on and off through setFollowCamera.
	 */
	private boolean followCamera = false;
	private boolean locked = false;
	/**
	 * Screen pixel that the camera point maps to. loadMap sets it to 168 across and to 240 plus
	 * one tile height down, so an actor standing on the camera's bottom row bound lands one tile
	 * below the visible bottom edge.
	 */
	private int originX;
	private int originY;
	/**
	 * Camera x captured when following starts. While following, the camera does not scroll right
	 * past this column and does not scroll left beyond scrollMargin columns before it.
	 */
	private int scrollLimit = 0;
	private int scrollMargin = 20;
	/**
	 * Number of columns drawn on each side of the camera column. For 16-pixel tiles it is (320/16
	 * + 2) >> 1 = 11, which gives a buffer 22 tiles (352 pixels) wide.
	 */
	private int halfViewTiles;
	/**
	 * Number of rows kept above the camera's bottom bound. It is (240 + 2h) / h, so 17 for
	 * 16-pixel rows, and it is capped at the map's row count.
	 */
	private int viewTilesY;
	private StageMap map;
	/**
	 * Off-screen image that holds the drawn tiles. drawMapBackground paints it twice, side by
	 * side, so it works as a horizontal ring that scrollCamera patches one column at a time.
	 */
	private Image mapBuffer = null;
	private Graphics mapGraphics = null;
	/**
	 * Net horizontal camera movement in map units since the last redrawMap. drawMapBackground
	 * takes it modulo the buffer's width in units to slide the two buffer copies.
	 */
	private int scrollOffset = 0;
	private int tileRedrawX = 0;
	/**
	 * Camera position at loadMap time. drawTile and its left and right variants measure buffer
	 * pixel positions from this fixed point, not from the moving camera.
	 */
	private int startCameraX = 0;
	private int startCameraY = 0;
	/**
	 * Column counter derived from scrollOffset (scrollOffset >> 2, sometimes plus one). The tile
	 * drawers use it to choose which buffer-width copy a newly drawn column lands in.
	 */
	private int redrawColumn = 0;
	private Image tileset;
	/**
	 * Direction latches filled from the heldKeys bits: [0] is vertical (1 up, 2 down) and [1] is
	 * horizontal (1 left, 2 right), with 0 meaning none. update walks the player from them while
	 * its action is 2, and loadStage resets both to 0.
	 */
	public int[] dirState = new int[2];
	// 玩家对象
	public GameBoard player;
	public ImageSprite playerSprite = null;
	private ImageSprite playerArmSprite = null;
	/**
	 * One sprite shared by both spells: action 0 for type 4 and action 1 for type 8. paint
	 * advances it and clears the matching flag on its last frame, and checkPlayerHits tests it
	 * against actors while either flag is set.
	 */
	private ImageSprite magicSprite;
	/**
	 * Looping overlay drawn over actors of type 30 (action 0) and type 31 (action 1), using the
	 * actor's current frame index so the two stay in step.
	 */
	private ImageSprite burnSprite;
	private boolean magic4Active = false;
	private boolean magic8Active = false;
	private boolean refreshFlag = false;
	private boolean idleFlag = false;

	public ImageSprite trapSprite = null;
	public ImageSprite shotSprite = null;
	public ImageSprite enemySprite = null;
	public ImageSprite bossSprite = null;
	public ImageSprite itemSprite = null;
	public ImageSprite doorSprite = null;
	public ImageSprite coinSprite = null;
	public ImageSprite waterSprite = null;
	public ImageSprite spikeSprite = null;
	public ImageSprite barSprite = null;
	public ImageSprite switchSprite = null;
	public ImageSprite portalSprite = null;
	public ImageSprite enemySpriteA = null;
	public ImageSprite enemySpriteB = null;

	private Image enemyImageA;
	private Image enemyImageB;
	/**
	 * Host canvas. It supplies the stage number that loadStage reads and that mode 9 increments,
	 * and it provides showScreen and paintMap.
	 */
	public GameCanvas canvas;

	/**
	 * Stage script as ints from loadScript. Negative values are opcodes followed by their
	 * operands, and update reads them forward from scriptIndex whenever a new wave is allowed.
	 */
	private int[] scriptCommands = null;
	private int[] scriptSaved = null;
	private int spawnTimer = 0;
	/**
	 * Next script position to read. It is reset to 0 when the player reaches the exit tile and
	 * when the stage is restarted from the lost screen.
	 */
	private int scriptIndex = 0;
	private int scriptSkip = 0;
	private boolean scriptReset = true;
	/**
	 * Camera column (triggerX) and row (triggerY) set by opcode -1. The camera must reach both
	 * before the next batch of script commands runs.
	 */
	private int triggerX;
	private int triggerMinY;
	private int triggerY;
	/**
	 * Start index of the actor update loop and part of the wave gate. Each spawn adds one, opcode
	 * -9 overwrites it, and a new batch runs only while the actor count is at most frontIndex plus
	 * the two blocked counts.
	 */
	private int frontIndex = 0;
	/**
	 * Per-frame counts of actors waiting in state 8 (A) and state 7 (B). updateActors clears them
	 * before its loop and updateActor counts them, so waiting actors do not hold back the next
	 * wave in update.
	 */
	private int blockedCountA = 0;
	private int blockedCountB = 0;
	/**
	 * Tokens granted by script opcode -12. Each token moves one state-8 actor into state 2 and is
	 * used up.
	 */
	private int reserveHits = 0;
	/**
	 * Tokens earned when a state-7 actor that can be hit overlaps the player. Each token moves one
	 * state-7 actor into state 2.
	 */
	private int pendingCounterA = 0;
	private int comboCount = 0;
	/**
	 * Values from the last showDamageFlash call: flashX is the head-bar fill, flashRange is its
	 * maximum, and comboCount is the one- or two-digit number drawn beside the bar.
	 */
	private int flashX = 0;
	private int flashRange = 0;
	private Image headLeftImage = null;
	private Image headMidImage = null;
	private Image headRightImage = null;
	private Image headImage = null;
	/**
	 * Head-bar sprite whose frame is set by showDamageFlash. Its box 1 frames the fill and its box
	 * 0 places the number.
	 */
	private ImageSprite hpBar = null;
	private String[] scriptLines = null;
	private int stageTimer = 0;
	private int stageLimit = 5;
	private int stageCounter = 0;
	private Image uiBlackImage;
	private Image uiBlackLeftImage;
	private Image uiBlackRightImage;
	private Image uiNumberImage;
	private Image uiFaceImage;
	private ImageSprite faceBar;
	private Image pkImage;
	private Vector spawnQueue = null;
	/**
	 * Never changed in this class and stays 10, so drawTile's animated-tile branch always draws
	 * the frame index held in column [2] of animTiles.
	 */
	private int cameraScale = 10;
	/**
	 * Current phase. 0 loads the stage, 2 is play, 6 shows the lost/continue images, 7 and 8
	 * animate a dark top band, 9 and 10 animate black bars, 11 shows the cleared message and 12
	 * shows the host's map. 4, 5 and 13 paint an overlay screen over the map.
	 */
	private int mode = 0;
	private boolean keyRepeatArmed = false;
	public int lastMode = 0;
	/**
	 * Set when loading finishes. Mode 10 waits for it, after its bar animation, before switching
	 * to play.
	 */
	private boolean stageReady = false;
	/**
	 * While true, drawMapBackground covers the map with a full-screen fill. The gate, the actors
	 * and the HUD are drawn after that fill, so they stay visible.
	 */
	private boolean blackout = false;
	/**
	 * While set, updateActor moves actors in state 0 into state 11 (state 12 for hasShield2) and
	 * moves them back to 0 once the flag clears. update clears both flags whenever the player's
	 * action is 0.
	 */
	private boolean hasShield = false;
	private boolean hasShield2 = false;
	/**
	 * Source of every roll in this class, used for damage variance and for chance checks.
	 */
	public Random random;
	private Image lostImage;
	private Image continueImage;
	private Image backImage;
	/**
	 * Frames of full-screen fill still to show. Script opcode -17 sets it and drawMapBackground
	 * counts it down. update requests garbage collection on the frame it reads 1.
	 */
	private int flashFrames = 0;
	private int shakeTimer = 0;
	/**
	 * Vertical pixel offset added to the map and to every actor's and the player's screen y while
	 * the shake sequence runs.
	 */
	private int shakeOffset = 0;
	private int score = 0;
	private ImageSprite pkSprite;
	private Image manImage;
	private Image faceIntSmallImage;
	/**
	 * Hits landed while the head bar stays up. In checkPlayerHits it adds 10 percent of player
	 * attack per hit, and paint shows it once it is above 1. It is reset when hitDisplayTimer runs
	 * out.
	 */
	private int hitCount = 0;
	private int hitDisplayTimer = 0;
	private Image hitsImage;
	private Image hitsNumberImage;
	private Image hitsNumberBImage;
	private Image faceIntImage;
	private Image numberImage;
	private Image gateImage;
	private ImageSprite gateSprite;
	/**
	 * Map position of the exit tile (collision value 8), used to place the gate sprite
	 * horizontally.
	 */
	private int[] mapPos = new int[2];
	/**
	 * Tile width and height in pixels, taken from the map and used in every tile-to-pixel
	 * conversion.
	 */
	private int tileWidth = 0;
	private int tileHeight = 0;
	private int drawX = 0;
	private int drawY = 0;
	/**
	 * 0 while redrawMap fills the buffer and 1 afterwards. While it is 1, drawTile shifts columns
	 * left by one full buffer width.
	 */
	private int drawFlag = 0;
	// Item of the mode-4 menu (MenuScreen2); plus 5 while that item's closing animation runs.
	private int menuState = 0;
	// 人物菜单的提示，text 为 null 时按编号（15 空栏，12 不能查看）；下一次按键只关掉它
	private String prompt = null;

	static {
		font.stringWidth("中");
		font.getHeight();
	}

	/**
	 * Loads the HUD and effect images and creates the player and the actor lists before anything
	 * can use them: loadMap positions the player and step 20 of loadStage clears the lists. The
	 * loadStage call here only moves progress from 0 to 1, and the stage itself loads over later
	 * mode-0 updates.
	 */
	public GameEngine(GameCanvas canvas) {
		loadImage("/image_face_key_star.png");
		loadImage("/image_face_key_pund.png");
		loadImage("/image_face_key_0.png");
		loadImage("/image_face_key_1.png");
		loadImage("/image_face_key_2.png");
		this.numberImage = loadImage("/number.png");
		this.gateImage = loadImage("/gate.png");
		this.gateSprite = createSprite("/gate.sprite", this.gateImage, true);
		this.faceIntImage = loadImage("/face_int1.png");
		this.faceIntSmallImage = loadImage("/face_int_s.png");
		this.pkImage = loadImage("/pk.png");
		this.pkSprite = createSprite("/pk.sprite", this.pkImage, true);
		this.pkSprite.setPosition(160, 120);
		this.canvas = canvas;
		this.random = new Random();
		this.spawnQueue = new Vector();
		this.uiBlackImage = loadImage("/ui_black.png");
		this.uiBlackLeftImage = loadImage("/ui_black_left.png");
		this.uiBlackRightImage = loadImage("/ui_black_right.png");
		this.uiNumberImage = loadImage("/ui_123.png");
		this.uiFaceImage = loadImage("/ui_face.png");
		this.faceBar = createSprite("/ui_face.sprite", this.uiFaceImage, true);
		this.faceBar.setPosition(40, 240);
		this.burnSprite = new ImageSprite("/pk_befire_belight.sprite", "/pk_befire_belight.png");
		this.burnSprite.loop = true;
		this.manImage = loadImage("/man/manme.png");
		this.playerSprite = new ImageSprite("/man/manme.sprite", this.manImage);
		this.playerArmSprite = new ImageSprite("/man/manme1.sprite", "/man/manme1.png");
		this.magicSprite = new ImageSprite("/magic_4_8.sprite", "/magic_4_8.png");
		// Must exist before loadStage and loadMap run, since both reset or position the player.
		this.player = new GameBoard((byte) -1, this);
		this.headLeftImage = loadImage("/image_head_enemy_left.png");
		this.headMidImage = loadImage("/image_head_enemy_.png");
		this.headRightImage = loadImage("/image_head_enemy_right.png");
		this.headImage = loadImage("/image_head_enemy.png");
		this.hpBar = createSprite("/image_head_enemy.sprite", this.headImage, true);
		this.hpBar.setPosition(80, 0);
		this.actors = new Vector();
		this.enemies = new Vector();
		this.effects = new Vector();
		this.drawQueue = new Vector();
		loadStage(GameCanvas.stage);
		this.player.setAction((byte) 0);
		this.lostImage = loadImage("/imageLost.png");
		this.continueImage = loadImage("/imageContinu.png");
		this.backImage = loadImage("/imageBack.png");
		this.hitsImage = loadImage("/image_hits.png");
		this.hitsNumberImage = loadImage("/image_hits_number.png");
		this.hitsNumberBImage = loadImage("/image_hits_number_b.png");
	}

	// 分帧载入关卡：每次调用推进一步
	private void loadStage(int stage) {
		// Only steps 20, 23, 25, 28, 30, 33 and 50 do work; the other calls just count. The first
		// load counts up from 1, and a load that follows mode 9 counts up from 10, because mode 9
		// stops at progress 10. The mode-0 loading bar is progress*2 pixels wide, so it is 100
		// pixels at step 50.
		this.progress++;
		// Step 20 clears every per-stage list, the script state and the wave counters, and puts
		// the player back in state 0.
		if (this.progress == 20) {
			this.player.setAction((byte) 0);
			this.actors.removeAllElements();
			this.enemies.removeAllElements();
			this.effects.removeAllElements();
			this.drawQueue.removeAllElements();
			this.spawnQueue.removeAllElements();
			this.map = null;
			this.scriptLines = null;
			this.scriptCommands = null;
			this.scriptSaved = null;
			this.scriptIndex = 0;
			this.scriptSkip = 0;
			this.scriptReset = true;
			this.triggerX = 0;
			this.triggerMinY = 0;
			this.triggerY = 0;
			this.frontIndex = 0;
			this.blockedCountA = 0;
			this.blockedCountB = 0;
			this.reserveHits = 0;
			this.pendingCounterA = 0;
			this.stageTimer = 0;
			this.stageLimit = 5;
			this.stageCounter = 0;
			showDamageFlash(0, 0, 10, 0);
			this.player.setState(0);
			this.dirState[0] = 0;
			this.dirState[1] = 0;
			// Must follow showDamageFlash, which has just raised hitCount and started the display
			// timer as a side effect.
			this.hitCount = 0;
			this.hitDisplayTimer = 0;
			return;
		}
		if (this.progress == 23) {
			System.gc();
			return;
		}
		if (this.progress == 25) {
			// Step 25 reads the script and the map. Stages 1-5 use the map1 tileset, 6-9 use map2
			// and 10 uses map10. Any other stage number loads nothing and leaves map null.
			switch (stage) {
				case 1:
					this.scriptCommands = loadScript("/script/script1.txt");
					loadMap("/script/map1", "/script/map1");
					return;
				case 2:
					this.scriptCommands = loadScript("/script/script2.txt");
					loadMap("/script/map2", "/script/map1");
					return;
				case 3:
					this.scriptCommands = loadScript("/script/script3.txt");
					loadMap("/script/map3", "/script/map1");
					return;
				case 4:
					this.scriptCommands = loadScript("/script/script4.txt");
					loadMap("/script/map4", "/script/map1");
					return;
				case 5:
					this.scriptCommands = loadScript("/script/script5.txt");
					loadMap("/script/map5", "/script/map1");
					return;
				case 6:
					this.scriptCommands = loadScript("/script/script6.txt");
					loadMap("/script/map6", "/script/map2");
					return;
				case 7:
					this.scriptCommands = loadScript("/script/script7.txt");
					loadMap("/script/map7", "/script/map2");
					return;
				case 8:
					this.scriptCommands = loadScript("/script/script8.txt");
					loadMap("/script/map8", "/script/map2");
					return;
				case 9:
					this.scriptCommands = loadScript("/script/script9.txt");
					loadMap("/script/map9", "/script/map2");
					return;
				case 10:
					this.scriptCommands = loadScript("/script/script10.txt");
					loadMap("/script/map10", "/script/map10");
					return;
				default:
					return;
			}
		}
		if (this.progress == 28) {
			System.gc();
			return;
		}
		if (this.progress == 30) {
			// Stages 2, 4 and 6 load only the second enemy sheet and every other stage loads only
			// the first. spawnEnemy picks its sheet by enemy type, not by stage.
			switch (stage) {
				case 2:
				case 4:
				case 6:
					this.enemyImageB = loadImage("/man/e4.png");
					break;
				default:
					this.enemyImageA = loadImage("/man/e0.png");
					break;
			}
			System.gc();
			return;
		}
		if (this.progress == 33) {
			System.gc();
			return;
		}
		// Last step: rewinds progress to 10 so that mode 10 can count it down while the black bars
		// open, and marks the stage ready for that mode to finish.
		if (this.progress == 50) {
			this.progress = 10;
			if (this.mode != 10) {
				setMode(10);
			}
			this.stageReady = true;
			System.gc();
		}
	}

	/**
	 * A negative frame ignores the call. Otherwise it stores the bar values, raises hitCount and
	 * keeps the head bar up for 20 updates. Example: frame 2, flashX 30 and flashRange 60 later
	 * draw a 20-pixel fill, since scaleTo(30, 60, 40) = 30*1024*40/60 >> 10 = 20.
	 */
	private void showDamageFlash(int frame, int flashX, int flashRange, int comboCount) {
		if (frame >= 0) {
			this.hpBar.setFrame((byte) frame);
			this.flashX = flashX;
			this.flashRange = flashRange;
			this.comboCount = comboCount;
			this.hitCount++;
			this.hitDisplayTimer = 20;
		}
	}

	/**
	 * Drops the first token and parses every later token as an int. Example: the text "x,-1,3,"
	 * gives the tokens ["x", "-1", "3"], and this returns [-1, 3].
	 */
	private int[] loadScript(String path) {
		String[] tokens = readTokens(path);
		int[] values = new int[tokens.length - 1];
		for (int i = 1; i < tokens.length; i++) {
			values[i - 1] = Integer.parseInt(tokens[i]);
		}
		return values;
	}

	// 以逗号和分号切分资源文件，分号本身也作为一个记号保留
	private String[] readTokens(String path) {
		// Sizes the array by counting separators first: each comma adds one token and each
		// semicolon adds two (its text and the ";" itself). Text after the last separator is never
		// stored. Example: "a,b;c" gives ["a", "b", ";"].
		int count = 0;
		String[] tokens = null;
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		try {
			InputStream in = getClass().getResourceAsStream(path);
			int read;
			while ((read = in.read()) != -1) {
				stream.write(read);
			}
			byte[] bytes = stream.toByteArray();
			stream.reset();
			for (int i = 0; i < bytes.length; i++) {
				// Carriage-return and line-feed bytes become spaces, so trim() strips line breaks
				// around each token.
				if (bytes[i] == 13 || bytes[i] == 10) {
					bytes[i] = 32;
				}
				if (bytes[i] == 44) {
					count++;
				}
				if (bytes[i] == 59) {
					count += 2;
				}
			}
			tokens = new String[count];
			int next = 0;
			for (int i = 0; i < bytes.length; i++) {
				if (bytes[i] == 44) {
					// The bytes gathered since the last separator are decoded as UTF-8 and
					// trimmed.
					tokens[next++] = new String(stream.toByteArray(), "UTF-8").trim();
					stream.reset();
				} else if (bytes[i] == 59) {
					tokens[next++] = new String(stream.toByteArray(), "UTF-8").trim();
					tokens[next++] = ";";
					stream.reset();
				} else {
					stream.write(bytes[i]);
				}
			}
			in.close();
			stream.close();
			return tokens;
		} catch (Exception e) {
		}
		return tokens;
	}

	public final void onShow() {
	}

	/**
	 * Turning follow on snapshots the camera x as scrollLimit. Turning it off keeps the old value,
	 * which moveHero ignores until follow is on again.
	 */
	private void setFollowCamera(boolean follow) {
		this.followCamera = follow;
		if (follow) {
			this.scrollLimit = this.cameraPos[0];
		}
	}

	/**
	 * Faces the new actor toward the player (0 when it is left of the player, 2 otherwise) and
	 * puts it at index 0. Newer actors therefore come before older ones, and the indices of
	 * existing actors shift up by one. Its spawn-queue entry goes in at the same index.
	 */
	private void addActor(Actor actor) {
		if (actor.getPosX() < this.player.getPosX()) {
			actor.setFacing((byte) 0);
		} else {
			actor.setFacing((byte) 2);
		}
		this.spawnQueue.insertElementAt(new ScriptItem(), 0);
		if (this.actors.size() < 1) {
			this.actors.addElement(actor);
			return;
		}
		this.actors.insertElementAt(actor, 0);
	}

	/**
	 * Type 0 builds a GruntEnemy drawn from the first enemy sheet; any other type builds a
	 * TypedEnemy from the second. Both take the script's map position and the setArea box, which
	 * the caller has already converted to map units. Each spawn raises frontIndex by one.
	 */
	private void spawnEnemy(int type, int param, int x, int y, int state, int left, int top, int right, int bottom) {
		if (type == 0) {
			this.enemySpriteA = new ImageSprite("/man/e0.sprite", this.enemyImageA);
			Actor actor = new GruntEnemy((byte) 0, this);
			actor.setVariant(0);
			actor.setLocation(x, y);
			actor.setState(state);
			actor.setArea(left, top, right, bottom);
			this.frontIndex++;
			addActor(actor);
			return;
		}
		this.enemySpriteB = new ImageSprite("/man/e4.sprite", this.enemyImageB);
		Actor actor = new TypedEnemy((byte) type, this);
		actor.setVariant(type);
		actor.setLocation(x, y);
		actor.setState(state);
		actor.setArea(left, top, right, bottom);
		this.frontIndex++;
		addActor(actor);
	}

	/**
	 * Derives the view geometry from the tile size and clamps it to the map, then places the
	 * camera so the view starts at the map's top-left corner. It places the player and the exit
	 * from their markers, then allocates and fills the tile buffer. With 16x16 tiles:
	 * halfViewTiles 11, viewTilesY 17, camera (46, 136), buffer 352x256 pixels.
	 */
	private void loadMap(String mapPath, String tilesetPath) {
		this.map = new StageMap(mapPath);
		this.tileWidth = this.map.tileWidth;
		this.tileHeight = this.map.tileHeight;
		this.halfViewTiles = 320 / this.tileWidth + 2 >> 1;
		this.viewTilesY = (240 + 2 * this.tileHeight) / this.tileHeight;
		// Small maps clamp the view: the view is never wider or taller than the map, so
		// redrawMap's loops stay inside the layer arrays.
		if (this.halfViewTiles << 1 >= this.map.columns) {
			this.halfViewTiles = this.map.columns - 1 >> 1;
		}
		if (this.viewTilesY > this.map.rows) {
			this.viewTilesY = this.map.rows;
		}
		this.originX = 168;
		this.originY = 240 + this.tileHeight;
		// The extra 2 units put the camera halfway across column halfViewTiles, so the leftmost
		// drawn column is 0. The y value puts the top drawn row at 0.
		this.cameraPos[0] = (this.halfViewTiles << this.tileShiftX) + 2;
		this.cameraPos[1] = this.viewTilesY << this.tileShiftY;
		this.startCameraX = this.cameraPos[0];
		this.startCameraY = this.cameraPos[1];
		// 9 为玩家出生点
		for (int col = 0; col < this.map.layers[1].length; col++) {
			for (int row = 0; row < this.map.layers[1][0].length; row++) {
				if (this.map.layers[1][col][row] == 9) {
					this.player.setPosX(col << this.tileShiftX);
					this.player.setPosY(row << this.tileShiftY);
					// Same screen conversion as updateActors, plus 4 pixels down, but without the
					// shake offset.
					this.player.setBase(this.originX - (this.cameraPos[0] * this.tileWidth >> this.tileShiftX)
							+ (this.player.getPosX() * this.tileWidth >> this.tileShiftX),
							this.originY - (this.cameraPos[1] * this.tileHeight >> this.tileShiftY)
									+ (this.player.getPosY() * this.tileHeight >> this.tileShiftY) + 4);
					// This break only leaves the row loop, so the scan continues in later columns
					// and the last spawn marker found decides the start position. The exit scan
					// below behaves the same way.
					break;
				}
			}
		}
		// 8 为出口
		for (int col = 0; col < this.map.layers[1].length; col++) {
			for (int row = 0; row < this.map.layers[1][0].length; row++) {
				if (this.map.layers[1][col][row] == 8) {
					this.mapPos[0] = col << this.tileShiftX;
					this.mapPos[1] = row << this.tileShiftY;
					break;
				}
			}
		}
		this.tileset = loadImage(tilesetPath + ".png");
		// The buffer is 2*halfViewTiles tiles wide and one row shorter than viewTilesY.
		this.mapBuffer = Image.createImage(2 * this.halfViewTiles * this.tileWidth, this.viewTilesY * this.tileHeight - this.tileHeight);
		this.mapGraphics = this.mapBuffer.getGraphics();
		redrawMap();
	}

	/**
	 * Refills the whole buffer for the current camera. Rows run from the camera's bottom bound
	 * minus viewTilesY up to the bound, and columns run halfViewTiles either side of the camera
	 * column, inclusive. Layer 0 draws any non-negative tile. Layer 1 draws only values above 10,
	 * so collision and marker values such as 8 and 9 stay invisible.
	 */
	private void redrawMap() {
		this.scrollOffset = 0;
		this.tileRedrawX = 0;
		this.redrawColumn = 0;
		this.drawFlag = 0;
		for (int row = 0 + (this.cameraPos[1] >> this.tileShiftY) - this.viewTilesY; row < this.viewTilesY + (this.cameraPos[1] >> this.tileShiftY) - this.viewTilesY; row++) {
			for (int col = 0 + (this.cameraPos[0] >> this.tileShiftX) - this.halfViewTiles; col < this.halfViewTiles + (this.cameraPos[0] >> this.tileShiftX) + 1; col++) {
				if (this.map.layers[0][col][row] >= 0) {
					drawTile(this.mapGraphics, this.map.layers[0][col][row], col, row);
				}
				if (this.map.layers[1][col][row] > 10) {
					drawTile(this.mapGraphics, this.map.layers[1][col][row], col, row);
				}
			}
		}
		this.drawFlag = 1;
	}

	public final void update() {
		// The shake lasts four updates after startShake, with offsets 5, -3, 0 and 1, then stays 0
		// once the timer is spent.
		if (this.shakeTimer > 3) {
			this.shakeOffset = 5;
			this.shakeTimer--;
		} else if (this.shakeTimer > 2) {
			this.shakeOffset = -3;
			this.shakeTimer--;
		} else if (this.shakeTimer > 1) {
			this.shakeOffset = 0;
			this.shakeTimer--;
		} else if (this.shakeTimer > 0) {
			this.shakeOffset = 1;
			this.shakeTimer--;
		} else {
			this.shakeOffset = 0;
		}
		switch (this.mode) {
			case 0:
				// Mode 0 takes one loading step per update; step 50 switches to mode 10.
				System.out.println("gameManager.int_map = " + GameCanvas.stage);
				loadStage(GameCanvas.stage);
				break;
			case 1:
				updateActors();
				break;
			case 2:
				if (this.player.getHp() < 0) {
					this.player.setHp(0);
				}

				// A new script batch runs only when the live actors are down to frontIndex plus
				// this frame's waiting ones, and the camera has reached the trigger column and
				// row.
				boolean spawnWave = this.actors.size() <= this.frontIndex + this.blockedCountA + this.blockedCountB
						&& this.cameraPos[0] >> this.tileShiftX >= this.triggerX
						&& this.cameraPos[1] >> this.tileShiftY >= this.triggerY;
				// A batch stops at opcode -2, which moves the index past itself, or at -16, which
				// leaves the index on itself so every later batch stops there again. The other
				// opcodes move scriptIndex past their operands. Example: -3,1,0,40,16,0,5,1,20,3
				// spawns type 1 at (40,16) with area (20,8,80,24) and advances the index by 10.
				if (spawnWave && this.scriptIndex < this.scriptCommands.length - 1) {
					int[] cmds = this.scriptCommands;
					// 脚本指令：负数为操作码，其后紧跟参数
					for (int i1 = this.scriptIndex; i1 < cmds.length; i1++) {
						System.out.println("读取固定脚本 ：" + cmds[i1]);
						if (cmds[i1] == -1) {
							this.triggerX = cmds[i1 + 1];
							this.triggerY = cmds[i1 + 2];
							i1 += 2;
							this.scriptIndex = i1 + 1;
						} else if (cmds[i1] == -2) {
							this.scriptIndex = i1 + 1;
							break;
						} else if (cmds[i1] == -3) {
							spawnEnemy(cmds[i1 + 1], cmds[i1 + 2], cmds[i1 + 3], cmds[i1 + 4], cmds[i1 + 5],
									cmds[i1 + 6] << this.tileShiftX, cmds[i1 + 7] << this.tileShiftY,
									cmds[i1 + 8] << this.tileShiftX, cmds[i1 + 9] << this.tileShiftY);
							i1 += 9;
							this.scriptIndex = i1 + 1;
						} else if (cmds[i1] == -4) {
							this.setFollowCamera(true);
							this.scriptIndex++;
						} else if (cmds[i1] == -5) {
							this.setFollowCamera(false);
							this.scriptIndex++;
						} else if (cmds[i1] == -9) {
							this.frontIndex = cmds[i1 + 1];
							i1++;
							this.scriptIndex = i1 + 1;
						} else if (cmds[i1] == -12) {
							this.reserveHits++;
							this.scriptIndex++;
						} else if (cmds[i1] == -14) {
							i1 += 4;
							this.scriptIndex = i1 + 1;
						} else if (cmds[i1] == -16) {
							break;
						} else if (cmds[i1] == -17) {
							this.flashFrames = cmds[i1 + 1];
							this.scriptIndex = i1 + 1;
						} else if (cmds[i1] == -21) {
							i1 += 5;
							this.scriptIndex = i1 + 1;
						}
					}
				}
				// Movement runs only in player state 0. In action 0, a lone direction bit starts
				// walking (action 2). A horizontal press first flips the facing if the player
				// faces the other way. heldKeys is compared for equality, so combined bits match
				// nothing here.
				if (this.player.getState() == 0) {
					switch (this.player.action) {
						case 0:
							setShield(false);
							setShield2(false);
							if (this.heldKeys == 2) {
								if (this.dirState[0] != 2) {
									this.dirState[0] = 2;
									this.player.setAction((byte) 2);
								}
							} else if (this.heldKeys == 1) {
								if (this.dirState[0] != 1) {
									this.dirState[0] = 1;
								}
								this.player.setAction((byte) 2);
							} else if (this.heldKeys == 8) {
								if (this.player.facing == 2) {
									this.player.setFacing((byte) 0);
								} else if (this.dirState[1] != 2) {
									this.dirState[1] = 2;
								}
								this.player.setAction((byte) 2);
							} else if (this.heldKeys == 4) {
								if (this.player.facing == 0) {
									this.player.setFacing((byte) 2);
								} else if (this.dirState[1] != 1) {
									this.dirState[1] = 1;
								}
								this.player.setAction((byte) 2);
							}
							break;
						// Action 2 walks 2 units per update in each latched direction. Horizontal
						// steps happen only while the player's screen x stays within 30..290. The
						// latches are not cleared in this branch, so walking returns to action 0
						// only when both latches are 0.
						case 2:
							switch (this.heldKeys) {
								case 1:
									this.dirState[0] = 1;
									break;
								case 2:
									this.dirState[0] = 2;
									break;
								case 4:
									this.dirState[1] = 1;
									break;
								case 8:
									this.dirState[1] = 2;
									break;
								default:
									break;
							}

							if (this.dirState[0] == 1) {
								moveVertical(-2);
							} else if (this.dirState[0] == 2) {
								moveVertical(2);
							} else if (this.dirState[1] == 0) {
								this.player.setAction((byte) 0);
							}
							if (this.dirState[1] == 1) {
								if (this.player.getDrawX() > 30) {
									moveHero(-2);
								}
								if (this.player.facing == 0) {
									this.player.setFacing((byte) 2);
								}
							} else if (this.dirState[1] == 2) {
								if (this.player.getDrawX() < 290) {
									moveHero(2);
								}
								if (this.player.facing == 2) {
									this.player.setFacing((byte) 0);
								}
							} else if (this.dirState[0] == 0) {
								this.player.setAction((byte) 0);
							}
							break;
						// Action 6 sends the game to mode 6, the lost/continue screen, where
						// keyPressed offers a restart.
						case 6:
							System.out.println("over ");
							if (this.mode != 6) {
								setMode(6);
							}
							break;
						default:
							break;
					}
				}
				updateActors();
				break;
			// Mode 3 refills the player's hp if it has dropped to 0 or below, switches to play,
			// then falls through to the actor update shared with mode 12.
			case 3:
				if (this.player.getHp() <= 0) {
					this.player.setHp(this.player.getMaxHp());
				}
				setMode(2);
			case 12:
				updateActors();
				break;
			// Mode 7 grows the dark top band for five updates (paint draws progress*10 pixels),
			// then switches to mode 3.
			case 7:
				if (this.progress < 5) {
					this.progress++;
				} else if (this.mode != 3) {
					setMode(3);
				}
				break;
			// Mode 8 shrinks the band back to nothing, then resumes play with the player in state
			// 0.
			case 8:
				if (this.progress > 0) {
					this.progress--;
				} else if (this.mode != 2) {
					setMode(2);
					this.player.setState(0);
				}
				break;
			// Mode 9 closes the black bars over ten updates, then moves to the next stage number
			// and starts loading from progress 10.
			case 9:
				if (this.progress < 10) {
					this.progress++;
				} else {
					GameCanvas.stage++;
					if (this.mode != 0) {
						setMode(0);
					}
				}
				break;
			// Mode 10 opens the bars by counting progress down, and enters play only after loading
			// has set stageReady.
			case 10:
				if (this.progress > 0) {
					this.progress--;
				} else if (this.stageReady && this.mode != 2) {
					this.stageReady = false;
					setMode(2);
				}
				break;
			case 11:
				updateActors();
				break;
			default:
				break;
		}
		if (this.flashFrames == 1) {
			System.gc();
		}
	}

	/**
	 * Removes at most one invisible actor per update, scanning from the end, and passes its
	 * getExpValue for the player's level to player.addExp. It then updates the player and
	 * converts its position to pixels, checks the exit tile, and rebuilds the draw queue. Every
	 * actor from frontIndex on and every enemy is updated, and the hit display timer ticks.
	 */
	private void updateActors() {
		for (int i = this.actors.size() - 1; i >= 0; i--) {
			Actor actor = (Actor) this.actors.elementAt(i);
			if (!actor.isVisible()) {
				this.player.addExp(actor.getExpValue(this.player.getLevel()));
				this.actors.removeElementAt(i);
				this.spawnQueue.removeElementAt(i);
				break;
			}
		}
		this.player.updateBoard();
		this.player.setBase(this.originX - (this.cameraPos[0] * this.tileWidth >> this.tileShiftX) + (this.player.getPosX() * this.tileWidth >> this.tileShiftX),
				this.originY - (this.cameraPos[1] * this.tileHeight >> this.tileShiftY) + (this.player.getPosY() * this.tileHeight >> this.tileShiftY) + 4 + this.shakeOffset);
		// Standing on collision value 8 ends the stage: script progress and input are reset, and
		// mode 9 starts the closing transition.
		if (this.map.layers[1][this.player.getPosX() >> this.tileShiftX][this.player.getPosY() >> this.tileShiftY] == 8) {
			this.scriptIndex = 0;
			this.stageTimer = 0;
			resetInput();
			// After the last stage there is no next map: the cleared screen shows instead.
			if (this.mode != 9 && this.mode != 11) {
				setMode(GameCanvas.stage < 10 ? 9 : 11);
			}
		}
		// The player entry goes in first (index 100, kind 3, key = player y). insertDrawEntry
		// never adds to an empty queue, so this entry is what lets actor entries be inserted.
		this.drawQueue.removeAllElements();
		this.drawEntry = new IntTriplet();
		this.drawEntry.first = 100;
		this.drawEntry.second = this.player.getPosY();
		this.drawEntry.third = 3;
		this.drawQueue.addElement(this.drawEntry);
		this.drawEntry = null;
		// Cleared here and recounted in updateActor, so the wave gate in update sees only this
		// update's waiting actors.
		this.blockedCountA = 0;
		this.blockedCountB = 0;

		// Actors below frontIndex are neither updated nor queued for drawing this update.
		for (int index = this.frontIndex; index < this.actors.size(); index++) {
			Actor actor = (Actor) this.actors.elementAt(index);
			if (actor.isVisible()) {
				facePlayer(actor);
				this.drawEntry = new IntTriplet();
				this.drawEntry.first = index;
				this.drawEntry.third = 0;
				updateActor(actor, index);
			}
		}

		for (int index = 0; index < this.enemies.size(); index++) {
			Actor actor = (Actor) this.enemies.elementAt(index);
			if (actor.isVisible()) {
				facePlayer(actor);
				this.drawEntry = new IntTriplet();
				this.drawEntry.first = index;
				this.drawEntry.third = 4;
				updateActor(actor, index);
			}
		}
		// hitCount drops back to 0 once the 20-update display timer runs out without a new hit.
		if (this.hitDisplayTimer == 0) {
			this.hitCount = 0;
			return;
		}
		this.hitDisplayTimer--;
	}

	public final void requestRefresh() {
		this.refreshFlag = true;
	}

	/**
	 * Type 4 starts the spell at the player's screen position with the player renderer's direction;
	 * type 8 starts it at the screen corner with direction 0. Type 2 and any other value do nothing.
	 * paint animates the spell and checkPlayerHits applies it while its flag stays set.
	 */
	public final void castMagic(int type) {
		switch (type) {
			case 2:
				return;
			case 4:
				this.magic4Active = true;
				this.magicSprite.setAction((byte) 0);
				this.magicSprite.setPosition(this.player.getDrawX(), this.player.getDrawY());
				this.magicSprite.setDirection((byte) this.player.getRenderer().getDirection());
				return;
			case 8:
				this.magic8Active = true;
				this.magicSprite.setAction((byte) 1);
				this.magicSprite.setPosition(0, 0);
				this.magicSprite.setDirection((byte) 0);
				break;
			default:
				break;
		}
	}

	/**
	 * Types 4, 35, 41, 42 and 43 keep their facing. Every other actor turns toward the player and
	 * is hidden once flipped, and a hidden actor is then removed by updateActors on a later
	 * update.
	 */
	private void facePlayer(Actor actor) {
		switch (actor.getType()) {
			case 4:
			case 35:
			case 41:
			case 42:
			case 43:
				return;
			default:
				if (actor.getPosX() < this.player.getPosX()) {
					actor.setFacing((byte) 0);
				} else {
					actor.setFacing((byte) 2);
				}
				if (actor.isFlipped()) {
					actor.setVisible(false);
				}
				return;
		}
	}

	/**
	 * Converts the actor, and its target if it has one, to screen pixels. It then runs the
	 * behaviour for the actor's state and type, queues it for drawing, converts again to catch any
	 * moves, and advances its animation. Only states 0-8, 11 and 12 queue a draw entry, and states
	 * 0 and 1 do so only when the actor is not flipped.
	 */
	private void updateActor(Actor actor, int index) {
		// Example with 16-pixel tiles: camera x 46 and actor x 60 give 168 - (46*16 >> 2) + (60*16
		// >> 2) = 168 - 184 + 240 = 224 pixels.
		actor.setPosition(this.originX - (this.cameraPos[0] * this.tileWidth >> this.tileShiftX)
				+ (actor.getPosX() * this.tileWidth >> this.tileShiftX), this.originY - (this.cameraPos[1] * this.tileHeight >> this.tileShiftY)
				+ (actor.getPosY() * this.tileHeight >> this.tileShiftY) + 4 + this.shakeOffset);
		if (actor.hasTarget()) {
			actor.setTargetPos(this.originX - (this.cameraPos[0] * this.tileWidth >> this.tileShiftX)
					+ (actor.getTargetX() * this.tileWidth >> this.tileShiftX), this.originY - (this.cameraPos[1] * this.tileHeight >> this.tileShiftY)
					+ (actor.getTargetY() * this.tileHeight >> this.tileShiftY) + 4 + this.shakeOffset);
		}

		switch (actor.getState()) {
			case 0:
			case 1:
				if (!actor.isFlipped()) {
					this.drawEntry.second = actor.getPosY();
					this.insertDrawEntry(0);
					switch (actor.getType()) {
						case 0:
							checkPlayerHits(actor);
							break;
						case 1:
							checkPlayerHits(actor);
							break;
						case 3:
						case 4:
							checkPlayerHits(actor);
							break;
						case 6:
							// Type 6 marks itself flipped on its last frame, so facePlayer hides
							// it and updateActors later removes it.
							if (actor.getFrameIndex() == actor.getFrameTotal() - 1) {
								actor.setFlipped(true);
							}
							break;
						case 32:
							// While the player is in one of the listed attack actions, a type-32
							// actor that can be hit within 3 units vertically switches to action 33
							// once player box 1 overlaps its box 0.
							switch (this.player.action) {
								case 7:
								case 8:
								case 9:
								case 10:
								case 11:
								case 12:
								case 13:
								case 14:
								case 15:
								case 38:
								case 39:
									if (actor.getPosY() - this.player.getPosY() < 3
											&& actor.getPosY() - this.player.getPosY() > -3
											&& actor.getHitValue() > 0
											&& this.player.getRenderer().getHitValue() > 1
											&& canHitPlayer(this.player, (byte) 1, actor, (byte) 0)) {
										actor.setAction((byte) 33);
									}
									break;
								default:
									break;
							}
							break;
						case 33:
							ScriptItem item = (ScriptItem) this.spawnQueue.elementAt(index);
							// Type 33 picks action 6 once its hp reaches 0 or below, and
							// action 0 otherwise.
							if (actor.getHp() <= 0) {
								actor.setAction((byte) 6);
							} else {
								actor.setAction((byte) 0);
							}
							break;
						// Type 37 lines up vertically while 3 or more units off, and otherwise
						// attacks. On a striking frame (hit value 2 or more) it attacks on a box overlap or closes in
						// horizontally. Otherwise it closes to within 2 units of the
						// player, then idles. Each step is gated by the canActor checks.
						case 37:
							if (actor.getPosY() >= this.player.getPosY() + 3) {
								if (this.canActorUp(actor)) {
									actor.moveY(-1);
								}
							} else if (actor.getPosY() <= this.player.getPosY() - 3) {
								if (this.canActorDown(actor)) {
									actor.moveY(1);
								}
							} else {
								actor.setAction(actor.getAttack());
							}
							if (actor.getHitValue() >= 2) {
								if (this.player.getRenderer().getHitValue() > 0
										&& canHitPlayer(this.player, (byte) 0, actor, (byte) 1)) {
									actor.setAction(actor.getAttack());
								} else if (actor.getPosX() < this.player.getPosX()) {
									if (this.canActorRight(actor)) {
										actor.moveX(1);
									}
								} else if (actor.getPosX() > this.player.getPosX() && this.canActorLeft(actor)) {
									actor.moveX(-1);
								}
							} else if (actor.getPosX() > this.player.getPosX() + 2) {
								if (this.canActorLeft(actor)) {
									actor.moveX(-1);
								}
							} else if (actor.getPosX() < this.player.getPosX() - 2) {
								if (this.canActorRight(actor)) {
									actor.moveX(1);
								}
							} else {
								actor.setAction((byte) 0);
							}
							checkPlayerHits(actor);
							break;
						// Type 38 lines up vertically with the player. Once aligned, it steps away
						// from within 3 columns of either view edge, and otherwise idles.
						case 38:
							if (actor.getPosY() >= this.player.getPosY() + 3) {
								if (this.canActorUp(actor)) {
									actor.moveY(-1);
								}
							} else if (actor.getPosY() <= this.player.getPosY() - 3) {
								if (this.canActorDown(actor)) {
									actor.moveY(1);
								}
							} else if (actor.getPosX() >> this.tileShiftX >= (this.cameraPos[0] >> this.tileShiftX) + this.halfViewTiles - 3) {
								actor.moveX(-1);
							} else if (actor.getPosX() >> this.tileShiftX <= (this.cameraPos[0] >> this.tileShiftX) - this.halfViewTiles + 3) {
								actor.moveX(1);
							} else {
								actor.setAction((byte) 0);
							}
							checkPlayerHits(actor);
							break;
						// Type 39 keeps itself inside bands measured from cameraPos in raw map
						// units, then uses the same hit-value-based approach as type 37, although it
						// idles instead of attacking on an overlap.
						case 39:
							if (actor.getPosY() >= this.cameraPos[1] - 3) {
								if (this.canActorUp(actor)) {
									actor.moveY(-1);
								}
							} else if (actor.getPosY() <= this.cameraPos[1] + 3 - this.viewTilesY) {
								if (this.canActorDown(actor)) {
									actor.moveY(1);
								}
							}
							if (actor.getPosX() <= this.cameraPos[0] - this.halfViewTiles + 3) {
								if (this.canActorRight(actor)) {
									actor.moveX(1);
								}
							} else if (actor.getPosX() >= this.cameraPos[0] + this.halfViewTiles - 3) {
								if (this.canActorLeft(actor)) {
									actor.moveX(-1);
								}
							}
							if (actor.getHitValue() >= 2) {
								if (this.player.getRenderer().getHitValue() > 0
										&& canHitPlayer(this.player, (byte) 0, actor, (byte) 1)) {
									actor.setAction((byte) 0);
								} else if (actor.getPosX() < this.player.getPosX()) {
									if (this.canActorRight(actor)) {
										actor.moveX(1);
									}
								} else if (actor.getPosX() > this.player.getPosX() && this.canActorLeft(actor)) {
									actor.moveX(-1);
								}
							} else {
								if (actor.getPosX() >= this.cameraPos[0] + this.halfViewTiles - 2) {
									if (this.canActorLeft(actor)) {
										actor.moveX(-1);
									}
								} else if (actor.getPosX() <= this.cameraPos[0] - this.halfViewTiles + 2) {
									if (this.canActorRight(actor)) {
										actor.moveX(1);
									}
								}
								if (actor.getPosY() >= this.cameraPos[1] - 1) {
									if (this.canActorUp(actor)) {
										actor.moveY(-1);
									}
								} else if (actor.getPosY() <= this.cameraPos[1] - this.viewTilesY + 2) {
									if (this.canActorDown(actor)) {
										actor.moveY(1);
									}
								}
							}
							checkPlayerHits(actor);
							break;
						// While the player is in one of the listed actions and within 8 units
						// vertically, a type-40 actor on a striking frame whose box overlaps
						// the player sets the player to action 3 and applies the actor's power.
						case 40:
							switch (this.player.action) {
								case 0:
								case 1:
								case 2:
								case 5:
								case 7:
								case 8:
								case 9:
								case 10:
								case 11:
								case 12:
									if (actor.getPosY() - this.player.getPosY() < 8
											&& actor.getPosY() - this.player.getPosY() > -8
											&& actor.getHitValue() > 1
											&& this.player.getRenderer().getHitValue() > 0
											&& canHitPlayer(this.player, (byte) 0, actor, (byte) 1)) {
										this.player.setAction((byte) 3);
										this.player.applyDamage(actor.getAttack(), this.roll(10), false);
									}
									break;
								default:
									break;
							}
							checkPlayerHits(actor);
							break;
						// Types 43 and 44 set the player to action 4 and refresh the head bar on
						// an overlap, but apply damage only when both the player and the actor are
						// in state 0.
						case 43:
						case 44:
							switch (this.player.action) {
								case 0:
								case 1:
								case 2:
								case 5:
								case 7:
								case 8:
								case 9:
								case 10:
								case 11:
								case 12:
									if (actor.getPosY() - this.player.getPosY() <= 8
											&& actor.getPosY() - this.player.getPosY() >= -8
											&& actor.getHitValue() > 1
											&& this.player.getRenderer().getHitValue() > 0
											&& canHitPlayer(this.player, (byte) 0, actor, (byte) 1)) {
										this.player.setAction((byte) 4);
										this.showDamageFlash(actor.getSpriteKind(), actor.getHp(), actor.getMaxHp(), actor.getExtra());
										if (this.player.getState() == 0 && actor.getState() == 0) {
											this.player.applyDamage(actor.getAttack(), this.roll(10), false);
										}
									}
									break;
								default:
									break;
							}
							break;
						default:
							break;
					}
					// An actor with a target also lets that target hit the player, using the
					// mirrored box-0 overlap below.
					if (actor.hasTarget()) {
						switch (this.player.action) {
							case 0:
							case 1:
							case 2:
							case 5:
							case 7:
							case 8:
							case 9:
							case 10:
							case 11:
							case 12:
								if (actor.getTarget().getHitValue() > 0 && this.player.getRenderer().getHitValue() > 0) {
									GameBoard body = this.player;
									ImageSprite target = actor.getTarget();
									// 玩家受击框与目标攻击框的重叠判定（按双方朝向镜像）
									if ((body.facing == 2
											? target.getDirection() == 2
											? 2 * body.getDrawX() - body.getBoxX(0) - body.getBoxW(0) + body.getBoxW(0)
											< 2 * target.getBaseX() - target.getBoxX(0) - target.getBoxW(0) ? 0
											: 2 * target.getBaseX() - target.getBoxX(0) - target.getBoxW(0) + target.getBoxW(0)
											< 2 * body.getDrawX() - body.getBoxX(0) - body.getBoxW(0) ? 0
											: body.getBoxY(0) + body.getBoxH(0) < target.getBoxY(0) ? 0
											: target.getBoxY(0) + target.getBoxH(0) < body.getBoxY(0) ? 0 : 1
											: 2 * body.getDrawX() - body.getBoxX(0) - body.getBoxW(0) + body.getBoxW(0) < target.getBoxX(0) ? 0
											: target.getBoxX(0) + target.getBoxW(0) < 2 * body.getDrawX() - body.getBoxX(0) - body.getBoxW(0) ? 0
											: body.getBoxY(0) + body.getBoxH(0) < target.getBoxY(0) ? 0
											: target.getBoxY(0) + target.getBoxH(0) < body.getBoxY(0) ? 0 : 1
											: target.getDirection() == 2
											? body.getBoxX(0) + body.getBoxW(0) < 2 * target.getBaseX() - target.getBoxX(0) - target.getBoxW(0) ? 0
											: 2 * target.getBaseX() - target.getBoxX(0) - target.getBoxW(0) + target.getBoxW(0) < body.getBoxX(0) ? 0
											: body.getBoxY(0) + body.getBoxH(0) < target.getBoxY(0) ? 0
											: target.getBoxY(0) + target.getBoxH(0) < body.getBoxY(0) ? 0 : 1
											: body.getBoxX(0) + body.getBoxW(0) < target.getBoxX(0) ? 0
											: target.getBoxX(0) + target.getBoxW(0) < body.getBoxX(0) ? 0
											: body.getBoxY(0) + body.getBoxH(0) < target.getBoxY(0) ? 0
											: target.getBoxY(0) + target.getBoxH(0) < body.getBoxY(0) ? 0 : 1) != 0) {
										// A target with a hit value above 1 sets the player to action 4 and
										// always applies damage. Otherwise the player gets action
										// 3, and damage applies only when the player and the actor
										// are both in state 0.
										if (actor.getTarget().getHitValue() > 1) {
											this.player.setAction((byte) 4);
											this.player.applyDamage(actor.getAttack(), this.roll(10), false);
											break;
										}
										this.player.setAction((byte) 3);
										if (this.player.getState() == 0 && actor.getState() == 0) {
											this.player.applyDamage(actor.getAttack(), this.roll(10), false);
										}
									}
								}
								break;
							default:
								break;
						}
					}
					// The shield flags are reapplied every update, so an actor in state 11 or 12
					// returns to 0 on the first update after its flag clears.
					if (!this.hasShield) {
						if (actor.getState() == 11) {
							actor.setState(0);
						}
					} else if (actor.getState() == 0) {
						actor.setState(11);
					}
					if (!this.hasShield2) {
						if (actor.getState() == 12) {
							actor.setState(0);
						}
					} else if (actor.getState() == 0) {
						actor.setState(12);
					}
				}
				break;
			case 2:
				this.drawEntry.second = actor.getPosY();
				this.insertDrawEntry(0);
				break;
			case 3:
				this.drawEntry.second = actor.getPosY();
				this.insertDrawEntry(0);
				break;
			case 4:
				this.drawEntry.second = actor.getPosY();
				this.insertDrawEntry(0);
				break;
			case 5:
				this.drawEntry.second = actor.getPosY();
				this.insertDrawEntry(0);
				break;
			case 6:
				this.drawEntry.second = actor.getPosY();
				this.insertDrawEntry(0);
				break;
			case 7:
				// State 7 earns a token when the player's box overlaps. While a token is available
				// it is spent to move this actor to state 2; otherwise the actor counts as
				// waiting.
				if (this.player.getRenderer().getHitValue() > 0 && actor.getHitValue() > 0 && canHitPlayer(this.player, (byte) 0, actor, (byte) 0)) {
					this.pendingCounterA++;
				}
				if (this.pendingCounterA > 0) {
					this.pendingCounterA--;
					actor.setState(2);
				} else {
					this.blockedCountB++;
				}
				this.drawEntry.second = actor.getPosY();
				this.insertDrawEntry(0);
				break;
			case 8:
				// State 8 is released only by tokens from script opcode -12; without one, the
				// actor counts as waiting for the wave gate.
				if (this.reserveHits > 0) {
					this.reserveHits--;
					actor.setState(2);
				} else {
					this.blockedCountA++;
				}
				this.drawEntry.second = actor.getPosY();
				this.insertDrawEntry(0);
				break;
			case 11:
				checkPlayerHits(actor);
				if (!this.hasShield) {
					if (actor.getState() == 11) {
						actor.setState(0);
					}
				} else if (actor.getState() == 0) {
					actor.setState(11);
				}
				this.drawEntry.second = actor.getPosY();
				this.insertDrawEntry(0);
				break;
			case 12:
				checkPlayerHits(actor);
				if (!this.hasShield2) {
					if (actor.getState() == 12) {
						actor.setState(0);
					}
				} else if (actor.getState() == 0) {
					actor.setState(12);
				}
				this.drawEntry.second = actor.getPosY();
				this.insertDrawEntry(0);
				break;
			default:
				break;
		}
		// Converted again so that moves made above show this update and the next box tests use the
		// new position.
		actor.setPosition(this.originX - (this.cameraPos[0] * this.tileWidth >> this.tileShiftX)
				+ (actor.getPosX() * this.tileWidth >> this.tileShiftX), this.originY - (this.cameraPos[1] * this.tileHeight >> this.tileShiftY)
				+ (actor.getPosY() * this.tileHeight >> this.tileShiftY) + 4 + this.shakeOffset);
		if (actor.hasTarget()) {
			actor.setTargetPos(this.originX - (this.cameraPos[0] * this.tileWidth >> this.tileShiftX)
					+ (actor.getTargetX() * this.tileWidth >> this.tileShiftX), this.originY - (this.cameraPos[1] * this.tileHeight >> this.tileShiftY)
					+ (actor.getTargetY() * this.tileHeight >> this.tileShiftY) + 4 + this.shakeOffset);
		}
		actor.advance();
	}

	/**
	 * Compares the player's chance value with a roll from roll(), so a higher chance passes more
	 * often. The result is passed to applyDamage as its third argument.
	 */
	private boolean chanceCheck() {
		return this.player.getChance() > this.roll(10);
	}

	/**
	 * Takes the absolute value of the next random int modulo 10, which gives 0..9. The only
	 * exception is Integer.MIN_VALUE, whose absolute value stays negative and yields -8.
	 */
	private int roll(int range) {
		return Math.abs(this.random.nextInt()) % 10;
	}

	// 玩家攻击与魔法对该角色的命中判定
	private void checkPlayerHits(Actor actor) {
		// Each attack action has its own vertical reach, hit-value threshold and damage. Most
		// scale attack by the hit streak, e.g. attack 20 with hitCount 5 gives 20*15/10 = 30.
		// Action 38 doubles attack, and actions 16, 24, 28 and 39 use plain attack. A hit sets the
		// actor to action 3 or 4 and refreshes the head bar, raising hitCount for the next hit.
		switch (this.player.action) {
			case 7:
			case 8:
			case 9:
			case 10:
				if (actor.getPosY() < this.player.getPosY() + 8
						&& actor.getPosY() > this.player.getPosY() - 8
						&& this.player.getRenderer().getHitValue() >= 2
						&& actor.getHitValue() >= 1
						&& canHitPlayer(this.player, (byte) 1, actor, (byte) 0)) {
					actor.setAction((byte) 3);
					actor.applyDamage(this.player.getAttack() * (10 + this.hitCount) / 10, this.roll(10), this.chanceCheck());
					this.showDamageFlash(actor.getSpriteKind(), actor.getHp(), actor.getMaxHp(), actor.getExtra());
				}
				break;
			case 11:
			case 18:
				if (actor.getPosY() < this.player.getPosY() + 8
						&& actor.getPosY() > this.player.getPosY() - 8) {
					if (this.player.getRenderer().getHitValue() == 2
							&& actor.getHitValue() >= 1) {
						if (canHitPlayer(this.player, (byte) 1, actor, (byte) 0)) {
							actor.setAction((byte) 3);
							actor.applyDamage(this.player.getAttack() * (10 + this.hitCount) / 10, this.roll(10), this.chanceCheck());
							this.showDamageFlash(actor.getSpriteKind(), actor.getHp(), actor.getMaxHp(), actor.getExtra());
						}
					} else if (this.player.getRenderer().getHitValue() > 2
							&& actor.getHitValue() >= 1
							&& canHitPlayer(this.player, (byte) 1, actor, (byte) 0)) {
						actor.setAction((byte) 4);
						actor.applyDamage(this.player.getAttack() * (10 + this.hitCount) / 10, this.roll(10), this.chanceCheck());
						this.showDamageFlash(actor.getSpriteKind(), actor.getHp(), actor.getMaxHp(), actor.getExtra());
					}
				}
				break;
			case 16:
			case 24:
			case 28:
				if (this.player.getRenderer().getHitValue() >= 2
						&& actor.getHitValue() >= 1
						&& canHitPlayer(this.player, (byte) 1, actor, (byte) 0)) {
					actor.setAction((byte) 4);
					actor.applyDamage(this.player.getAttack(), this.roll(10), false);
					this.showDamageFlash(actor.getSpriteKind(), actor.getHp(), actor.getMaxHp(), actor.getExtra());
				}
				break;
			case 29:
				if (actor.getPosY() < this.player.getPosY() + 8
						&& actor.getPosY() > this.player.getPosY() - 8
						&& this.player.getRenderer().getHitValue() >= 3
						&& actor.getHitValue() >= 1
						&& canHitPlayer(this.player, (byte) 1, actor, (byte) 0)) {
					actor.setAction((byte) 4);
					actor.applyDamage(this.player.getAttack() * (10 + this.hitCount) / 10, this.roll(10), this.chanceCheck());
					this.showDamageFlash(actor.getSpriteKind(), actor.getHp(), actor.getMaxHp(), actor.getExtra());
				}
				break;
			case 38:
				if (actor.getPosY() < this.player.getPosY() + 8
						&& actor.getPosY() > this.player.getPosY() - 8
						&& this.player.getRenderer().getHitValue() >= 2
						&& actor.getHitValue() >= 1
						&& canHitPlayer(this.player, (byte) 1, actor, (byte) 0)) {
					actor.setAction((byte) 3);
					actor.applyDamage(this.player.getAttack() << 1, this.roll(10), this.chanceCheck());
					this.showDamageFlash(actor.getSpriteKind(), actor.getHp(), actor.getMaxHp(), actor.getExtra());
				}
				break;
			case 39:
				if (actor.getPosY() < this.player.getPosY() + 8
						&& actor.getPosY() > this.player.getPosY() - 8
						&& this.player.getRenderer().getHitValue() >= 3
						&& actor.getHitValue() >= 1
						&& canHitPlayer(this.player, (byte) 1, actor, (byte) 0)) {
					actor.setAction((byte) 4);
					actor.applyDamage(this.player.getAttack(), this.roll(10), this.chanceCheck());
					this.showDamageFlash(actor.getSpriteKind(), actor.getHp(), actor.getMaxHp(), actor.getExtra());
				}
				break;
			default:
				break;
		}

		// Either spell hits through the shared magicSprite's box 0 and sets the actor to action 31
		// with plain attack. Both checks can pass in the same update.
		if (this.magic4Active && this.magicSprite.getHitValue() > 0 && canHitSprite(this.magicSprite, (byte) 0, actor, (byte) 0)) {
			actor.setAction((byte) 31);
			actor.applyDamage(this.player.getAttack(), this.roll(10), false);
		}
		if (this.magic8Active && this.magicSprite.getHitValue() > 0 && canHitSprite(this.magicSprite, (byte) 0, actor, (byte) 0)) {
			actor.setAction((byte) 31);
			actor.applyDamage(this.player.getAttack(), this.roll(10), false);
		}
	}

	// 按 y 坐标把当前条目插入渲染队列
	private void insertDrawEntry(int unused) {
		// Keeps ascending y order, with a tie placed before the existing entry, so entries lower
		// on screen draw later and overlap higher ones. Example: keys [10, 30] plus a new 20 give
		// [10, 20, 30], and a new 40 is appended at the last index.
		for (int i = 0; i < this.drawQueue.size(); i++) {
			IntTriplet entry = (IntTriplet) this.drawQueue.elementAt(i);
			if (this.drawEntry.second <= entry.second) {
				this.drawQueue.insertElementAt(this.drawEntry, i);
				return;
			}

			if (i == this.drawQueue.size() - 1) {
				this.drawQueue.addElement(this.drawEntry);
				return;
			}
		}
	}

	/**
	 * Clears the screen, then draws for the current mode. Modes that show the stage call
	 * drawMapBackground, which also draws the gate, the draw queue, the hit display, the spells
	 * and the HUD. Overlay modes then let the current screen paint on top.
	 */
	public final void paint(Graphics g) {
		g.setColor(16777215);
		g.fillRect(0, 0, 320, 240);
		switch (this.mode) {
			case 0:
				g.setColor(0);
				g.fillRect(0, 0, 320, 240);
				g.setColor(16711680);
				// Loading bar: a 102x7 frame with a fill inset by 2 pixels that grows 2 pixels per
				// loading step.
				g.fillRect(111, 138, 102, 7);
				g.setColor(16777215);
				g.fillRect(113, 140, this.progress << 1, 3);
				return;
			case 1:
				drawMapBackground(g);
				resetClip(g);
				drawDarkTop(g);
				return;
			case 2:
				drawMapBackground(g);
				resetClip(g);
				return;
			case 3:
				drawMapBackground(g);
				drawDarkTop(g);
				resetClip(g);
				return;
			case 4:
				drawMapBackground(g);
				this.screen.paint(g);
				resetClip(g);
				return;
			case 5:
				drawMapBackground(g);
				this.screen.paint(g);
				resetClip(g);
				drawPrompt(g);
				return;
			case 6:
				drawMapBackground(g);
				// Mode 6 tiles continueImage across the screen at y 60 and centres lostImage over
				// it.
				for (int i = 0; i < 40; i++) {
					drawImage(g, this.continueImage, i * this.continueImage.getWidth(), 60, 0);
				}

				drawImage(g, this.lostImage, 160 - this.lostImage.getWidth() / 2, 60, 0);
				// The left copy shows the top half of backImage. The right copy is drawn half its
				// height higher under a clip of the same height, so it shows the bottom half.
				g.setClip(5, 180, this.backImage.getWidth(), this.backImage.getHeight() / 2);
				drawImage(g, this.backImage, 5, 180, 0);
				g.setClip(320 - this.backImage.getWidth() - 5, 180, this.backImage.getWidth(), this.backImage.getHeight() / 2);
				drawImage(g, this.backImage, 320 - this.backImage.getWidth() - 5, 180 - this.backImage.getHeight() / 2, 0);
				resetClip(g);
				return;
			case 7:
				drawMapBackground(g);
				drawDarkTop(g);
				resetClip(g);
				return;
			case 8:
				drawMapBackground(g);
				drawDarkTop(g);
				resetClip(g);
				return;
			case 9:
				drawMapBackground(g);
				drawBlackBars(g);
				resetClip(g);
				return;
			case 10:
				drawMapBackground(g);
				drawBlackBars(g);
				resetClip(g);
				return;
			case 11:
				drawMapBackground(g);
				g.setColor(0);
				g.fillRect(0, 40, 320, 100);
				g.setColor(16777215);
				// Mode 11 shows a message that the game is cleared and that any key returns to the
				// main menu. keyPressed handles that return.
				g.drawString("已通关，按任意键返回主菜单", 10, 80, 0);
				return;
			case 12:
				g.setColor(0);
				g.fillRect(0, 0, 320, 240);
				// Mode 12 hands drawing to the host's map view and adds a "back" label, and any
				// key then switches to mode 4.
				this.canvas.paintMap(g);
				g.setColor(16777215);
				g.drawString("返回", 280, 210, 0);
				return;
			case 13:
				drawMapBackground(g);
				this.screen.paint(g);
				resetClip(g);
				break;
			default:
				break;
		}
	}

	// 从 5 列 16x16 的图集中绘制一个图标
	final void drawIcon(Graphics g, Image image, int x, int y, int columns, int index) {
		// Example: index 7 is column 2, row 1, so the sheet is drawn 32 pixels left and 16 pixels
		// up under a 16x16 clip.
		g.setClip(x, y, 16, 16);
		drawImage(g, image, x - (index % 5 << 4), y - (index / 5 << 4), 0);
		g.setClip(0, 0, 320, 240);
	}

	// 从 10 列图集中绘制一个单元格
	private void drawCell(Graphics g, Image image, int x, int y, int columns, int index, int cellW, int cellH) {
		// Example: index 23 with 8x12 cells is column 3, row 2, which shifts the sheet 24 pixels
		// left and 24 pixels up.
		g.setClip(x, y, cellW, cellH);
		drawImage(g, image, x - index % 10 * cellW, y - index / 10 * cellH, 0);
		g.setClip(0, 0, 320, 240);
	}

	private void drawBlackBars(Graphics g) {
		g.setColor(0);
		// At progress 10 the top bar is 160 pixels tall and the bottom bar starts at y 40, so
		// together they cover the screen. At 0, only the bottom 40 pixels behind the HUD stay
		// filled.
		g.fillRect(0, 0, 320, this.progress << 4);
		g.fillRect(0, 200 - (this.progress << 4), 320, (this.progress << 4) + 40);
	}

	private void drawDarkTop(Graphics g) {
		g.setColor(0);
		// Grows by 10 pixels per step, reaching 50 pixels at progress 5, where mode 7 ends.
		g.fillRect(0, 0, 320, this.progress * 10);
	}

	private void drawMapBackground(Graphics g) {
		// The two buffer copies sit one buffer width apart and slide left together as scrollOffset
		// grows, wrapping every 2*halfViewTiles*4 units. Example with 16-pixel tiles,
		// halfViewTiles 11 and scrollOffset 10: x = -8 - 10*4 = -48 and -48 + 352 = 304.
		drawImage(g, this.mapBuffer, -8 - this.scrollOffset % (2 * this.halfViewTiles << 2) * (this.tileWidth >> this.tileShiftX), 0 * (this.tileHeight >> this.tileShiftY) + this.shakeOffset, 0);
		drawImage(g, this.mapBuffer, -8 - this.scrollOffset % (2 * this.halfViewTiles << 2) * (this.tileWidth >> this.tileShiftX) + 2 * this.halfViewTiles * this.tileWidth, 0 * (this.tileHeight >> this.tileShiftY) + this.shakeOffset, 0);
		g.setClip(0, 0, 320, 240);
		// This fill hides only the map and the layers already drawn; the gate, the actors and the
		// HUD still draw over it.
		if (this.flashFrames > 0) {
			g.setColor(0);
			g.fillRect(0, 0, 320, 240);
			this.flashFrames--;
		}

		if (this.blackout) {
			if (g.getColor() != 0) {
				g.setColor(0);
			}
			g.fillRect(0, 0, 320, 240);
		}

		// The gate follows the exit column on screen, 20 pixels to its right, at a fixed y of 230.
		this.gateSprite.setPosition(this.originX - (this.cameraPos[0] * this.tileWidth >> this.tileShiftX) + (this.mapPos[0] * this.tileWidth >> this.tileShiftX) + 20, 230);
		this.gateSprite.advanceFrame();
		this.gateSprite.render(g);

		// 渲染队列 third：3=玩家，0=友方列表，4=敌人列表
		for (int i = 0; i < this.drawQueue.size(); i++) {
			// With only the player entry in the queue, the player is drawn directly. Otherwise
			// entries draw in queue order. The arm sprite copies the player renderer's action,
			// frame, position and direction so both layers stay in step.
			if (this.drawQueue.size() < 2) {
				this.player.render(g);
				this.playerArmSprite.setAction((byte) this.player.getRenderer().getAction());
				this.playerArmSprite.setFrame((byte) this.player.getRenderer().getFrameIndex());
				this.playerArmSprite.setPosition(this.player.getRenderer().getBaseX(), this.player.getRenderer().getBaseY());
				this.playerArmSprite.setDirection((byte) this.player.getRenderer().getDirection());
				this.playerArmSprite.render(g);
			} else {
				IntTriplet entry = (IntTriplet) this.drawQueue.elementAt(i);
				if (entry.third == 3) {
					this.player.render(g);
					this.playerArmSprite.setAction((byte) this.player.getRenderer().getAction());
					this.playerArmSprite.setFrame((byte) this.player.getRenderer().getFrameIndex());
					this.playerArmSprite.setPosition(this.player.getRenderer().getBaseX(), this.player.getRenderer().getBaseY());
					this.playerArmSprite.setDirection((byte) this.player.getRenderer().getDirection());
					this.playerArmSprite.render(g);

					// During actions 3 and 4, player frames 1-4 add pk frames 0-3 over the player.
					// The continue statements move straight on to the next queue entry.
					switch (this.player.action) {
						case 3:
						case 4:
							switch (this.player.getFrameIndex()) {
								case 1:
									this.pkSprite.setFrame((byte) 0);
									this.pkSprite.setPosition(this.player.getDrawX(), this.player.getDrawY());
									this.pkSprite.render(g);
									continue;
								case 2:
									this.pkSprite.setFrame((byte) 1);
									this.pkSprite.setPosition(this.player.getDrawX(), this.player.getDrawY());
									this.pkSprite.render(g);
									continue;
								case 3:
									this.pkSprite.setFrame((byte) 2);
									this.pkSprite.setPosition(this.player.getDrawX(), this.player.getDrawY());
									this.pkSprite.render(g);
									continue;
								case 4:
									this.pkSprite.setFrame((byte) 3);
									this.pkSprite.setPosition(this.player.getDrawX(), this.player.getDrawY());
									this.pkSprite.render(g);
									continue;
								default:
									continue;
							}
						default:
							break;
					}
				} else if (entry.third == 0) {
					// Actor entries draw the body first and the burn overlay over it. Types 3 and
					// 4 also get the hit effect and the damage number.
					Actor actor = (Actor) this.actors.elementAt(entry.first);
					if (actor.isVisible()) {
						actor.render(g);
						if (actor.getType() == 30) {
							if (this.burnSprite.getAction() != 0) {
								this.burnSprite.setAction((byte) 0);
							}
							this.burnSprite.setFrame(actor.getFrameIndex());
							this.burnSprite.setPosition(actor.getDrawX(), actor.getDrawY());
							this.burnSprite.render(g);
						} else if (actor.getType() == 31) {
							if (this.burnSprite.getAction() != 1) {
								this.burnSprite.setAction((byte) 1);
							}
							this.burnSprite.setFrame(actor.getFrameIndex());
							this.burnSprite.setPosition(actor.getDrawX(), actor.getDrawY());
							this.burnSprite.render(g);
						}
						if (actor.getType() == 3 || actor.getType() == 4) {
							drawHitEffect(g, actor);
						}
					}
				} else if (entry.third != 1 && entry.third != 2) {
					if (entry.third == 4) {
						// Enemy entries draw the burn overlay before the body, the reverse of
						// actor entries, and draw the body only when it is visible.
						Actor actor = (Actor) this.enemies.elementAt(entry.first);
						if (actor.getType() == 30) {
							if (this.burnSprite.getAction() != 0) {
								this.burnSprite.setAction((byte) 0);
							}
							this.burnSprite.setFrame(actor.getFrameIndex());
							this.burnSprite.setPosition(actor.getDrawX(), actor.getDrawY());
							this.burnSprite.render(g);
						} else if (actor.getType() == 31) {
							if (this.burnSprite.getAction() != 1) {
								this.burnSprite.setAction((byte) 1);
							}
							this.burnSprite.setFrame(actor.getFrameIndex());
							this.burnSprite.setPosition(actor.getDrawX(), actor.getDrawY());
							this.burnSprite.render(g);
						}
						if (actor.isVisible()) {
							actor.render(g);
						}
						if (actor.getType() == 3 || actor.getType() == 4) {
							drawHitEffect(g, actor);
						}
					}
				}
			}
		}

		// The head bar shows only while the display timer runs and the last flash value is
		// positive.
		if (this.hitDisplayTimer > 0) {
			if (this.flashX > 0) {
				for (int i = 0; i < 12; i++) {
					// The bar is a left cap at x 236, twelve middle pieces at 6-pixel steps, and a
					// right cap against the screen edge.
					g.drawImage(this.headMidImage, 236 + this.headLeftImage.getWidth() + i * 6, 0, 0);
				}
				g.drawImage(this.headLeftImage, 236, 0, 0);
				g.drawImage(this.headRightImage, 320 - this.headRightImage.getWidth(), 0, 0);
				this.hpBar.render(g);
				g.setColor(2819840);
				g.drawRect(this.hpBar.getBoxX(1) - 1, this.hpBar.getBoxY(1), this.hpBar.getBoxW(1) + 2, this.hpBar.getBoxH(1) - 1);
				g.setColor(15354681);
				g.drawLine(this.hpBar.getBoxX(1), this.hpBar.getBoxY(1) + 1, this.hpBar.getBoxX(1) + this.enemyHpBarWidth(this.flashX), this.hpBar.getBoxY(1) + 1);
				g.setColor(13383465);
				g.drawLine(this.hpBar.getBoxX(1), this.hpBar.getBoxY(1) + 2, this.hpBar.getBoxX(1) + this.enemyHpBarWidth(this.flashX), this.hpBar.getBoxY(1) + 2);
				g.setColor(11345949);
				g.drawLine(this.hpBar.getBoxX(1), this.hpBar.getBoxY(1) + 3, this.hpBar.getBoxX(1) + this.enemyHpBarWidth(this.flashX), this.hpBar.getBoxY(1) + 3);
				if (this.comboCount >= 10) {
					this.drawCell(g, this.uiNumberImage, this.hpBar.getBoxX(0), this.hpBar.getBoxY(0), 10, this.comboCount / 10, this.uiNumberImage.getWidth() / 10, this.uiNumberImage.getHeight());
					this.drawCell(g, this.uiNumberImage, this.hpBar.getBoxX(0) + this.uiNumberImage.getWidth() / 10, this.hpBar.getBoxY(0), 10, this.comboCount % 10, this.uiNumberImage.getWidth() / 10, this.uiNumberImage.getHeight());
				} else {
					this.drawCell(g, this.uiNumberImage, this.hpBar.getBoxX(0), this.hpBar.getBoxY(0), 10, this.comboCount % 10, this.uiNumberImage.getWidth() / 10, this.uiNumberImage.getHeight());
				}
			}
			g.setClip(0, 0, 320, 240);
		}

		// The combo counter appears from the second hit, with digits right-aligned: ones at x 153,
		// tens at 142 and hundreds at 131.
		if (this.hitCount > 99) {
			g.drawImage(this.hitsImage, 126, 88, 0);
			this.drawCell(g, this.hitsNumberImage, 131, 86, 10, this.hitCount % 1000 / 100, this.hitsNumberImage.getWidth() / 10, this.hitsNumberImage.getHeight());
			this.drawCell(g, this.hitsNumberImage, 142, 86, 10, this.hitCount % 100 / 10, this.hitsNumberImage.getWidth() / 10, this.hitsNumberImage.getHeight());
			this.drawCell(g, this.hitsNumberImage, 153, 86, 10, this.hitCount % 10, this.hitsNumberImage.getWidth() / 10, this.hitsNumberImage.getHeight());
		} else if (this.hitCount > 9) {
			g.drawImage(this.hitsImage, 126, 88, 0);
			this.drawCell(g, this.hitsNumberImage, 142, 86, 10, this.hitCount % 100 / 10, this.hitsNumberImage.getWidth() / 10, this.hitsNumberImage.getHeight());
			this.drawCell(g, this.hitsNumberImage, 153, 86, 10, this.hitCount % 10, this.hitsNumberImage.getWidth() / 10, this.hitsNumberImage.getHeight());
		} else if (this.hitCount > 1) {
			g.drawImage(this.hitsImage, 126, 88, 0);
			this.drawCell(g, this.hitsNumberImage, 153, 86, 10, this.hitCount % 10, this.hitsNumberImage.getWidth() / 10, this.hitsNumberImage.getHeight());
		}

		if (this.refreshFlag) {
			this.refreshFlag = false;
		}

		// The first update after a spell starts only ensures the right action is set. Rendering
		// begins on the next update and stops after the last frame.
		if (this.magic4Active) {
			if (this.magicSprite.getAction() != 0) {
				this.magicSprite.setAction((byte) 0);
			} else {
				this.magicSprite.advanceFrame();
				this.magicSprite.render(g);
				if (this.magicSprite.getFrameIndex() == this.magicSprite.getFrameTotal() - 1) {
					this.magic4Active = false;
				}
			}
		}

		if (this.magic8Active) {
			if (this.magicSprite.getAction() != 1) {
				this.magicSprite.setAction((byte) 1);
			} else {
				this.magicSprite.advanceFrame();
				this.magicSprite.render(g);
				if (this.magicSprite.getFrameIndex() == this.magicSprite.getFrameTotal() - 1) {
					this.magic8Active = false;
				}
			}
		}

		// Bottom strip: 59 middle pieces at 4-pixel steps from x 44 to 276, then caps that start
		// at x 40 and end at x 280.
		for (int i = 59; i > 0; i--) {
			drawImage(g, this.uiBlackImage, 40 + (i << 2), 240 - this.uiBlackImage.getHeight(), 0);
		}

		drawImage(g, this.uiBlackLeftImage, 40, 240 - this.uiBlackImage.getHeight(), 0);
		drawImage(g, this.uiBlackRightImage, 280 - this.uiBlackRightImage.getWidth(), 240 - this.uiBlackImage.getHeight(), 0);
		// Box 1 is the hp bar (67 pixels when full), box 2 the mp bar (68), box 3 the charge bar
		// on a 0-100 scale (60) and box 8 the sp bar (79). Each fill is three one-pixel lines
		// under an outlined rectangle. Boxes 4-7 hold the four buff icons and box 0 holds the
		// level digits.
		if (this.faceBar != null) {
			g.setColor(0);
			g.drawRect(this.faceBar.getBoxX(1), this.faceBar.getBoxY(1), this.faceBar.getBoxW(1), this.faceBar.getBoxH(1) - 1);
			g.setColor(15480092);
			g.drawLine(this.faceBar.getBoxX(1), this.faceBar.getBoxY(1) + 1, this.faceBar.getBoxX(1) + this.hpBarWidth(this.player.getHp()), this.faceBar.getBoxY(1) + 1);
			g.setColor(13179911);
			g.drawLine(this.faceBar.getBoxX(1), this.faceBar.getBoxY(1) + 2, this.faceBar.getBoxX(1) + this.hpBarWidth(this.player.getHp()), this.faceBar.getBoxY(1) + 2);
			g.setColor(8193818);
			g.drawLine(this.faceBar.getBoxX(1), this.faceBar.getBoxY(1) + 3, this.faceBar.getBoxX(1) + this.hpBarWidth(this.player.getHp()), this.faceBar.getBoxY(1) + 3);
			g.setColor(0);
			g.drawRect(this.faceBar.getBoxX(2), this.faceBar.getBoxY(2), this.faceBar.getBoxW(2), this.faceBar.getBoxH(2) - 1);
			g.setColor(35554);
			g.drawLine(this.faceBar.getBoxX(2), this.faceBar.getBoxY(2) + 1, this.faceBar.getBoxX(2) + this.mpBarWidth(this.player.getMp()), this.faceBar.getBoxY(2) + 1);
			g.setColor(26573);
			g.drawLine(this.faceBar.getBoxX(2), this.faceBar.getBoxY(2) + 2, this.faceBar.getBoxX(2) + this.mpBarWidth(this.player.getMp()), this.faceBar.getBoxY(2) + 2);
			g.setColor(18851);
			g.drawLine(this.faceBar.getBoxX(2), this.faceBar.getBoxY(2) + 3, this.faceBar.getBoxX(2) + this.mpBarWidth(this.player.getMp()), this.faceBar.getBoxY(2) + 3);
			g.setColor(0);
			g.drawRect(this.faceBar.getBoxX(3), this.faceBar.getBoxY(3), this.faceBar.getBoxW(3), this.faceBar.getBoxH(3) - 1);
			g.setColor(16777166);
			g.drawLine(this.faceBar.getBoxX(3), this.faceBar.getBoxY(3) + 1, this.faceBar.getBoxX(3) + this.chargeBarWidth(this.player.getCharge()), this.faceBar.getBoxY(3) + 1);
			g.setColor(16766829);
			g.drawLine(this.faceBar.getBoxX(3), this.faceBar.getBoxY(3) + 2, this.faceBar.getBoxX(3) + this.chargeBarWidth(this.player.getCharge()), this.faceBar.getBoxY(3) + 2);
			g.setColor(16031285);
			g.drawLine(this.faceBar.getBoxX(3), this.faceBar.getBoxY(3) + 3, this.faceBar.getBoxX(3) + this.chargeBarWidth(this.player.getCharge()), this.faceBar.getBoxY(3) + 3);
			g.setColor(0);
			g.drawRect(this.faceBar.getBoxX(8), this.faceBar.getBoxY(8), this.faceBar.getBoxW(8), this.faceBar.getBoxH(8) - 1);
			g.setColor(9627483);
			g.drawLine(this.faceBar.getBoxX(8), this.faceBar.getBoxY(8) + 1, this.faceBar.getBoxX(8) + this.spBarWidth(this.player.getSp()), this.faceBar.getBoxY(8) + 1);
			g.setColor(6081805);
			g.drawLine(this.faceBar.getBoxX(8), this.faceBar.getBoxY(8) + 2, this.faceBar.getBoxX(8) + this.spBarWidth(this.player.getSp()), this.faceBar.getBoxY(8) + 2);
			g.setColor(44110);
			g.drawLine(this.faceBar.getBoxX(8), this.faceBar.getBoxY(8) + 3, this.faceBar.getBoxX(8) + this.spBarWidth(this.player.getSp()), this.faceBar.getBoxY(8) + 3);
			drawImage(g, this.faceIntImage, this.faceBar.getBoxX(4) - 1, this.faceBar.getBoxY(4) - 1, 0);
			drawImage(g, this.faceIntImage, this.faceBar.getBoxX(5) - 1, this.faceBar.getBoxY(5) - 1, 0);
			drawImage(g, this.faceIntImage, this.faceBar.getBoxX(6) - 1, this.faceBar.getBoxY(6) - 1, 0);
			drawImage(g, this.faceIntImage, this.faceBar.getBoxX(7) - 1, this.faceBar.getBoxY(7) - 1, 0);
			this.drawIcon(g, this.faceIntSmallImage, this.faceBar.getBoxX(4), this.faceBar.getBoxY(4), 5, GameBoard.iconIndex(this.player.slot1Key));
			this.drawIcon(g, this.faceIntSmallImage, this.faceBar.getBoxX(5), this.faceBar.getBoxY(5), 5, GameBoard.iconIndex(this.player.slot2Key));
			this.drawIcon(g, this.faceIntSmallImage, this.faceBar.getBoxX(6), this.faceBar.getBoxY(6), 5, GameBoard.iconIndex(this.player.slot3Key));
			this.drawIcon(g, this.faceIntSmallImage, this.faceBar.getBoxX(7), this.faceBar.getBoxY(7), 5, GameBoard.iconIndex(this.player.slot4Key));
			if (this.player.getLevel() >= 10) {
				this.drawCell(g, this.uiNumberImage, this.faceBar.getBoxX(0), this.faceBar.getBoxY(0), 10, this.player.getLevel() / 10, this.uiNumberImage.getWidth() / 10,
						this.uiNumberImage.getHeight());
				this.drawCell(g, this.uiNumberImage, this.faceBar.getBoxX(0) + this.uiNumberImage.getWidth() / 10, this.faceBar.getBoxY(0), 10, this.player.getLevel() % 10,
						this.uiNumberImage.getWidth() / 10, this.uiNumberImage.getHeight());
			} else {
				this.drawCell(g, this.uiNumberImage, this.faceBar.getBoxX(0), this.faceBar.getBoxY(0), 10, this.player.getLevel() % 10, this.uiNumberImage.getWidth() / 10,
						this.uiNumberImage.getHeight());
			}
			this.faceBar.render(g);
		}

		g.setClip(0, 0, 320, 240);
	}

	// 受击特效与伤害数字
	private void drawHitEffect(Graphics g, Actor actor) {
		// Keyed on the actor's frame. Frames 1-3 show pk frames 0-2 and the last damage, rising
		// from 20 to 40 pixels above box 0. Frame 4 shows pk frame 3 without a number.
		switch (actor.getFrameIndex()) {
			case 1:
				this.pkSprite.setFrame((byte) 0);
				this.pkSprite.setPosition(actor.getDrawX(), actor.getDrawY());
				this.pkSprite.render(g);
				drawDamage(g, actor.getLastDamage(), actor.getDrawX(), actor.getBoxY(0) - 20, actor.isCritical());
				break;
			case 2:
				this.pkSprite.setFrame((byte) 1);
				this.pkSprite.setPosition(actor.getDrawX(), actor.getDrawY());
				this.pkSprite.render(g);
				drawDamage(g, actor.getLastDamage(), actor.getDrawX(), actor.getBoxY(0) - 30, actor.isCritical());
				break;
			case 3:
				this.pkSprite.setFrame((byte) 2);
				this.pkSprite.setPosition(actor.getDrawX(), actor.getDrawY());
				this.pkSprite.render(g);
				drawDamage(g, actor.getLastDamage(), actor.getDrawX(), actor.getBoxY(0) - 40, actor.isCritical());
				break;
			case 4:
				this.pkSprite.setFrame((byte) 3);
				this.pkSprite.setPosition(actor.getDrawX(), actor.getDrawY());
				this.pkSprite.render(g);
				break;
			default:
				break;
		}
	}

	private static void resetClip(Graphics g) {
		g.setClip(0, 0, 320, 240);
	}

	private void drawDamage(Graphics g, int value, int x, int y, boolean critical) {
		// Critical hits draw twice the stored value using the alternate digit sheet.
		if (critical) {
			this.drawNumber(g, this.hitsNumberBImage, x, y, 10, value * 2, 1);
			return;
		}
		this.drawNumber(g, this.hitsNumberImage, x, y, 10, value, 1);
	}

	// 以 x 为中心绘制多位数字
	final void drawNumber(Graphics g, Image image, int x, int y, int columns, int value, int scale) {
		// Centres the digits on x. Example: 345 with 8-pixel cells starts 12 pixels left of x and
		// draws 3, 4 and 5 at x-12, x-4 and x+4. Values above 99999 show only their lowest five
		// digits.
		int cellW = image.getWidth() / 10;
		int height = image.getHeight();
		int offsetX;
		int offsetY;
		if (value > 9999) {
			offsetX = -1 * (cellW * 5 / 2);
			offsetY = 0 * (height / 2);
			this.drawCell(g, image, x + offsetX, y + offsetY, 10, value / 10000 % 10, image.getWidth() / 10, image.getHeight());
			offsetX += cellW;
			this.drawCell(g, image, x + offsetX, y + offsetY, 10, value / 1000 % 10, image.getWidth() / 10, image.getHeight());
			offsetX += cellW;
			this.drawCell(g, image, x + offsetX, y + offsetY, 10, value / 100 % 10, image.getWidth() / 10, image.getHeight());
			offsetX += cellW;
			this.drawCell(g, image, x + offsetX, y + offsetY, 10, value / 10 % 10, image.getWidth() / 10, image.getHeight());
			offsetX += cellW;
			this.drawCell(g, image, x + offsetX, y + offsetY, 10, value % 10, image.getWidth() / 10, image.getHeight());
		} else if (value > 999) {
			offsetX = -1 * (cellW * 4 / 2);
			offsetY = 0 * (height / 2);
			this.drawCell(g, image, x + offsetX, y + offsetY, 10, value / 1000 % 10, image.getWidth() / 10, image.getHeight());
			offsetX += cellW;
			this.drawCell(g, image, x + offsetX, y + offsetY, 10, value / 100 % 10, image.getWidth() / 10, image.getHeight());
			offsetX += cellW;
			this.drawCell(g, image, x + offsetX, y + offsetY, 10, value / 10 % 10, image.getWidth() / 10, image.getHeight());
			offsetX += cellW;
			this.drawCell(g, image, x + offsetX, y + offsetY, 10, value % 10, image.getWidth() / 10, image.getHeight());
		} else if (value > 99) {
			offsetX = -1 * (cellW * 3 / 2);
			offsetY = 0 * (height / 2);
			this.drawCell(g, image, x + offsetX, y + offsetY, 10, value / 100 % 10, image.getWidth() / 10, image.getHeight());
			offsetX += cellW;
			this.drawCell(g, image, x + offsetX, y + offsetY, 10, value / 10 % 10, image.getWidth() / 10, image.getHeight());
			offsetX += cellW;
			this.drawCell(g, image, x + offsetX, y + offsetY, 10, value % 10, image.getWidth() / 10, image.getHeight());
		} else if (value > 9) {
			offsetX = -1 * (cellW * 2 / 2);
			offsetY = 0 * (height / 2);
			this.drawCell(g, image, x + offsetX, y + offsetY, 10, value / 10 % 10, image.getWidth() / 10, image.getHeight());
			offsetX += cellW;
			this.drawCell(g, image, x + offsetX, y + offsetY, 10, value % 10, image.getWidth() / 10, image.getHeight());
		} else if (value > 1) {
			offsetX = -1 * (cellW * 1 / 2);
			offsetY = 0 * (height / 2);
			this.drawCell(g, image, x + offsetX, y + offsetY, 10, value % 10, image.getWidth() / 10, image.getHeight());
		}
	}

	/**
	 * Public access to the same fixed-point scaling, for other classes.
	 */
	public static int barWidth(int value, int max, int length) {
		return scaleTo(value, max, length);
	}

	/**
	 * Full hp gives 67 pixels. Example: hp 50 of 100 gives (50*1024*67/100) >> 10 = 33.
	 */
	private int hpBarWidth(int value) {
		return scaleTo(value, this.player.getMaxHp(), 67);
	}

	private int mpBarWidth(int value) {
		return scaleTo(value, this.player.getMaxMp(), 68);
	}

	private int chargeBarWidth(int value) {
		return scaleTo(value, 100, 60);
	}

	private int spBarWidth(int value) {
		return scaleTo(value, this.player.getMaxSp(), 79);
	}

	private int enemyHpBarWidth(int value) {
		return scaleTo(value, this.flashRange, 40);
	}

	// 定点数按比例缩放到给定长度
	private static int scaleTo(int value, int max, int length) {
		// The 10-bit shift keeps the division in fixed point, and the result truncates toward
		// zero. A max of 0 throws ArithmeticException, and value*length*1024 must stay below 2^31,
		// which means values under about 31,000 for length 67.
		return (value << 10) * length / max >> 10;
	}

	/**
	 * Turning blackout on also requests garbage collection first.
	 */
	public final void setBlackout(boolean blackout) {
		if (blackout) {
			System.gc();
			this.blackout = blackout;
			return;
		}

		if (this.blackout) {
			this.blackout = blackout;
		}
	}

	public final void setShield(boolean hasShield) {
		if (hasShield) {
			this.hasShield = hasShield;
			return;
		}
		if (this.hasShield) {
			this.hasShield = hasShield;
		}
	}

	public final void setShield2(boolean hasShield2) {
		if (hasShield2) {
			this.hasShield2 = hasShield2;
			return;
		}
		if (this.hasShield2) {
			this.hasShield2 = hasShield2;
		}
	}

	/**
	 * Draws one tile into the buffer under a one-tile clip. drawX anchors buffer column 0 to the
	 * load-time camera and shifts by whole buffer widths according to redrawColumn and drawFlag.
	 * The tileset is read row-major: a 160-pixel sheet with 16-pixel tiles holds 10 per row, so
	 * tile 23 is column 3, row 2.
	 */
	private void drawTile(Graphics g, int tile, int col, int row) {
		this.drawX = this.originX - (this.startCameraX >> this.tileShiftX) * this.tileWidth
				- this.redrawColumn / (2 * this.halfViewTiles + 1) * (2 * this.halfViewTiles) * this.tileWidth
				- this.drawFlag * (2 * this.halfViewTiles) * this.tileWidth;
		this.drawY = this.originY - (this.startCameraY >> this.tileShiftY) * this.tileHeight;
		g.setClip(this.drawX + col * this.tileWidth, this.drawY + row * this.tileHeight, this.tileWidth, this.tileHeight);
		// Values above 1000 are animated tiles. Every animTiles row whose [3] matches is drawn,
		// using the tile index in [1] or [2], and the drawn position uses the current camera.
		if (tile > 1000) {
			for (int i = 0; i < this.map.animTiles.length; i++) {
				if (tile == this.map.animTiles[i][3]) {
					if (this.cameraScale > 10) {
						drawImage(g, this.tileset, this.drawX + col * this.tileWidth - this.map.animTiles[i][1] % (this.tileset.getWidth() / this.tileWidth) * this.tileWidth,
								this.originY - (this.cameraPos[1] * this.tileHeight >> this.tileShiftY) + row * this.tileHeight - this.map.animTiles[i][1] / (this.tileset.getWidth() / this.tileWidth) * this.tileHeight, 0);
					} else {
						drawImage(g, this.tileset, this.originX - (this.cameraPos[0] * this.tileWidth >> this.tileShiftX) + col * this.tileWidth - this.map.animTiles[i][2] % (this.tileset.getWidth() / this.tileWidth) * this.tileWidth,
								this.originY - (this.cameraPos[1] * this.tileHeight >> this.tileShiftY) + row * this.tileHeight - this.map.animTiles[i][2] / (this.tileset.getWidth() / this.tileWidth) * this.tileHeight, 0);
					}
				}
			}
			return;
		}
		if (tile > -1) {
			drawImage(g, this.tileset, this.drawX + col * this.tileWidth - tile % (this.tileset.getWidth() / this.tileWidth) * this.tileWidth,
					this.drawY + row * this.tileHeight - tile / (this.tileset.getWidth() / this.tileWidth) * this.tileHeight, 0);
		}
	}

	/**
	 * Variant that scrollCamera uses for a newly exposed column. It sits one tile further left
	 * than drawTileRight's column, and only non-negative tiles are drawn.
	 */
	private void drawTileLeft(Graphics g, int tile, int col, int row) {
		this.drawX = this.originX - (this.startCameraX >> this.tileShiftX) * this.tileWidth
				- (this.redrawColumn - 1) / (2 * this.halfViewTiles) * (2 * this.halfViewTiles) * this.tileWidth
				- 2 * this.halfViewTiles * this.tileWidth - this.tileWidth;
		this.drawY = this.originY - (this.startCameraY >> this.tileShiftY) * this.tileHeight;
		g.setClip(this.drawX + col * this.tileWidth, this.drawY + row * this.tileHeight, this.tileWidth, this.tileHeight);
		if (tile > -1) {
			drawImage(g, this.tileset, this.drawX + col * this.tileWidth - tile % (this.tileset.getWidth() / this.tileWidth) * this.tileWidth,
					this.drawY + row * this.tileHeight - tile / (this.tileset.getWidth() / this.tileWidth) * this.tileHeight, 0);
		}
	}

	private void drawTileRight(Graphics g, int tile, int col, int row) {
		this.drawX = this.originX - (this.startCameraX >> this.tileShiftX) * this.tileWidth
				- (this.redrawColumn - 1) / (2 * this.halfViewTiles) * (2 * this.halfViewTiles) * this.tileWidth
				- 2 * this.halfViewTiles * this.tileWidth;
		this.drawY = this.originY - (this.startCameraY >> this.tileShiftY) * this.tileHeight;
		g.setClip(this.drawX + col * this.tileWidth, this.drawY + row * this.tileHeight, this.tileWidth, this.tileHeight);
		if (tile > -1) {
			drawImage(g, this.tileset, this.drawX + col * this.tileWidth - tile % (this.tileset.getWidth() / this.tileWidth) * this.tileWidth,
					this.drawY + row * this.tileHeight - tile / (this.tileset.getWidth() / this.tileWidth) * this.tileHeight, 0);
		}
	}

	// 横向滚动镜头，并在缓冲图上补绘新露出的一列
	private void scrollCamera(int dx) {
		// The camera and scrollOffset move together. Depending on how scrollOffset compares with
		// redrawColumn*4, redrawColumn is updated and one column of both layers at the view edge
		// is redrawn into the buffer through drawTileLeft or drawTileRight.
		this.cameraPos[0] += dx;
		this.scrollOffset += dx;
		if (this.scrollOffset <= this.redrawColumn << 2) {
			if (this.scrollOffset < this.redrawColumn << 2) {
				this.redrawColumn = (this.scrollOffset >> 2) + 1;
				if (dx < 0) {
					int col = (this.cameraPos[0] >> this.tileShiftX) - this.halfViewTiles;
					for (int row = 0 + (this.cameraPos[1] >> this.tileShiftY) - this.viewTilesY; row < this.viewTilesY + (this.cameraPos[1] >> this.tileShiftY) - this.viewTilesY; row++) {
						if (this.map.layers[0][col][row] >= 0) {
							this.drawTileRight(this.mapGraphics, this.map.layers[0][col][row], (this.cameraPos[0] >> this.tileShiftX) + this.halfViewTiles, row);
						}
						if (this.map.layers[1][col][row] > 10) {
							this.drawTileRight(this.mapGraphics, this.map.layers[1][col][row], (this.cameraPos[0] >> this.tileShiftX) + this.halfViewTiles, row);
						}
					}
					System.out.println("b");
				}
				System.out.println("c");
				return;
			}
			if (dx < 0) {
				this.redrawColumn = this.scrollOffset >> 2;
				int col = (this.cameraPos[0] >> this.tileShiftX) + 1 - this.halfViewTiles;
				for (int row = 0 + (this.cameraPos[1] >> this.tileShiftY) - this.viewTilesY; row < this.viewTilesY + (this.cameraPos[1] >> this.tileShiftY) - this.viewTilesY; row++) {
					if (this.map.layers[0][col][row] >= 0) {
						this.drawTileRight(this.mapGraphics, this.map.layers[0][col][row], (this.cameraPos[0] >> this.tileShiftX) + this.halfViewTiles, row);
					}
					if (this.map.layers[1][col][row] > 10) {
						this.drawTileRight(this.mapGraphics, this.map.layers[1][col][row], (this.cameraPos[0] >> this.tileShiftX) + this.halfViewTiles, row);
					}
				}
				return;
			}
			int col = this.halfViewTiles + (this.cameraPos[0] >> this.tileShiftX) - 1;
			for (int row = 0 + (this.cameraPos[1] >> this.tileShiftY) - this.viewTilesY; row < this.viewTilesY + (this.cameraPos[1] >> this.tileShiftY) - this.viewTilesY; row++) {
				if (this.map.layers[0][col][row] >= 0) {
					this.drawTileLeft(this.mapGraphics, this.map.layers[0][col][row], (this.cameraPos[0] >> this.tileShiftX) + this.halfViewTiles, row);
				}
				if (this.map.layers[1][col][row] > 10) {
					this.drawTileLeft(this.mapGraphics, this.map.layers[1][col][row], (this.cameraPos[0] >> this.tileShiftX) + this.halfViewTiles, row);
				}
			}
			return;
		}
		this.redrawColumn = (this.scrollOffset >> 2) + 1;
		if (dx > 0) {
			int col = this.halfViewTiles + (this.cameraPos[0] >> this.tileShiftX) - 1;
			for (int row = 0 + (this.cameraPos[1] >> this.tileShiftY) - this.viewTilesY; row < this.viewTilesY + (this.cameraPos[1] >> this.tileShiftY) - this.viewTilesY; row++) {
				if (this.map.layers[0][col][row] >= 0) {
					this.drawTileLeft(this.mapGraphics, this.map.layers[0][col][row], (this.cameraPos[0] >> this.tileShiftX) + this.halfViewTiles, row);
				}
				if (this.map.layers[1][col][row] > 10) {
					this.drawTileLeft(this.mapGraphics, this.map.layers[1][col][row], (this.cameraPos[0] >> this.tileShiftX) + this.halfViewTiles, row);
				}
			}
		}
	}

	/**
	 * Moves the player horizontally, or scrolls the camera instead, so the player stays near the
	 * camera column. Without follow, moving left scrolls while the camera column exceeds
	 * halfViewTiles+2 and the player is at or behind the camera. Moving right stops 3 columns
	 * before the map end, lets only the player move within halfViewTiles+3 of it, and otherwise
	 * scrolls once the player is within 1 unit of the camera.
	 */
	public final void moveHero(int dx) {
		// With follow on, the camera scrolls left only while its column is above the scrollLimit
		// column minus scrollMargin, and scrolls right only while it is below the scrollLimit
		// column. Beyond those bounds only the player moves; to the right it may get no further
		// than halfViewTiles-2 columns past the camera.
		if (this.followCamera) {
			if (dx < 0) {
				if (this.cameraPos[0] >> this.tileShiftX <= (this.scrollLimit >> this.tileShiftX) - this.scrollMargin) {
					if (this.player.getPosX() >> this.tileShiftX > 2 && this.canMoveLeft(-dx)) {
						this.player.moveX(dx);
					}
				} else {
					if (this.cameraPos[0] >> this.tileShiftX > this.halfViewTiles + 2) {
						if (this.canMoveLeft(-dx)) {
							if (this.player.getPosX() > this.cameraPos[0]) {
								this.player.moveX(dx);
							} else {
								this.scrollCamera(-Math.abs(dx));
								this.player.setPosX(this.cameraPos[0]);
							}
						}
						return;
					}

					if (this.player.getPosX() >> this.tileShiftX <= 2) {
						return;
					}

					if (this.canMoveLeft(-dx)) {
						this.player.moveX(dx);
					}
				}
			} else {
				if (dx <= 0) {
					return;
				}

				if (this.cameraPos[0] >> this.tileShiftX < this.scrollLimit >> this.tileShiftX) {
					if (this.cameraPos[0] >> this.tileShiftX >= this.map.layers[1].length - 3) {
						return;
					}

					if (this.cameraPos[0] >> this.tileShiftX >= this.map.layers[1].length - this.halfViewTiles - 3) {
						if (this.canMoveRight(dx)) {
							this.player.moveX(dx);
						}
					} else if (this.canMoveRight(dx)) {
						if (this.player.getPosX() < this.cameraPos[0]) {
							this.player.moveX(dx);
						} else {
							this.scrollCamera(Math.abs(dx));
							this.player.setPosX(this.cameraPos[0]);
						}
					}
				} else if (this.player.getPosX() - this.cameraPos[0] >> this.tileShiftX < this.halfViewTiles - 2) {
					if (this.canMoveRight(dx)) {
						this.player.moveX(dx);
					}
				}
			}
		} else if (dx < 0) {
			if (this.cameraPos[0] >> this.tileShiftX > this.halfViewTiles + 2) {
				if (this.canMoveLeft(-dx)) {
					if (this.player.getPosX() > this.cameraPos[0]) {
						this.player.moveX(dx);
					} else if (this.player.getPosX() < this.cameraPos[0]) {
						this.scrollCamera(-Math.abs(dx));
					} else {
						this.scrollCamera(-Math.abs(dx));
						this.player.setPosX(this.cameraPos[0]);
					}
				}
			} else {
				if (this.player.getPosX() >> this.tileShiftX <= 1) {
					return;
				}

				if (this.canMoveLeft(-dx)) {
					this.player.moveX(dx);
				}
			}
		} else {
			if (dx <= 0) {
				return;
			}

			if (this.cameraPos[0] >> this.tileShiftX >= this.map.layers[1].length - 3) {
				return;
			}

			if (this.cameraPos[0] >> this.tileShiftX >= this.map.layers[1].length - this.halfViewTiles - 3) {
				if (this.canMoveRight(dx)) {
					this.player.moveX(dx);
				}
			} else {
				if (this.canMoveRight(dx)) {
					if (this.player.getPosX() < this.cameraPos[0] - 1) {
						this.player.moveX(dx);
					} else if (this.player.getPosX() > this.cameraPos[0] + 1) {
						this.scrollCamera(Math.abs(dx));
					} else {
						this.scrollCamera(Math.abs(dx));
						this.player.setPosX(this.cameraPos[0]);
					}
				}
			}
		}
	}

	// 碰撞层中小于 10 的格子可通行
	private boolean canMoveRight(int step) {
		// Checks the collision cell step columns to the right of the player's column, on the
		// player's row, after bounds-checking against layer 0's column count.
		if ((this.player.getPosX() >> this.tileShiftX) + step < this.map.layers[0].length) {
			if (this.map.layers[1][(this.player.getPosX() >> this.tileShiftX) + step][this.player.getPosY() >> this.tileShiftY] < 10) {
				return true;
			}
		}
		return false;
	}

	private boolean canMoveLeft(int step) {
		// Checks column tile-(step+1). Requiring the tile to exceed step+1 keeps that index at 1
		// or more.
		if (this.player.getPosX() >> this.tileShiftX > step + 1) {
			if (this.map.layers[1][(this.player.getPosX() >> this.tileShiftX) - (step + 1)][this.player.getPosY() >> this.tileShiftY] < 10) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The player's column and the column to its left must both be open on the row below. Rows
	 * within 2 of the bottom edge are refused.
	 */
	private boolean canClimbDown() {
		if (this.player.getPosY() >> this.tileShiftY < this.map.layers[0][0].length - 2) {
			if (this.map.layers[1][(this.player.getPosX() >> this.tileShiftX) - 1][(this.player.getPosY() >> this.tileShiftY) + 1] < 10) {
				if (this.map.layers[1][this.player.getPosX() >> this.tileShiftX][(this.player.getPosY() >> this.tileShiftY) + 1] < 10) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Mirror of the downward check: both cells on the row above must be open, and rows 0 and 1 are
	 * refused.
	 */
	private boolean canClimbUp() {
		if (this.player.getPosY() >> this.tileShiftY > 1) {
			if (this.map.layers[1][(this.player.getPosX() >> this.tileShiftX) - 1][(this.player.getPosY() >> this.tileShiftY) - 1] < 10) {
				if (this.map.layers[1][this.player.getPosX() >> this.tileShiftX][(this.player.getPosY() >> this.tileShiftY) - 1] < 10) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Looks one column to the right of the actor, refusing within 2 columns of the right edge.
	 * canMoveTo below runs the same test on raw coordinates for other classes.
	 */
	private boolean canActorRight(Actor actor) {
		if ((actor.getPosX() >> this.tileShiftX) + 2 < this.map.layers[0].length) {
			if (this.map.layers[1][(actor.getPosX() >> this.tileShiftX) + 1][actor.getPosY() >> this.tileShiftY] < 10) {
				return true;
			}
		}
		return false;
	}

	public final boolean canMoveTo(int x, int y) {
		if ((x >> this.tileShiftX) + 2 < this.map.layers[0].length) {
			if (this.map.layers[1][(x >> this.tileShiftX) + 1][y >> this.tileShiftY] < 10) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Looks two columns to the left of the actor and refuses at column 3 or lower. canStepLeft
	 * below runs the same test on raw coordinates.
	 */
	private boolean canActorLeft(Actor actor) {
		if (actor.getPosX() >> this.tileShiftX > 3) {
			if (this.map.layers[1][(actor.getPosX() >> this.tileShiftX) - 2][actor.getPosY() >> this.tileShiftY] < 10) {
				return true;
			}
		}
		return false;
	}

	public final boolean canStepLeft(int x, int y) {
		if (x >> this.tileShiftX > 3) {
			if (this.map.layers[1][(x >> this.tileShiftX) - 2][y >> this.tileShiftY] < 10) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Same two-cell test as the player's climb checks, applied to an actor. canStepDown and
	 * canStepUp below repeat it on raw coordinates, and the upward checks refuse rows 2 and above
	 * the top.
	 */
	private boolean canActorDown(Actor actor) {
		if (actor.getPosY() >> this.tileShiftY < this.map.layers[0][0].length - 2) {
			if (this.map.layers[1][(actor.getPosX() >> this.tileShiftX) - 1][(actor.getPosY() >> this.tileShiftY) + 1] < 10) {
				if (this.map.layers[1][actor.getPosX() >> this.tileShiftX][(actor.getPosY() >> this.tileShiftY) + 1] < 10) {
					return true;
				}
			}
		}
		return false;
	}

	public final boolean canStepDown(int x, int y) {
		if (y >> this.tileShiftY < this.map.layers[0][0].length - 2) {
			if (this.map.layers[1][(x >> this.tileShiftX) - 1][(y >> this.tileShiftY) + 1] < 10) {
				if (this.map.layers[1][x >> this.tileShiftX][(y >> this.tileShiftY) + 1] < 10) {
					return true;
				}
			}
		}
		return false;
	}

	private boolean canActorUp(Actor actor) {
		if (actor.getPosY() >> this.tileShiftY > 2) {
			if (this.map.layers[1][(actor.getPosX() >> this.tileShiftX) - 1][(actor.getPosY() >> this.tileShiftY) - 1] < 10) {
				if (this.map.layers[1][actor.getPosX() >> this.tileShiftX][(actor.getPosY() >> this.tileShiftY) - 1] < 10) {
					return true;
				}
			}
		}
		return false;
	}

	public final boolean canStepUp(int x, int y) {
		if (y >> this.tileShiftY > 2) {
			if (this.map.layers[1][(x >> this.tileShiftX) - 1][(y >> this.tileShiftY) - 1] < 10) {
				if (this.map.layers[1][x >> this.tileShiftX][(y >> this.tileShiftY) - 1] < 10) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * If the whole map height fits in view, the player just moves when the cells ahead are open.
	 * Otherwise the camera's bottom bound follows: moving up nudges it once the player is half a
	 * view or more above it, and moving down nudges it while the player is within half a view of
	 * it. Example: viewTilesY 17 gives a threshold of 8 rows.
	 */
	public final void moveVertical(int dy) {
		if (this.viewTilesY >= this.map.layers[0][0].length) {
			if (dy < 0) {
				if (this.canClimbUp()) {
					this.player.moveY(dy);
				}
			} else if (dy > 0) {
				if (this.canClimbDown()) {
					this.player.moveY(dy);
				}
			}
		} else {
			if (dy < 0) {
				if (this.cameraPos[1] >> this.tileShiftY <= this.viewTilesY) {
					if (this.canClimbUp()) {
						this.player.moveY(dy);
					}
				} else if (this.canClimbUp()) {
					if ((this.player.getPosY() >> this.tileShiftY) - (this.cameraPos[1] >> this.tileShiftY) > -(this.viewTilesY >> 1)) {
						this.player.moveY(dy);
					} else {
						this.nudgeCamera(dy);
						this.player.moveY(dy);
					}
				}
			} else {
				if (dy <= 0) {
					return;
				}

				if (this.cameraPos[1] >> this.tileShiftY < this.map.layers[0][0].length) {
					if (this.canClimbDown()) {
						if ((this.player.getPosY() >> this.tileShiftY) - (this.cameraPos[1] >> this.tileShiftY) < -(this.viewTilesY >> 1)) {
							this.player.moveY(dy);
						} else {
							this.nudgeCamera(dy);
							this.player.moveY(dy);
						}
					}
				} else if (this.canClimbDown() && this.player.getPosY() >> this.tileShiftY < this.cameraPos[1] >> this.tileShiftY) {
					this.player.moveY(dy);
				}
			}
		}
	}

	/**
	 * Keeps the camera's bottom row between viewTilesY and the last map row, moving it by |dy|
	 * units.
	 */
	private void nudgeCamera(int dy) {
		if (dy < 0) {
			if (this.cameraPos[1] >> this.tileShiftY > this.viewTilesY) {
				this.cameraPos[1] -= Math.abs(dy);
			}
		} else if (dy > 0 && this.cameraPos[1] >> this.tileShiftY < this.map.layers[0][0].length - 1) {
			this.cameraPos[1] += Math.abs(dy);
		}
	}

	/**
	 * Restarts the four-update shake sequence that update steps through.
	 */
	public final void startShake() {
		this.shakeTimer = 4;
	}

	/**
	 * Box-0 overlap between a sprite and an actor, whose frames both need a hit value of at least
	 * 1. A sprite in direction 2, or an actor facing 2, has its box mirrored about its anchor
	 * x to the range 2x - boxX - boxW .. 2x - boxX. Edges that only touch still count as a hit.
	 */
	private static boolean canHitSprite(ImageSprite sprite, byte spritePart, Actor actor, byte actorPart) {
		if (sprite.getHitValue() >= 1 && actor.getHitValue() >= 1) {
			if (sprite.getDirection() == 2) {
				if (actor.getFacing() == 2) {
					if (2 * sprite.getBaseX() - sprite.getBoxX(0) < 2 * actor.getDrawX() - actor.getBoxX(0) - actor.getBoxW(0)) {
						return false;
					}
					if (2 * actor.getDrawX() - actor.getBoxX(0) < 2 * sprite.getBaseX() - sprite.getBoxX(0) - sprite.getBoxW(0)) {
						return false;
					}
					if (sprite.getBoxY(0) + sprite.getBoxH(0) < actor.getBoxY(0)) {
						return false;
					}
					if (actor.getBoxY(0) + actor.getBoxH(0) < sprite.getBoxY(0)) {
						return false;
					}
					return true;
				}
				if (2 * sprite.getBaseX() - sprite.getBoxX(0) < actor.getBoxX(0)) {
					return false;
				}
				if (actor.getBoxX(0) + actor.getBoxW(0) < 2 * sprite.getBaseX() - sprite.getBoxX(0) - sprite.getBoxW(0)) {
					return false;
				}
				if (sprite.getBoxY(0) + sprite.getBoxH(0) < actor.getBoxY(0)) {
					return false;
				}
				if (actor.getBoxY(0) + actor.getBoxH(0) < sprite.getBoxY(0)) {
					return false;
				}
				return true;
			}
			if (actor.getFacing() == 2) {
				if (sprite.getBoxX(0) + sprite.getBoxW(0) < 2 * actor.getDrawX() - actor.getBoxX(0) - actor.getBoxW(0)) {
					return false;
				}
				if (2 * actor.getDrawX() - actor.getBoxX(0) < sprite.getBoxX(0)) {
					return false;
				}
				if (sprite.getBoxY(0) + sprite.getBoxH(0) < actor.getBoxY(0)) {
					return false;
				}
				if (actor.getBoxY(0) + actor.getBoxH(0) < sprite.getBoxY(0)) {
					return false;
				}
				return true;
			}
			if (sprite.getBoxX(0) + sprite.getBoxW(0) < actor.getBoxX(0)) {
				return false;
			}
			if (actor.getBoxX(0) + actor.getBoxW(0) < sprite.getBoxX(0)) {
				return false;
			}
			if (sprite.getBoxY(0) + sprite.getBoxH(0) < actor.getBoxY(0)) {
				return false;
			}
			if (actor.getBoxY(0) + actor.getBoxH(0) < sprite.getBoxY(0)) {
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * Same overlap test on the chosen box indices, with the player's box mirrored when the player
	 * faces 2. Example: drawX 100 and a box at x 100 that is 20 wide covers 100..120 unmirrored
	 * and 80..100 mirrored.
	 */
	private static boolean canHitPlayer(GameBoard player, byte playerPart, Actor actor, byte actorPart) {
		if (player.facing == 2) {
			if (actor.getFacing() == 2) {
				if (2 * player.getDrawX() - player.getBoxX(playerPart) < 2 * actor.getDrawX() - actor.getBoxX(actorPart) - actor.getBoxW(actorPart)) {
					return false;
				}
				if (2 * actor.getDrawX() - actor.getBoxX(actorPart) < 2 * player.getDrawX() - player.getBoxX(playerPart) - player.getBoxW(playerPart)) {
					return false;
				}
				if (player.getBoxY(playerPart) + player.getBoxH(playerPart) < actor.getBoxY(actorPart)) {
					return false;
				}
				if (actor.getBoxY(actorPart) + actor.getBoxH(actorPart) < player.getBoxY(playerPart)) {
					return false;
				}
				return true;
			}
			if (2 * player.getDrawX() - player.getBoxX(playerPart) < actor.getBoxX(actorPart)) {
				return false;
			}
			if (actor.getBoxX(actorPart) + actor.getBoxW(actorPart) < 2 * player.getDrawX() - player.getBoxX(playerPart) - player.getBoxW(playerPart)) {
				return false;
			}
			if (player.getBoxY(playerPart) + player.getBoxH(playerPart) < actor.getBoxY(actorPart)) {
				return false;
			}
			if (actor.getBoxY(actorPart) + actor.getBoxH(actorPart) < player.getBoxY(playerPart)) {
				return false;
			}
			return true;
		}
		if (actor.getFacing() == 2) {
			if (player.getBoxX(playerPart) + player.getBoxW(playerPart) < 2 * actor.getDrawX() - actor.getBoxX(actorPart) - actor.getBoxW(actorPart)) {
				return false;
			}
			if (2 * actor.getDrawX() - actor.getBoxX(actorPart) < player.getBoxX(playerPart)) {
				return false;
			}
			if (player.getBoxY(playerPart) + player.getBoxH(playerPart) < actor.getBoxY(actorPart)) {
				return false;
			}
			if (actor.getBoxY(actorPart) + actor.getBoxH(actorPart) < player.getBoxY(playerPart)) {
				return false;
			}
			return true;
		}
		if (player.getBoxX(playerPart) + player.getBoxW(playerPart) < actor.getBoxX(actorPart)) {
			return false;
		}
		if (actor.getBoxX(actorPart) + actor.getBoxW(actorPart) < player.getBoxX(playerPart)) {
			return false;
		}
		if (player.getBoxY(playerPart) + player.getBoxH(playerPart) < actor.getBoxY(actorPart)) {
			return false;
		}
		if (actor.getBoxY(actorPart) + actor.getBoxH(actorPart) < player.getBoxY(playerPart)) {
			return false;
		}
		return true;
	}

	/**
	 * Maps the key code to an action bit and ORs it into heldKeys, the bitmask that update's movement
	 * reads, then handles the key for the current mode.
	 */
	public final void keyPressed(int keyCode) {
		int key = keyToAction(keyCode);
		this.heldKeys |= key;

		switch (this.mode) {
			case 0:
				return;
			case 2:
				this.screen.keyPressed(key);
				return;
			case 3:
				if (this.keyRepeatArmed && key == 262144) {
					if (this.stageCounter + this.stageTimer >= this.stageLimit) {
						this.stageCounter = 0;
						this.stageTimer++;
						this.keyRepeatArmed = false;
						return;
					}
					this.stageCounter++;
					return;
				}
				break;
			case 4:
				this.screen.keyPressed(key);
				return;
			case 5:
				if (this.prompt != null) {
					this.prompt = null;
					return;
				}
				this.screen.keyPressed(key);
				return;
			case 6:
				// On the lost screen, key 2048 or 262144 restores 100 hp, resets the pose and the
				// script position, takes one loading step and returns to mode 0. Key 4096 asks the
				// host for screen 3.
				switch (key) {
					case 2048:
					case 262144:
						this.player.setHp(100);
						this.player.setFlipped(false);
						this.player.setAction((byte) 0);
						this.player.setFacing((byte) 0);
						this.scriptIndex = 0;
						this.loadStage(GameCanvas.stage);
						if (this.mode != 0) {
							this.setMode(0);
						}
						return;
					case 4096:
						this.canvas.showScreen(3);
						return;
					default:
						return;
				}
			case 7:
				return;
			case 8:
				return;
			case 9:
				return;
			case 10:
				return;
			case 11:
				switch (key) {
					case 2048:
					case 262144:
						this.canvas.showScreen(3);
						return;
					default:
						return;
				}
			case 12:
				// On the map view, every key returns to mode 4.
				switch (key) {
					case 2048:
						this.setMode(4);
						return;
					default:
						this.setMode(4);
						return;
				}
			case 13:
				this.screen.keyPressed(key);
				break;
			default:
				break;
		}
	}

	/**
	 * Key 2048 opens the mode-5 status panel and key 4096 opens the mode-4 menu, each only if that
	 * mode is not already active.
	 */
	public final void openMenu(int key) {
		if (key == 2048 && this.mode != 5) {
			this.setMode(5);
		}
		if (key == 4096 && this.mode != 4) {
			this.setMode(4);
		}
	}

	/**
	 * Reloads holdTimer from holdDelay for tickKeyHold to count down, and clears the released bit
	 * from heldKeys.
	 */
	public final void keyReleased(int keyCode) {
		int key = keyToAction(keyCode);
		this.holdTimer = this.holdDelay;
		this.heldKeys &= ~key;

		switch (this.mode) {
			case 0:
				return;
			case 1:
				return;
			case 2:
				this.screen.keyReleased(key);
				break;
			default:
				break;
		}
	}

	private void resetInput() {
		this.heldKeys = 0;
		this.holdTimer = 0;
	}

	/**
	 * Counts holdTimer down by one per call and stops at -1.
	 */
	public final void tickKeyHold() {
		if (this.holdTimer >= 0) {
			this.holdTimer--;
		}
	}

	public final int getScore() {
		return this.score;
	}

	public final void setScore(int score) {
		this.score = score;
	}

	public final void addScore(int amount) {
		this.score += amount;
	}

	public final int getMode() {
		return this.mode;
	}

	/**
	 * Remembers the mode being left in lastMode when it is 1, 2 or 3, builds the screen that the
	 * new mode forwards keys to, and clears input so keys held across the switch are dropped.
	 * Modes 14 and 16 redirect to 5. The nested call sees mode 14 or 16, so it does not overwrite
	 * lastMode.
	 */
	public final void setMode(int mode) {
		if (this.mode == 1 || this.mode == 2 || this.mode == 3) {
			this.lastMode = this.mode;
		}

		System.out.println("mode_screen_back = " + this.lastMode);
		System.out.println("mode_screen = " + this.mode);
		this.mode = mode;
		switch (mode) {
			case 0:
				this.screen = null;
				break;
			case 1:
				this.screen = null;
				break;
			case 2:
				this.screen = new GameKeyHandler(this);
				break;
			case 4:
				this.screen = new MenuScreen2(this);
				break;
			case 5:
				this.screen = new HomeMenu(this);
				break;
			case 14:
				this.setMode(5);
				break;
			case 16:
				this.setMode(5);
				break;
			default:
				break;
		}

		this.resetInput();
	}

	public final int getMenuState() {
		return this.menuState;
	}

	public final void setMenuState(int state) {
		this.menuState = state;
	}

	public final void addMenuState(int delta) {
		this.menuState += delta;
	}

	public final Image getDigits() {
		return this.numberImage;
	}

	// 人物菜单用的图集：1 为图标，2 为数字
	public final Image getImage(int id) {
		return id == 2 ? this.numberImage : this.faceIntSmallImage;
	}

	public final void showPrompt(int id, String text) {
		this.prompt = text != null ? text : id == 15 ? "这里没有物品" : "无法查看";
	}

	private void drawPrompt(Graphics g) {
		if (this.prompt != null) {
			g.setColor(0);
			g.fillRect(40, 100, 240, 30);
			this.canvas.text.drawText(g, this.prompt, 160, 108, 1);
		}
	}
}
