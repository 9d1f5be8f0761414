package com.zenmerex.dxxwapi.domain.news;

import java.io.Serializable;

/**
 * 取消订阅接口 返回数据实体
 */
public class RD_news_unsubchnl implements Serializable {
}
