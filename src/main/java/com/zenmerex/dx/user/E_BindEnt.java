/*
 * A field-less marker class whose only meaning is its type.
 */
package com.zenmerex.dx.user;

// 绑定完成
public class E_BindEnt {

	public E_BindEnt() {
		super();
	}

}
