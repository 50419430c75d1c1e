package com.rentator.zhende.bean;

/**
 * 公共信息中的 android 节点 (PublicData.android)。
 * No code reads any of its values yet, so it declares no fields.
 */
public class AndroidInfor {
}
