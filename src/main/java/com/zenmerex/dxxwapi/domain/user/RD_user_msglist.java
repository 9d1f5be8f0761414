/*
 * Serializable response body holding the user's messages, which it exposes as Message items
 * through IRD_List's getList.
 */
package com.zenmerex.dxxwapi.domain.user;

import com.zenmerex.dxxwapi.IRD_List;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 消息列表 返回数据实体
 */
public class RD_user_msglist implements Serializable, IRD_List {
	private ArrayList<Message> list;

	@Override
	public ArrayList<Message> getList() {
		return list;
	}
}
