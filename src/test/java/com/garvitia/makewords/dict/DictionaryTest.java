/*
 * A prefix counts only when some longer word extends it, so "zoo" is both a word and a prefix,
 * "zoos" is a word but not a prefix, and "zooq" is neither.
 */
package com.garvitia.makewords.dict;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DictionaryTest {

    @Test
    public void prefixNeedsALongerWord() {
        Dictionary dictionary = new Dictionary(RuntimeEnvironment.getApplication());
        assertTrue(dictionary.isWord("zoo"));
        assertTrue(dictionary.isValidPrefix("zoo"));
        assertTrue(dictionary.isWord("zoos"));
        assertFalse(dictionary.isValidPrefix("zoos"));
        assertFalse(dictionary.isWord("zooq"));
        assertFalse(dictionary.isValidPrefix("zooq"));
    }
}
