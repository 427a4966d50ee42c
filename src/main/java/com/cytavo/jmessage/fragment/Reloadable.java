/*
 * Declares one no-argument reload operation for implementing classes to provide.
 */
package com.cytavo.jmessage.fragment;

public interface Reloadable {
    public void reload();
}
