// Stand-in for the platform's outside protocol library: a paged request around its business params.
package com.ai.bss.infrastructure.protocol;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class RequestParams<T> {

    private Integer pageNumber;
    private Integer pageSize;
    private T businessParams;
}
