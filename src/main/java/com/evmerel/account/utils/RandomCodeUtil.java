/*
 * Builds short random codes from digits and ASCII letters using one shared SecureRandom.
 */
package com.evmerel.account.utils;

import java.security.SecureRandom;

public class RandomCodeUtil {

    private static final SecureRandom RANDOM = new SecureRandom();

    private final static int NUM_0 = 0;
    private final static int NUM_1 = 1;


    /**
     * 产生随机字母或数字
     */
    public static String getRandomChar() {
        String ranNum = "";
        // Each draw first picks a class with chance one in three: 0 gives 'A'-'Z' (65 plus 0-25),
        // 1 gives 'a'-'z' (97 plus 0-25), 2 gives a digit 0-9.
        switch (RANDOM.nextInt(3)) {
            case NUM_0:
                ranNum = String.valueOf((char) (RANDOM.nextInt(26) + 65));
                break;
            case NUM_1:
                ranNum = String.valueOf((char) (RANDOM.nextInt(26) + 97));
                break;
            default:
                ranNum = String.valueOf(RANDOM.nextInt(10));
                break;
        }
        return ranNum;
    }


    /**
     * Six independent draws give a six-character code such as "a7Qx0B".
     */
    public static String getSixRandomCode() {
        String result = "";
        for (int i = 0; i < 6; i++) {
            result += getRandomChar();
        }
        return result;
    }
}
