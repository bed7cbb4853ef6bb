/*
 * Declares the search hot-word hint call and the paged, gzip-marked opus hint search.
 */
package com.brinevik.cmdm.apiservice.search;

import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.find.FindHotWordBean;
import com.brinevik.cmdm.entity.find.search.SearchList;

import retrofit2.http.ApiName;
import retrofit2.http.JsonField;

import rx.Observable;

public interface SearchApiService {

    /**
     * Takes no fields and yields FindHotWordBean.
     */
    @ApiName("hintHotword")
    Observable<ResponseBean<FindHotWordBean>> hintHotword();

    /**
     * hintType is passed through as a string, and pageNo and pageSize page the SearchList result.
     */
    @ApiName(value = "hintOpus", useGzip = true)
    Observable<ResponseBean<SearchList>> hintOpus(@JsonField("hintKey") String hintKey, @JsonField("hintType") String hintType, @JsonField("pageNo") int pageNo, @JsonField("pageSize") int pageSize);

}
