package com.zenmerex.dxxwapi.domain.act;

import java.io.Serializable;

/**
 * 我感兴趣
 */
public class RD_act_apply implements Serializable {


}
