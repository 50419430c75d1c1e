/*
 * An empty class: instances hold no data, and only their type distinguishes them.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;

public class EventLoginDissmiss implements Serializable{ //登录界面消失
}
