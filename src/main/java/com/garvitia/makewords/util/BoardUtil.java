/*
 * Builds and scores word-game boards stored as flat, row-major arrays of tiles. getBoard draws
 * weighted random letters and may place a combo tile and a double or triple tile. solveBoard finds
 * every dictionary word reachable by chaining adjacent unused tiles, using findNeighbors for
 * adjacency and the dictionary's prefix test to cut dead branches. scoreWord turns a chosen tile
 * path into points.
 */
package com.garvitia.makewords.util;

import android.util.Log;

import com.garvitia.makewords.BoardInfo;
import com.garvitia.makewords.TileInfo;
import com.garvitia.makewords.dict.Dictionary;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BoardUtil {
    private static final String TAG = BoardUtil.class.getName();
    public static final int DEFAULT_BOARD_SIZE = 4;
    public static final int MIN_WORDS = 20;
    /**
     * Each odds value is tested against one uniform draw with <=, so a special tile appears on
     * about 60%, 20% and 10% of boards, independently of each other.
     */
    private static final float COMBO_ODDS = 0.6f;
    private static final float DOUBLE_ODDS = 0.2f;
    private static final float TRIPLE_ODDS = 0.1f;

    /**
     * The weights add up to 100, which lets getNextLetter treat a draw scaled to 0 to 100 as a
     * percentage.
     */
    private static final double[] LETTER_FREQUENCY = {
            8.3,  // A
            3.2,  // B
            3.2,  // C
            4.3,  // D
            10.8, // E
            2.2,  // F
            3.2,  // G
            3.5,  // H
            7.3,  // I
            1.0,  // J
            2.0,  // K
            5.4,  // L
            3.2,  // M
            5.3,  // N
            6.3,  // O
            3.3,  // P
            0.5,  // Q
            4.3,  // R
            4.3,  // S
            5.6,  // T
            3.5,  // U
            1.8,  // V
            2.1,  // W
            1.2,  // X
            3.2,  // Y
            1.0,  // Z
    };

    private static final String[] COMBO_LETTERS = new String[]{
            "Q", "Zz", "Zy", "Xy", "Ou", "Ng", "Th", "Rr", "Ch", "Sh"
    };

    /**
     * The board holds boardSize squared tiles, e.g. 16 for the default size of 4. The three
     * special steps each pick a random index, so a later step can land on the same tile and
     * replace what an earlier step placed.
     */
    public static TileInfo[] getBoard(int boardSize) {
        int count = boardSize * boardSize;
        TileInfo[] board = new TileInfo[count];

        for (int i = 0; i < count; i++) {
            TileInfo tile = new TileInfo(getNextLetter());
            board[i] = tile;
        }

        // Potentially add a combo tile
        if (RandomUtil.nextFloat() <= COMBO_ODDS) {
            int rval = RandomUtil.nextInt(count);
            // The combo tile gets one of COMBO_LETTERS, passed with the arguments 2 and 1, and
            // overwrites whichever letter was drawn at that index.
            TileInfo tile = new TileInfo(COMBO_LETTERS[RandomUtil.nextInt(COMBO_LETTERS.length)], 2, 1);
            board[rval] = tile;
        }

        // Potentially add a double
        if (RandomUtil.nextFloat() <= DOUBLE_ODDS) {
            int rval = RandomUtil.nextInt(count);
            final TileInfo old = board[rval];
            // Keeps the existing tile's letter text and rebuilds the tile with the arguments 1 and
            // 2; the triple step below does the same with 1 and 3.
            TileInfo tile = new TileInfo(old.getValue(), 1, 2);
            board[rval] = tile;
        }

        // Potentially add a triple
        if (RandomUtil.nextFloat() <= TRIPLE_ODDS) {
            int rval = RandomUtil.nextInt(count);
            final TileInfo old = board[rval];
            TileInfo tile = new TileInfo(old.getValue(), 1, 3);
            board[rval] = tile;
        }

        return board;
    }

    /**
     * Cumulative walk through the weights: a draw of 10.0 minus 8.3 for A leaves 1.7, and minus
     * 3.2 for B reaches -1.5, so B is returned.
     */
    private static String getNextLetter() {
        double computed = RandomUtil.nextDouble() * 100;
        for (int i = 0; i < LETTER_FREQUENCY.length; i++) {
            computed -= LETTER_FREQUENCY[i];
            if (computed <= 0) {
                char letter = (char) ('A' + i);
                // Q is never handed out alone; it comes as the two-letter tile Qu.
                return (letter == 'Q') ? "Qu" : "" + letter;
            }
        }
        // Reached only if floating-point rounding leaves the running value just above zero after
        // all 26 weights.
        return "Z";
    }

    public static double sumFrequencies() {
        double sum = 0;
        for (double freq : LETTER_FREQUENCY) {
            sum += freq;
        }
        return sum;
    }

    /**
     * Returns false at the first tile with a multiplier or points above 1 whose lowercase text
     * appears in no word of allWords. The test matches letters, not tile positions, and a board
     * with no such tiles returns true.
     */
    public static boolean areBonusTilesUsed(BoardInfo boardInfo) {
        for (TileInfo tile : boardInfo.tiles) {
            if (tile.getMultiplier() > 1 || tile.getPoints() > 1) {
                boolean found = false;
                for (String word : boardInfo.allWords) {
                    if (word.contains(tile.getValueLowerCase())) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Starts a depth-first search from every tile. The shared used set marks the current path, so
     * each start index is added before the search and removed after it.
     */
    public static HashSet<String> solveBoard(Dictionary dictionary, TileInfo[] board) {
        Timer timer = new Timer();
        HashSet<String> solutionSet = new HashSet<String>();
        Set<Integer> used = new HashSet<Integer>();
        for (int i = 0; i < board.length; i++) {
            used.add(i);
            findWords(dictionary, i, board[i].getValueLowerCase(), board, used, solutionSet);
            used.remove(i);
        }
        Log.d(TAG, "Board solved in " + timer.getElapsedTime() + "ms");
        return solutionSet;
    }

    /**
     * Extends the current path by one unused neighbour at a time. A word is recorded only after a
     * neighbour has been appended, so every result spans at least two tiles.
     */
    private static void findWords(Dictionary dictionary, int startIndex, String word,
                                  TileInfo[] board, final Set<Integer> used, final Set<String> solutionSet) {

        // Assumes a square board, taking the side length back from the array length, e.g. 16 tiles
        // gives 4.
        int boardSize = (int) Math.sqrt(board.length);
        List<Integer> neighbors = findNeighbors(boardSize, startIndex);
        for (Integer neighbor : neighbors) {
            int neighborIndex = neighbor;
            if (!used.contains(neighborIndex)) {
                // Add next letter to the end of the prefix
                used.add(neighborIndex);
                String next = board[neighborIndex].getValueLowerCase();
                String newWord = word + next;

                // If the word is valid, add it to the solution set
                if (dictionary.isWord(newWord)) {
                    solutionSet.add(newWord);
                }

                // Lookup next prefix
                if (dictionary.isValidPrefix(newWord)) {
                    // Recurses only while the dictionary says the text can still grow into a word,
                    // which bounds the search to live prefixes.
                    findWords(dictionary, neighborIndex, newWord, board, used, solutionSet);
                }
                // Backtracking step: frees the tile so other paths through this neighbour can use
                // it again.
                used.remove(neighborIndex);
            }
        }
    }

    public static boolean isNeighbor(int boardSize, int first, int second) {
        return findNeighbors(boardSize, first).contains(second);
    }

    /**
     * Collects up to eight adjacent indices in row-major order, checking the row above, then the
     * same row, then the row below, and the column tests stop wrap-around. On a 4-wide board,
     * index 5 yields 1, 0, 2, 4, 6, 9, 8 and 10, while corner index 0 yields only 1, 4 and 5.
     */
    public static List<Integer> findNeighbors(int boardSize, int index) {
        List<Integer> neighbors = new ArrayList<Integer>();

        int col = index % boardSize;

        if (index >= boardSize) {
            // Row above
            neighbors.add(index - boardSize);
            if (col > 0)
                neighbors.add(index - boardSize - 1);
            if (col < boardSize - 1)
                neighbors.add(index - boardSize + 1);
        }

        // Same row
        if (col > 0)
            neighbors.add(index - 1);
        if (col < boardSize - 1)
            neighbors.add(index + 1);

        // Holds for every row except the last; e.g. on a 4-wide board, indices below 12.
        if (index < (boardSize - 1) * boardSize) {
            // Row below
            neighbors.add(index + boardSize);
            if (col > 0)
                neighbors.add(index + boardSize - 1);
            if (col < boardSize - 1)
                neighbors.add(index + boardSize + 1);
        }
        return neighbors;
    }

    /**
     * Adds tile points, counts letters by text length, so a Qu tile counts as 2, and multiplies
     * all tile multipliers together. Example: q-u, i and t, each with 1 point and multiplier 1,
     * give length 4, base 3 + 1 = 4; with one multiplier-2 tile the word scores 8.
     */
    public static int scoreWord(Collection<TileInfo> tiles) {
        int baseScore = 0;
        int length = 0;
        int multiplier = 1;

        for (TileInfo tile : tiles) {
            baseScore += tile.getPoints();
            length += tile.getValueLowerCase().length();
            multiplier *= tile.getMultiplier();
        }

        if (length > 3) {
            baseScore += length - 3;
        }

        return baseScore * multiplier;
    }
}
