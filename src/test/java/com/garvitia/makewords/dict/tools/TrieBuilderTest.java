/*
 * Runs TrieBuilder's main on a small word list into a temporary folder and checks the output.
 * There is one file per first letter, named letter_wordlist.txt; words under three letters are
 * dropped, and input order is kept. Here "at", "ox" and "a" vanish, so no a_ or o_ file appears,
 * and c_wordlist.txt holds "cat" then "car".
 */
package com.garvitia.makewords.dict.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

public class TrieBuilderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void writesOneListPerFirstLetterWithoutShortWords() throws Exception {
        File input = folder.newFile("words.txt");
        Files.write(input.toPath(), Arrays.asList("cat", "at", "car", "ox", "dog", "a", "bee"));
        File output = folder.newFolder("raw");

        TrieBuilder.main(new String[] {input.getPath(), output.getPath()});

        String[] files = output.list();
        Arrays.sort(files);
        assertArrayEquals(new String[] {"b_wordlist.txt", "c_wordlist.txt", "d_wordlist.txt"}, files);
        assertEquals(Arrays.asList("cat", "car"), Files.readAllLines(new File(output, "c_wordlist.txt").toPath()));
    }
}
