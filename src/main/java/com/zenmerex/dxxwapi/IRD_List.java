package com.zenmerex.dxxwapi;

import java.util.List;

/**
 * 接口返回结果中包含列表的Result Data部分继承此接口
 */
public interface IRD_List <T extends IRes_Item> {

	/**
	 * 获取Result Data中的列表
	 */
	List<T> getList();
	
}
