/*
 * Lists every word on the finished board in alphabetical order across at most four equal-width
 * columns. Found words are shown in black and missed ones greyed out. setArguments stores the
 * BoardInfo and the found-word array. onCreateView reads them back and builds the columns and
 * their TextViews in code.
 */
package com.garvitia.makewords;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class WordsFragment extends Fragment {
    private static final String PARAM_BOARD_INFO = "WordsFragment.BOARD_INFO";
    private static final String PARAM_FOUND_WORDS = "WordsFragment.FOUND_WORDS";
    private static final int COLS = 4;

    public void setArguments(BoardInfo boardInfo, String[] foundWords) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(PARAM_BOARD_INFO, boardInfo);
        bundle.putStringArray(PARAM_FOUND_WORDS, foundWords);
        setArguments(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_game_over_words, container, false);

        final BoardInfo boardInfo = (BoardInfo) getArguments().getSerializable(PARAM_BOARD_INFO);
        final String[] foundWords = getArguments().getStringArray(PARAM_FOUND_WORDS);

        final String[] allWords = boardInfo.allWords.toArray(new String[boardInfo.allWords.size()]);
        Arrays.sort(allWords);

        // Matching is on the raw strings before upper-casing, so found words must use the same
        // case as allWords.
        final Set<String> foundWordsSet = new HashSet<>(Arrays.asList(foundWords));

        // Adding one keeps the column count at most COLS: 10 words give 3 per column, in columns
        // of 3, 3, 3 and 1, while 8 words give 3 per column and only three columns.
        final int wordsPerCol = allWords.length / COLS + 1;

        final ViewGroup allWordsContainer = (ViewGroup) v.findViewById(R.id.words_container);
        LinearLayout col = null;
        for (int i = 0; i < allWords.length; i++) {
            // The first iteration always opens a column, so col is set before any addView; an
            // empty word list creates no columns.
            if (i % wordsPerCol == 0) {
                col = new LinearLayout(getActivity());
                col.setOrientation(LinearLayout.VERTICAL);
                // Weight 1 splits the spare width evenly among the columns.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    1);
                col.setLayoutParams(params);
                allWordsContainer.addView(col);
            }

            final TextView word = new TextView(getActivity());
            word.setText(allWords[i].toUpperCase());

            if (foundWordsSet.contains(allWords[i])) {
                word.setTextColor(getResources().getColor(android.R.color.black));
            } else {
                word.setTextColor(getResources().getColor(android.R.color.tertiary_text_dark));
                word.setAlpha(0.8f);
            }

            word.setTextSize(18);
            col.addView(word);
        }

        return v;
    }
}
