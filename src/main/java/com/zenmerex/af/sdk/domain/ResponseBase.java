/*
 * Carries one server response in a generic envelope, with the typed payload in data.
 */
package com.zenmerex.af.sdk.domain;

import java.io.Serializable;

/**
 * 接口返回结果的统一封装：code 为 0 表示成功，msg 为提示信息，ts 为服务器时间（毫秒），
 * ms 为当前会话用户的最新消息标记，token 为会话令牌，data 为业务数据。
 */
public class ResponseBase<T> implements Serializable {
	private int code;
	private String msg;
	private long ts;
	private long ms;
	private String token;
	private T data;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public long getTs() {
		return ts;
	}

	public long getMs() {
		return ms;
	}

	public String getToken() {
		return token;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}

	/**
	 * Only code 0 is success; any other value, positive or negative, makes isError true.
	 */
	public boolean isSucceed() {
		return code == 0;
	}

	public boolean isError() {
		return !isSucceed();
	}
}
