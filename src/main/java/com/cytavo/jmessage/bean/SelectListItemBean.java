/*
 * Degree's id and name under its own type, the item SelectListAdapter shows.
 */
package com.cytavo.jmessage.bean;

public class SelectListItemBean extends Degree {
}
