/*
 * Reads a word list line by line, keeps only words longer than two characters, and groups them in
 * a static map keyed by their first character. Once the whole input is read, saveOutput writes
 * each group to its own file in the output folder.
 */
package com.garvitia.makewords.dict.tools;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Groups the word list by first character and writes one file per character, named
 * "<char>_wordlist.txt", into the raw resource folder.
 * Arguments: the word list, then the output folder.
 */
public class TrieBuilder {

  /**
   * Shared state: main fills it completely before saveOutput reads it. Being a HashMap, the order
   * in which files are written is not fixed.
   */
  private static final Map<Character, List<String>> words = new HashMap<>();

  public static void main(String[] args) throws Exception {
    BufferedReader in = new BufferedReader(new FileReader(args[0]));
    int wordsAdded = 0;
    for (String word = in.readLine(); word != null; word = in.readLine()) {
      // Words of one or two characters are dropped: "at" is skipped, "cat" goes into the 'c' list.
      if (word.length() > 2) {
        List<String> wordList = words.get(word.charAt(0));
        if (wordList == null) {
          wordList = new ArrayList<>();
          words.put(word.charAt(0), wordList);
        }
        wordList.add(word);
        wordsAdded++;
      }
    }
    System.out.println(wordsAdded + " words parsed");

    saveOutput(args[1]);
  }

  private static void saveOutput(String outputDir) throws Exception {
    for (Map.Entry<Character, List<String>> entry : words.entrySet()) {
      // The character is used exactly as read, so 'C' and 'c' give separate files
      // ("C_wordlist.txt" and "c_wordlist.txt"). FileWriter replaces any existing file of that
      // name.
      String filename = entry.getKey() + "_wordlist.txt";
      BufferedWriter out = new BufferedWriter(new FileWriter(new File(outputDir, filename)));

      System.out.println("Writing " + filename + "...");

      // Within each file, words keep their input order, one per line.
      for (String word : entry.getValue()) {
        out.write(word);
        out.newLine();
      }
      out.close();
    }
  }
}
