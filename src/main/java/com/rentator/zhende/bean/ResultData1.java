/*
 * Generic result wrapper with error fields, a success flag and a typed payload.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;

public class ResultData1<T> implements Serializable {

    public String errCode;

    public String errMessage;

    public String msg;

    public boolean success;

    public T data;
}
