package com.zenmerex.dxxwapi.domain.head;

import java.io.Serializable;

/**
 * 爆料 返回数据实体
 */
public class RD_head_tipoff implements Serializable {
}
