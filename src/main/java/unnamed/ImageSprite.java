/*
 * Parses frame data from a text resource, indexes it by action and draws the current frame at the
 * sprite's position, mirrored when the direction is 2. Each action owns a run of the flat frames
 * array: firstFrame gives the start and frameCount the length. The lines of one action must
 * therefore be contiguous in the file.
 */
package unnamed;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Animation renderer shared by one or more sprites. A .sprite file is plain text, one frame per
 * line, frames of one action together: action,x,y,w,h,anchorDx,anchorDy,hit[,dx,dy,w,h...]
 * (source region in the image, draw offset from the position, the frame's hit value, then
 * collision boxes relative to the position). Lines starting with # are comments.
 */
public final class ImageSprite {
	public boolean loop = false;
	public boolean visible = true;
	private Image image;
	private int[][] frames;
	private int[] firstFrame;
	private int[] frameCount;
	private int action = 0;
	private int frame = 0;
	private int direction = 0;
	private boolean playing = true;
	private int x = 0;
	private int y = 0;

	public ImageSprite(String name, String imagePath) {
		// The image loader returns null on failure, but the frame data is still parsed.
		this(name, load(imagePath));
	}

	private static Image load(String path) {
		try {
			return Image.createImage(path);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public ImageSprite(String name, Image image) {
		this.image = image;
		Vector lines = new Vector();
		int actions = 0;
		try {
			InputStream in = getClass().getResourceAsStream(name);
			StringBuffer sb = new StringBuffer();
			// Each byte is read as one char, so only single-byte text parses correctly; a last
			// line without a newline is still handled by the -1 branch.
			for (int c = in.read(); ; c = in.read()) {
				if (c == '\n' || c == -1) {
					String line = sb.toString().trim();
					sb.setLength(0);
					if (line.length() > 0 && line.charAt(0) != '#') {
						int[] f = parse(line);
						lines.addElement(f);
						actions = Math.max(actions, f[0] + 1);
					}
					if (c == -1) {
						break;
					}
				} else {
					sb.append((char) c);
				}
			}
			in.close();
		} catch (Exception e) {
			// On error, the lines parsed before the failure are kept.
			e.printStackTrace();
		}
		this.frames = new int[lines.size()][];
		lines.copyInto(this.frames);
		this.firstFrame = new int[actions];
		this.frameCount = new int[actions];
		// Walking backward leaves firstFrame at the lowest index of each action; for example,
		// actions 0,0,1,1,1 give firstFrame {0,2} and frameCount {2,3}. An action with no lines
		// keeps start 0 and count 0.
		for (int i = this.frames.length - 1; i >= 0; i--) {
			this.firstFrame[this.frames[i][0]] = i;
			this.frameCount[this.frames[i][0]]++;
		}
	}

	private static int[] parse(String line) {
		// The comma count sizes the array, so "1,2,3" gives 3 values; an empty field makes
		// parseInt throw.
		int n = 1;
		for (int i = 0; i < line.length(); i++) {
			if (line.charAt(i) == ',') {
				n++;
			}
		}
		int[] values = new int[n];
		int start = 0;
		for (int i = 0; i < n; i++) {
			int end = line.indexOf(',', start);
			if (end < 0) {
				end = line.length();
			}
			values[i] = Integer.parseInt(line.substring(start, end).trim());
			start = end + 1;
		}
		return values;
	}

	// 当前帧数据
	private int[] current() {
		// This expects frame to be below the action's frameCount; setFrame does not check that.
		return this.frames[this.firstFrame[this.action] + this.frame];
	}

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getBaseX() {
		return this.x;
	}

	public int getBaseY() {
		return this.y;
	}

	public void setAction(byte action) {
		this.action = action;
		// Changing the action restarts at frame 0 and resumes playback.
		this.frame = 0;
		this.playing = true;
	}

	public int getAction() {
		return this.action;
	}

	public void setFrame(byte frame) {
		this.frame = frame;
	}

	public int getFrameIndex() {
		return this.frame;
	}

	public int getFrameTotal() {
		return this.frameCount[this.action];
	}

	// 方向：2 为镜像
	public void setDirection(byte direction) {
		this.direction = direction;
	}

	public int getDirection() {
		return this.direction;
	}

	public void setPlaying(boolean playing) {
		this.playing = playing;
	}

	public void advanceFrame() {
		// With 4 frames, stepping past frame 3 wraps to 0 when looping; otherwise it stays on 3.
		if (this.playing && ++this.frame >= getFrameTotal()) {
			this.frame = this.loop ? 0 : getFrameTotal() - 1;
		}
	}

	// 帧的击打值
	public int getHitValue() {
		return current()[7];
	}

	public int getHeight() {
		return current()[4];
	}

	public int getBoxX(int box) {
		// Box b uses values 8+4b to 11+4b; x and y are offset by the position, while width and
		// height are not.
		return this.x + current()[8 + box * 4];
	}

	public int getBoxY(int box) {
		return this.y + current()[9 + box * 4];
	}

	public int getBoxW(int box) {
		return current()[10 + box * 4];
	}

	public int getBoxH(int box) {
		return current()[11 + box * 4];
	}

	public void render(Graphics g) {
		int[] f = current();
		// Transform 2 mirrors the region, so the offset is negated and the width subtracted. With
		// x 100, anchorDx 5 and width 20, the left edge is 75 when mirrored and 105 otherwise.
		int dx = this.direction == 2 ? this.x - f[5] - f[3] : this.x + f[5];
		g.drawRegion(this.image, f[1], f[2], f[3], f[4], this.direction == 2 ? 2 : 0, dx, this.y + f[6], Graphics.TOP | Graphics.LEFT);
	}
}
