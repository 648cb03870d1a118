// Stand-in for the platform's outside protocol library: a page request and the total it found.
package com.ai.bss.infrastructure.protocol;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PageInfo {

    private int pageNumber;
    private int pageSize;
    private long totalNumber;

    public PageInfo(int pageNumber, int pageSize) {
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
    }
}
