/*
 * Small stand-in for the TakePhoto library (com.jph.takephoto), written for this project
 * (not the library's code).
 */
package com.jph.takephoto.permission;

/**
 * Asked before a TakePhoto call that needs runtime permissions; the call goes on only when the
 * answer is GRANTED or NOT_NEED.
 */
public interface a {

    PermissionManager.TPermissionType a(com.jph.takephoto.model.a invokeParam);
}
