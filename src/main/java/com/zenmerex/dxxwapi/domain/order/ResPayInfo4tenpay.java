package com.zenmerex.dxxwapi.domain.order;

import java.io.Serializable;

/**
 * Tenpay (WeChat) payment info, the fields of a pay request.
 */
public class ResPayInfo4tenpay implements Serializable {
	private String appid;
	private String partnerid;
	private String prepayid;
	private String noncestr;
	/**
	 * timestamp is held as text, so no numeric range applies.
	 */
	private String timestamp;
	private String sign;
}
