/*
 * Degree's id and name accessors under a separate type; adds no members.
 */
package com.cytavo.jmessage.bean;

public class ItemBean extends Degree {
}
