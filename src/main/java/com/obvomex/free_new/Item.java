/*
 * Holds one static flag shared process-wide; it is false until setExist changes it.
 */
package com.obvomex.free_new;

public class Item {
	private static boolean isExist = false;

    public static boolean getExist() {
        return isExist;
    }

    public static void setExist(boolean Exist) {
        isExist = Exist;
    }
}
