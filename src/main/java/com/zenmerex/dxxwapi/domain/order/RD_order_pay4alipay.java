/*
 * Serializable payload carrying one Alipay payment info object, ResPayInfo4Alipay, stored in
 * pay_info and reached through its getter and setter.
 */
package com.zenmerex.dxxwapi.domain.order;

import java.io.Serializable;

public class RD_order_pay4alipay implements Serializable {
	private static final long serialVersionUID = -3020999211140604086L;

	private ResPayInfo4Alipay pay_info;

	public ResPayInfo4Alipay getPay_info() {
		return pay_info;
	}

	public void setPay_info(ResPayInfo4Alipay pay_info) {
		this.pay_info = pay_info;
	}

}
