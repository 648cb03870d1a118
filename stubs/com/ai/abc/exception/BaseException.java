// Stand-in for the platform's outside exception library: a business error with an optional code.
package com.ai.abc.exception;

public class BaseException extends RuntimeException {

    private final String code;

    public BaseException(String message) {
        this(null, message);
    }

    public BaseException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
