// Stand-in for the platform's outside web library: on a handler method, a BaseException that it
// throws comes back as ResponseResult.error (see MethodBaseExceptionAdvice).
package com.ai.bss.infrastructure.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface EnableMethodBaseException {
}
