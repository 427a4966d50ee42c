/*
 * Degree's id and name pair under another type, with no added members.
 */
package com.cytavo.jmessage.bean;

public class SubClass extends Degree {
}
