// Stand-in for the umeng social SDK's RequestType: the kind of social service UMServiceFactory hands out.
package com.umeng.socialize.controller;

public enum RequestType {
	SOCIAL
}
