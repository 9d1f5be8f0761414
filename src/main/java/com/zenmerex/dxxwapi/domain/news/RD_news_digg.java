package com.zenmerex.dxxwapi.domain.news;

import java.io.Serializable;

/**
 * ding 返回数据实体
 */
public class RD_news_digg implements Serializable {
}
