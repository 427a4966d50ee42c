/*
 * Response whose ret list holds SimpleCorpBase entries, each a corpId and a corpName.
 */
package com.cytavo.jmessage.bean.response;

import java.util.List;

public class GetCorpNameListResponseBean extends BaseResponseBean {
   public List<SimpleCorpBase> ret;
}
