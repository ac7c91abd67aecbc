package com.garvitia.makewords.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.garvitia.makewords.BoardInfo;
import com.garvitia.makewords.dict.Dictionary;
import com.garvitia.makewords.util.BoardUtil;

/**
 * Service to generate boards in the background.
 * Board size is passed as an intent extra with startService.
 * Board can only be used once.
 */
public class BoardGeneratorService extends IntentService {

    private static final String EXTRA_BOARD_SIZE = "extra_board_size";
    /**
     * Guards sNextBoard, which the service's worker thread writes while callers read it from their
     * own thread.
     */
    private static final Object BOARD_LOCK = new Object();
    private static final String TAG = BoardGeneratorService.class.getName();

    /**
     * Starts preloading another board.
     * Board can only be used once
     *
     * @param context context to start the service with
     * @param sideLength size of new board
     */
    public static void preloadBoard(Context context, int sideLength) {
        // getBoard may build a board before the service runs, so the dictionary is made here too.
        if (sDictionary == null) {
            sDictionary = new Dictionary(context.getApplicationContext());
        }
        Intent intent = new Intent(context, BoardGeneratorService.class);
        intent.putExtra(EXTRA_BOARD_SIZE, sideLength);
        context.startService(intent);
    }

    /**
     * If asked board hasn't already been generated, generates a new board of that size.
     *
     * @param sideLength length of requested board
     * @return new board
     */
    public static BoardInfo getBoard(int sideLength) {
        BoardInfo ret;

        synchronized (BOARD_LOCK) {
            // Taking and clearing under one lock hands a preloaded board out at most once. A size
            // mismatch leaves the board in place and builds a new one on the caller's thread.
            if (sNextBoard != null && sNextBoard.rowSize == sideLength) {
                ret = sNextBoard;
                sNextBoard = null;
            } else {
                ret = getNewBoard(sideLength);
            }
        }
        return ret;
    }

    public BoardGeneratorService() {
        super("BoardGeneratorService");
    }

    private static Dictionary sDictionary;
    private static BoardInfo sNextBoard;

    @Override
    protected void onHandleIntent(Intent intent) {
        // Built once per process and kept static, so later intents reuse it.
        if (sDictionary == null) {
            sDictionary = new Dictionary(this.getApplicationContext());
        }

        // Generate another board (only used once)
        int sideLength = intent.getIntExtra(EXTRA_BOARD_SIZE, BoardUtil.DEFAULT_BOARD_SIZE);
        Log.d(TAG, "Beginning board preload.");
        // The lock is held for the whole generation, so getBoard waits for a preload in progress.
        // A newer preload replaces an unused board.
        synchronized (BOARD_LOCK) {
            sNextBoard = getNewBoard(sideLength);
        }
        Log.d(TAG, "Board loaded.");
    }

    private static BoardInfo getNewBoard(int sideLength) {
        BoardInfo board = new BoardInfo();
        // Regenerates the tiles until there are at least 20 words and the bonus tiles are used.
        // There is no attempt limit.
        do {
            // Generate board
            board.rowSize = sideLength;
            board.tiles = BoardUtil.getBoard(sideLength);
            board.allWords = BoardUtil.solveBoard(sDictionary, board.tiles);
            Log.d(TAG, "Board generated, " + board.allWords.size() + " words");

            // Require at least 20 words and bonus tiles in use
            boolean hasBonus = BoardUtil.areBonusTilesUsed(board);
            Log.d(TAG, "Bonus tiles used: " + hasBonus);
            if (board.allWords.size() >= BoardUtil.MIN_WORDS && hasBonus) break;
        } while (true);

        return board;
    }
}
