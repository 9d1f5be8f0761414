package com.zenmerex.dxxwapi.domain.news;

import java.io.Serializable;

/**
 * 分享 返回数据实体
 */
public class RD_news_share implements Serializable {
}
