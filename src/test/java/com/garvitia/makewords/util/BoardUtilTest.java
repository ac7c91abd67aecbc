/*
 * Checks BoardUtil's grid helpers on small boards: neighbours of a tile in a 4-wide grid at
 * corners, edges and the middle, word scores with combo tiles and bonus multipliers, and whether
 * bonus tiles appear in any word of allWords.
 */
package com.garvitia.makewords.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garvitia.makewords.BoardInfo;
import com.garvitia.makewords.TileInfo;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;

public class BoardUtilTest {

    /**
     * Collects the neighbours into a set, so their order does not matter.
     */
    private static HashSet<Integer> neighbors(int index) {
        return new HashSet<>(BoardUtil.findNeighbors(4, index));
    }

    @Test
    public void neighborsStopAtCornersAndEdges() {
        assertEquals(new HashSet<>(Arrays.asList(1, 4, 5)), neighbors(0));
        assertEquals(new HashSet<>(Arrays.asList(10, 11, 14)), neighbors(15));
        assertEquals(new HashSet<>(Arrays.asList(0, 1, 5, 8, 9)), neighbors(4));
        assertEquals(new HashSet<>(Arrays.asList(2, 3, 6, 10, 11)), neighbors(7));
        assertEquals(new HashSet<>(Arrays.asList(0, 1, 2, 4, 6, 8, 9, 10)), neighbors(5));
        // Tiles 3 and 4 have consecutive indexes, but 3 ends row 0 and 4 starts row 1, so they are
        // not neighbours; 3 and 6 touch diagonally.
        assertFalse(BoardUtil.isNeighbor(4, 3, 4));
        assertTrue(BoardUtil.isNeighbor(4, 3, 6));
    }

    @Test
    public void scoreCountsQuAsOnePointAndMultipliesBonusTiles() {
        // Q-u-i-t: 3 tile points and 1 for the fourth letter.
        assertEquals(4, BoardUtil.scoreWord(Arrays.asList(
                new TileInfo("Qu"), new TileInfo("I"), new TileInfo("T"))));
        // The same word with two bonus tiles: the base of 4 is multiplied by 3 and then by 2,
        // giving 24.
        assertEquals(3 * 2 * 4, BoardUtil.scoreWord(Arrays.asList(
                new TileInfo("Qu"), new TileInfo("I", 1, 3), new TileInfo("T", 1, 2))));
        // A combo tile scores its 2 points: "th" + "e" is 3 letters, no length bonus.
        assertEquals(3, BoardUtil.scoreWord(Arrays.asList(new TileInfo("Th", 2, 1), new TileInfo("E"))));
    }

    @Test
    public void bonusTilesCountAsUsedOnlyWhenAWordHoldsTheirLetters() {
        BoardInfo board = new BoardInfo();
        // The bonus E is unused while the only word is "tat", and becomes used once "tea" is
        // added.
        board.tiles = new TileInfo[] {new TileInfo("T"), new TileInfo("E", 1, 2), new TileInfo("A")};
        board.allWords = new HashSet<>(Arrays.asList("tat"));
        assertFalse(BoardUtil.areBonusTilesUsed(board));
        board.allWords.add("tea");
        assertTrue(BoardUtil.areBonusTilesUsed(board));

        // No word holds "sh", so the Sh bonus tile is unused; replacing it with a plain A leaves
        // no bonus tile, which counts as used.
        board.tiles = new TileInfo[] {new TileInfo("T"), new TileInfo("Sh", 2, 1)};
        assertFalse(BoardUtil.areBonusTilesUsed(board));
        board.tiles[1] = new TileInfo("A");
        assertTrue(BoardUtil.areBonusTilesUsed(board));
    }
}
