package com.zenmerex.dxxwapi.domain.news;

import java.io.Serializable;

/**
 * fav 返回数据实体
 */
public class RD_news_fav implements Serializable {
}
