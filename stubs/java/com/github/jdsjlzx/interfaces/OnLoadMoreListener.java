// Small stand-in for the LRecyclerView library, written for this project (not the vendor's code).
package com.github.jdsjlzx.interfaces;

public interface OnLoadMoreListener {
    void onLoadMore();
}
