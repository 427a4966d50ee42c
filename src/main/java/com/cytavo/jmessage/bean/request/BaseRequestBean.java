package com.cytavo.jmessage.bean.request;

/**
 * 请求参数bean基类
 *
 */
public class BaseRequestBean  {

}
