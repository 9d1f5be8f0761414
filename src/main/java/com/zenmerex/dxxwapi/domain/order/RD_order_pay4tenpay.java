/*
 * Serializable payload carrying one ResPayInfo4tenpay payment info object in pay_info, reached
 * through its getter and setter.
 */
package com.zenmerex.dxxwapi.domain.order;

import java.io.Serializable;

public class RD_order_pay4tenpay implements Serializable {
	private static final long serialVersionUID = -3020999211140604086L;

	private ResPayInfo4tenpay pay_info;

	public ResPayInfo4tenpay getPay_info() {
		return pay_info;
	}

	public void setPay_info(ResPayInfo4tenpay pay_info) {
		this.pay_info = pay_info;
	}

}
