package com.brinevik.cmdm.apiservice.my;

import com.brinevik.cmdm.entity.base.BaseBean;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.my.bookself.HistoryList;
import com.brinevik.cmdm.entity.my.bookself.ValidityList;

import java.util.Date;
import java.util.List;
import java.util.Map;

import retrofit2.http.ApiName;
import retrofit2.http.JsonField;

import rx.Observable;

/**
 * 书架接口
 */
public interface HistoryApiService {


    /**
     * 同步阅读记录到服务器
     */
    @ApiName("saveHistoryInServer")
    Observable<ResponseBean<BaseBean>> saveHistoryInServer(@JsonField("syncList") List<Map<String, Object>> list);

    /**
     * 分页查询观看作品记录
     */
    @ApiName("queryWatchOpusHistory")
    Observable<ResponseBean<HistoryList>> queryWatchOpusHistory(@JsonField("opusType") int opusType, @JsonField("pageNo") int pageNo,
                                                                @JsonField("pageSize") int pageSize);

    /**
     * 删除观看书籍记录
     */
    @ApiName("deleteWatchHistory")
    Observable<ResponseBean<BaseBean>> deleteWatchHistory(@JsonField("opusType") int opusType, @JsonField("list") List<String> list);

    /**
     * 单本同步时长包月阅读记录
     */
    @ApiName("syncSingleCollecHistory")
    Observable<ResponseBean<BaseBean>> syncSingleCollecHistory(@JsonField("opusType") int opusType, @JsonField("hwOpusId") String hwOpusId,
                                                               @JsonField("hwItemId") String hwItemId, @JsonField("watchTime") Date watchTime,
                                                               @JsonField("totalTime") int totalTime, @JsonField("watchProgress") int watchProgress);


    /**
     * 批量验证本地书籍的包月时长是否还有效
     */
    @ApiName("verifiOpusValidity")
    Observable<ResponseBean<ValidityList>> verifiOpusValidity(@JsonField("opusType") int opusType,@JsonField("opusList") List<String> opusList);



}
