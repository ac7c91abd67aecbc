/*
 * Serializable board description: every valid word, row size and the tile array.
 */
package com.garvitia.makewords;

import java.io.Serializable;
import java.util.HashSet;

public class BoardInfo implements Serializable {
	public HashSet<String> allWords;
	public int rowSize;
	public TileInfo[] tiles;
}
