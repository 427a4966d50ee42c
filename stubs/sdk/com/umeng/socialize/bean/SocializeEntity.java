// Stand-in for the umeng social SDK's SocializeEntity: the share entity passed to the listeners.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
