/*
 * Exposes custom permission names as string constants in a nested class, read as
 * Manifest.permission.NAME.
 */
package com.rentator.zhende;

public final class Manifest {
    public static final class permission {
        /**
         * Compile-time constants, so callers inline these values.
         */
        public static final String C2D_MESSAGE="com.hyphenate.chatuidemo.permission.C2D_MESSAGE";
        public static final String MIPUSH_RECEIVE="com.hyphenate.chatuidemo.permission.MIPUSH_RECEIVE";
        public static final String zhende="baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.rentator.zhende";
    }
}
