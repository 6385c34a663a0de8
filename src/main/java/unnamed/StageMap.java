package unnamed;

import java.io.InputStream;

/**
 * A stage map, read from plain text: numbers separated by commas, spaces or line breaks.
 * First tileWidth, tileHeight, columns, rows, then layer 0 (tiles) row by row, then layer 1
 * (collision: under 10 open, 8 exit, 9 player start, 10 and more blocked, over 10 also drawn as
 * a tile) row by row, then a count of animated tiles and four numbers for each.
 */
public final class StageMap {
	public int tileWidth;
	public int tileHeight;
	public int columns;
	public int rows;
	public int[][][] layers;
	public int[][] animTiles;
	private InputStream in;

	public StageMap(String path) {
		try {
			this.in = getClass().getResourceAsStream(path);
			this.tileWidth = next();
			this.tileHeight = next();
			this.columns = next();
			this.rows = next();
			this.layers = new int[2][this.columns][this.rows];
			for (int layer = 0; layer < 2; layer++) {
				for (int row = 0; row < this.rows; row++) {
					for (int col = 0; col < this.columns; col++) {
						this.layers[layer][col][row] = next();
					}
				}
			}
			this.animTiles = new int[next()][4];
			for (int i = 0; i < this.animTiles.length; i++) {
				for (int j = 0; j < 4; j++) {
					this.animTiles[i][j] = next();
				}
			}
			this.in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private int next() throws Exception {
		int c = this.in.read();
		while (c < '0' || c > '9') {
			if (c < 0) {
				throw new java.io.EOFException();
			}
			c = this.in.read();
		}
		int value = c - '0';
		for (c = this.in.read(); c >= '0' && c <= '9'; c = this.in.read()) {
			value = value * 10 + c - '0';
		}
		return value;
	}
}
