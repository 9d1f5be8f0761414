package com.zenmerex.af.common.constant;

/**
 * HTTP头相关常量定义
 * 
 */
public class HttpConstants {
	/** cache配置控制key值 */
	public static final String CACHE_CONTROL = "cache-control";

	/** 缓存过期时间key值 */
	public static final String EXPIRES = "expires";
}
