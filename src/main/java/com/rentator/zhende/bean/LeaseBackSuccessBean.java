/*
 * Empty type with no fields or methods; it carries no data.
 */
package com.rentator.zhende.bean;

public class LeaseBackSuccessBean {
}
