package com.zenmerex.dxxwapi;

/**
 * 列表项实现此接口
 */
public interface IRes_Item {

	/**
	 * 获取对象的id
	 */
	String getId();
}
