/*
 * Holds integer ids in one global stack reached through getInstance. push adds an id, remove
 * deletes the first occurrence of a value, and contains checks whether a value is present.
 */
package com.cytavo.jmessage.lifecycle;

import java.util.Stack;

/**
 * 保存 id 的全局栈（单例）
 */

public class IdStack {
    private static IdStack instance = null;
    private static Stack<Integer> ids;

    private IdStack() {
        if (ids == null) {
            ids = new Stack<Integer>();
        }
    }

    public static IdStack getInstance() {
        if (instance == null) {
            instance = new IdStack();
        }
        return instance;
    }

    public void push(int id) {
        if (ids == null) {
            ids = new Stack<Integer>();
        }
        ids.add(id);
    }

    public void remove(int value) {
        if (ids != null) {
            // Looking up the index by value and then removing by index avoids Stack.remove(int),
            // which would read the value as an index.
            int i = ids.indexOf(value, 0);
            if (i != -1)
                ids.removeElementAt(i);
        }
    }

    public boolean contains(int input) {
        // ids is created by the constructor, so it exists after getInstance has run.
        return ids.contains(input);
    }
}
