/*
 * Answers word and prefix lookups from a trie that is filled lazily, from one raw word-list
 * resource per starting letter. Each lookup first makes sure the list for the word's first letter
 * is loaded, then walks the trie letter by letter. The root is static, so every Dictionary
 * instance shares the loaded words.
 */
package com.garvitia.makewords.dict;

import android.content.Context;
import android.util.Log;

import com.garvitia.makewords.R;
import com.garvitia.makewords.util.Timer;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class Dictionary {
    private static final String TAG = Dictionary.class.getName();
    private static final TrieNode root = new TrieNode();

    private final Context mContext;

    public Dictionary(Context context) {
        mContext = context;
    }

    private void loadDictionary(char c) {
        // Only one thread may read dictionary resources, at a time.
        synchronized (root) {
            // If we haven't already loaded this dictionary...
            if (root.children[TrieNode.index(c)] == null) {
                // Construct resource name.
                final String resourceName = (c + "_wordlist").toLowerCase();

                try {
                    // Pull in dictionary.
                    final Timer t = new Timer();
                    // The resource id is found by reflection on R.raw, e.g. 'b' becomes
                    // b_wordlist; any failure, including a missing field, surfaces as the
                    // RuntimeException below.
                    BufferedReader in = new BufferedReader(new InputStreamReader(
                        mContext.getResources()
                            .openRawResource(R.raw.class.getField(resourceName).getInt(null))
                    ));

                    String word = in.readLine();
                    while (word != null) {
                        // Navigate to the word node, creating nodes as necessary.
                        TrieNode node = root;
                        // Every character must be a lowercase letter from a to z, or
                        // TrieNode.index throws and the whole load fails.
                        for (char wc : word.toCharArray()) {
                            node = TrieNode.getOrMakeNode(node, wc);
                        }

                        // Mark as end of word.
                        node.isWord = true;

                        word = in.readLine();
                    }
                    in.close();

                    Log.d(TAG, String.format("Loaded dictionary %s in %dms",
                        resourceName,
                        t.getElapsedTime()));
                } catch (Exception e) {
                    throw new RuntimeException(String.format("Unable to load dictionary %s",
                        resourceName));
                }
            }
        }
    }

    public boolean isWord(String word) {
        final TrieNode node = findNode(word);
        return (node != null && node.isWord);
    }

    /**
     * True only when the node has a child, so a complete word that no longer word extends returns
     * false.
     */
    public boolean isValidPrefix(String word) {
        TrieNode node = findNode(word);
        if (node != null) {
            // If any child word nodes exist, return true
            for (TrieNode child : node.children) {
                if (child != null) {
                    return true;
                }
            }
        }

        return false;
    }

    private TrieNode findNode(String word) {
        // An empty word throws here from charAt; uppercase or non-letter characters throw from
        // TrieNode.index.
        loadDictionary(word.charAt(0));

        TrieNode node = root;
        char c;
        for (int i = 0; i < word.length(); i++) {
            c = word.charAt(i);
            node = node.children[TrieNode.index(c)];
            // Null means some letter had no child; otherwise the loop ends on the node for the
            // whole word.
            if (node == null) {
                break;
            }
        }

        return node;
    }
}
