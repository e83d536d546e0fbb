package com.evratec.infiniteloop;

/**
 * A square cell: position, side width, colour id (idC), drawn colour (c) and the vertical drift
 * speed the scrolling backgrounds use.
 */
public class Tile {

	String id;
	int x, y, width;
	int idC, c;
	int speedY = 0;

	public Tile(String id, int x, int y, int width, int idC, int c) {
		this.id = id;
		this.x = x;
		this.y = y;
		this.width = width;
		this.idC = idC;
		this.c = c;
	}

	/**
	 * Shifts the tile by delta along "X" or "Y".
	 */
	public void move(String eje, int delta) {
		if (eje.equals("X"))
			x += delta;
		if (eje.equals("Y"))
			y += delta;
	}

	public int getTileX() {
		return x;
	}

	public void setTileX(int x) {
		this.x = x;
	}

	public int getTileY() {
		return y;
	}

	public void setTileY(int y) {
		this.y = y;
	}

	public int getWidth() {
		return width;
	}

	public int getIdC() {
		return idC;
	}

	public int getC() {
		return c;
	}

	public void setC(int c) {
		this.c = c;
	}

	public int getSpeedY() {
		return speedY;
	}

	public void setSpeedY(int speedY) {
		this.speedY = speedY;
	}
}
