// Stand-in for the platform's outside utility library: string checks.
package com.ai.bss.infrastructure.util;

public class CommonUtils {

    public static boolean isInteger(String str) {
        return str != null && str.matches("^-?[0-9]+$");
    }

    public static boolean isLetterOrDigit(String str) {
        return str != null && str.matches("^[a-zA-Z0-9]+$");
    }
}
