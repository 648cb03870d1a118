// Stand-in for the platform's outside web library: answers a BaseException thrown by a handler
// marked @EnableMethodBaseException with ResponseResult.error(message).
package com.ai.bss.infrastructure.annotations;

import com.ai.abc.exception.BaseException;
import com.ai.bss.infrastructure.protocol.ResponseResult;

import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;
import org.springframework.web.method.HandlerMethod;

@RestControllerAdvice
public class MethodBaseExceptionAdvice {

    @ExceptionHandler(BaseException.class)
    public ResponseResult handle(BaseException e, HandlerMethod handlerMethod) {
        if (!handlerMethod.hasMethodAnnotation(EnableMethodBaseException.class)) {
            throw e;
        }
        return ResponseResult.error(e.getMessage());
    }
}
