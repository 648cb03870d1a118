// Stand-in for the platform's outside protocol library: the JSON envelope of every answer.
package com.ai.bss.infrastructure.protocol;

import lombok.Getter;

@Getter
public class ResponseResult {

    private final boolean success;
    private final String message;
    private final Long total;
    private final Object data;

    private ResponseResult(boolean success, String message, Long total, Object data) {
        this.success = success;
        this.message = message;
        this.total = total;
        this.data = data;
    }

    public static ResponseResult sucess() {
        return new ResponseResult(true, null, null, null);
    }

    public static ResponseResult sucess(Object data) {
        return new ResponseResult(true, null, null, data);
    }

    public static ResponseResult sucess(long total, Object data) {
        return new ResponseResult(true, null, total, data);
    }

    public static ResponseResult error(String message) {
        return new ResponseResult(false, message, null, null);
    }
}
