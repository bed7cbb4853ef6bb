/*
 * A single callback that loads the page at pageIndex for requestId.
 */
package com.brinevik.framwork;

/**
 * 分页列表的异步加载接口：列表滚动到需要下一页时按请求id和页码加载
 */
public interface AsyncDataLoader {

	void loadData(int requestId, String pageIndex);
}
