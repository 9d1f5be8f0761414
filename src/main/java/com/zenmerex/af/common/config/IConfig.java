/*
 * Declares a key-value configuration store. loadConfig and isLoadConfig cover loading, open and
 * close bracket reading and writing, and clear and remove delete entries. Every typed getter and
 * setter comes in a String-keyed and an int-keyed form, and each getter takes a default value.
 */
package com.zenmerex.af.common.config;

public interface IConfig {

	/**
	 * 加载配置
	 */
	public void loadConfig();

	/**
	 * 是否已加载完所有配置
	 */
	public Boolean isLoadConfig();

	/**
	 * 打开配置库（配置读写的前置条件）
	 */
	public void open();

	/**
	 * 关闭配置库
	 */
	public void close();

	/**
	 * 配置库是否已关闭
	 */
	boolean isClosed();

	/**
	 * 清除所有配置
	 */
	void clear();

	/*******************************************************************************************************************************************/
	/***************************************************** *** 获取配置信息方法定义 ***
	 * ************************************** 
	 * 
	 ****************************************************************************************************************************************/
	public boolean getBoolean(String key, Boolean defaultBool);

	/**
	 * An int key selects this overload, not the String one. The default is boxed while the result
	 * is a primitive boolean, so a null default cannot be handed back as the result.
	 */
	public boolean getBoolean(int key, Boolean defaultBool);

	/**
	 * Unlike the other number getters, getInt takes its default as a primitive int, so that
	 * default cannot be null.
	 */
	public int getInt(String key, int defaultInt);

	public int getInt(int key, int defaultInt);

	public float getFloat(String key, Float defaultFloat);

	public float getFloat(int key, Float defaultFloat);

	public short getShort(String key, Short defaultShort);

	public short getShort(int key, Short defaultShort);

	public long getLong(String key, Long defaultLong);

	public long getLong(int key, Long defaultLong);

	public double getDouble(String key, Double defaultDouble);

	public double getDouble(int key, Double defaultDouble);

	public String getString(String key, String defaultString);

	public String getString(int key, String defaultString);

	public byte[] getByte(String key, byte[] defaultBytes);

	public byte[] getByte(int key, byte[] defaultBytes);

	/*******************************************************************************************************************************************/
	/***************************************************** *** 设置配置值方法定义 ***
	 * **************************************** 
	 * 
	 ****************************************************************************************************************************************/
	public void setBoolean(String key, Boolean value);

	/**
	 * Among the boolean and number setters, only setBoolean takes a boxed value, so it alone of
	 * them accepts null; the others take primitives.
	 */
	public void setBoolean(int key, Boolean value);

	public void setInt(String key, int value);

	public void setInt(int key, int value);

	public void setFloat(String key, float value);

	public void setFloat(int key, float value);

	public void setShort(String key, short value);

	public void setShort(int key, short value);

	public void setLong(String key, long value);

	public void setLong(int key, long value);

	public void setDouble(String key, double value);

	public void setDouble(int key, double value);

	public void setString(String key, String value);

	public void setString(int key, String value);

	public void setByte(String key, byte[] value);

	public void setByte(int key, byte[] value);

	/*******************************************************************************************************************************************/
	/***************************************************** *** 配置删除方法定义 ***
	 * ************************************** 
	 * 
	 ****************************************************************************************************************************************/
	public void remove(String... key);

	/**
	 * A call with one String resolves to this overload rather than the varargs one, since Java
	 * tries non-varargs matches first. So remove("a") lands here, while remove("a", "b") and
	 * remove() go to remove(String...). Neither form accepts an int key.
	 */
	public void remove(String key);

}
