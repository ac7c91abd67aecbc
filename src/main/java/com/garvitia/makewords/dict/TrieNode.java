/*
 * One node of a 26-way trie over the lowercase letters a to z, flagged when a word ends there. Its
 * custom serialization writes only the children that are present.
 */
package com.garvitia.makewords.dict;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class TrieNode implements Externalizable {
    private static final long serialVersionUID = 1L;
    /**
     * Sentinel that ends a node's child list in the stream; child indexes run from 0 to 25, so it
     * never collides with one.
     */
    private static int TERMINAL_INDEX = 27;

    public TrieNode[] children;
    public boolean isWord;

    /**
     * Externalizable requires this public no-argument constructor, and allocating children here
     * gives readExternal an array to fill.
     */
    public TrieNode() {
        children = new TrieNode[26];
    }

    public static int index(char c) {
        if (c < 'a' || c > 'z') {
            throw new IllegalArgumentException("" + c);
        }

        return c - 'a';
    }

    public static TrieNode getOrMakeNode(TrieNode node, char c) {
        final int index = index(c);

        // If child node not present, create it.
        if (node.children[index] == null) {
            node.children[index] = new TrieNode();
        }

        // Return child.
        return node.children[index];
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeBoolean(isWord);

        // A non-word node with children at 'c' and 't' writes false, 2, child, 19, child, 27.
        for (int i = 0; i < children.length; i++) {
            if (children[i] != null) {
                out.writeInt(i);
                out.writeObject(children[i]);
            }
        }

        out.writeInt(TERMINAL_INDEX);
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        isWord = in.readBoolean();

        int i = in.readInt();
        while (i != TERMINAL_INDEX) {
            children[i] = (TrieNode) in.readObject();
            i = in.readInt();
        }
    }
}
