package com.zenmerex.dxxwapi;

/**
 * Result Data为IRD_List的响应结果实现此接口
 */
public interface IR_Data <T extends IRD_List> {
	
	/**
	 * 获取为IRD_List的Result Data对象
	 */
	T getData();
}
