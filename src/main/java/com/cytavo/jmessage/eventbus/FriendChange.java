/*
 * Serializable event with a numeric type and a user id; CardHolderFragment posts type 1.
 */
package com.cytavo.jmessage.eventbus;

import java.io.Serializable;

public class FriendChange implements Serializable {
    private static final long serialVersionUID = 1L;
    public int type;
    public int userId;
}
