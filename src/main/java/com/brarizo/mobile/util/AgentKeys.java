package com.brarizo.mobile.util;

import java.security.MessageDigest;

/**
 * 代理使用的密钥常量及摘要工具。
 * <p>
 * The keys are kept scrambled; {@link #unscramble} turns them back (reverse the characters and
 * flip the low three bits of each). The request key is four KEY_CHAR values followed by four
 * KEY_CODE characters.
 */
public final class AgentKeys {

    public static final int KEY_CHAR_1 = 76;
    public static final int KEY_CHAR_2 = 102;
    public static final int KEY_CHAR_3 = 48;
    public static final int KEY_CHAR_4 = 67;

    public static final char KEY_CODE_1 = 'i';
    public static final char KEY_CODE_2 = '4';
    public static final char KEY_CODE_3 = 'o';
    public static final char KEY_CODE_4 = '}';

    public static final char[] ENCODED_SECRET = {'1', 'c', '3', 'd', '>', 'f', '5', 'b', '7', 'a', '0', 'e'};

    /** The agent's built-in secret, set from ENCODED_SECRET when the agent starts. */
    public static String secretKey;

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    public static String unscramble(String scrambled) {
        if (scrambled == null) {
            return null;
        }
        int n = scrambled.length();
        char[] out = new char[n];
        for (int i = 0; i < n; i++) {
            out[i] = (char) (scrambled.charAt(n - 1 - i) ^ 0x07);
        }
        return new String(out);
    }

    /**
     * MD5 of the UTF-8 bytes as 32 lowercase hex characters; "" for null input or on failure.
     */
    public static String digest(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] md = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            char[] out = new char[md.length * 2];
            for (int i = 0; i < md.length; i++) {
                out[i * 2] = HEX[(md[i] >> 4) & 0x0f];
                out[i * 2 + 1] = HEX[md[i] & 0x0f];
            }
            return new String(out);
        } catch (Exception e) {
            Logger.logException(e, "%s catch error", e.toString());
        }
        return "";
    }
}
