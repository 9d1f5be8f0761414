package com.zenmerex.dxxwapi.domain.comm;

import java.io.Serializable;

/**
 * 评论点赞
 */
public class RD_common_digg implements Serializable {


}
