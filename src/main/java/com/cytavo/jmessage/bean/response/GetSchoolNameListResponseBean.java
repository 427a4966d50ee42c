/*
 * Response whose ret is a plain list of school name strings.
 */
package com.cytavo.jmessage.bean.response;

import java.util.List;

public class GetSchoolNameListResponseBean extends BaseResponseBean {
   public List<String> ret;
}
