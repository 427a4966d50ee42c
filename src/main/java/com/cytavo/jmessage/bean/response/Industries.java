/*
 * Industry entry with an int id, a display name and an int flag.
 */
package com.cytavo.jmessage.bean.response;

public class Industries {
    
    public int id;

    public String name;

    public int flag;

}
