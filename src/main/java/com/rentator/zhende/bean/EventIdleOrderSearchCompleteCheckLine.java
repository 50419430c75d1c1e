/*
 * Serializable message with three public shipping Strings. The constructor takes them in the order
 * code, code_1, company, which is not the order the fields are declared in.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;

public class EventIdleOrderSearchCompleteCheckLine implements Serializable{
	public String shipping_code;
	public String shipping_company;
	public String shipping_code_1;

	public EventIdleOrderSearchCompleteCheckLine(String shipping_code_, String shipping_code_1_, String shipping_company_) {
		shipping_code = shipping_code_;
		shipping_code_1 = shipping_code_1_;
		shipping_company = shipping_company_;
	}
}
