/*
 * Empty event type with no fields, carrying no data.
 */
package com.cytavo.jmessage.eventbus;

public class ClearPushEvent {

}
