/*
 * Has no fields, so every instance is alike and only the type conveys anything.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;

public class EventIdleGoodsUpdate implements Serializable{ //闲置宝贝发布或编辑完成
}
