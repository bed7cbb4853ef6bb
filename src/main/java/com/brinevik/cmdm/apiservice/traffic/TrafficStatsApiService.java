package com.brinevik.cmdm.apiservice.traffic;

import com.brinevik.cmdm.entity.base.ResponseBean;

import retrofit2.http.ApiName;
import retrofit2.http.JsonField;

import rx.Observable;

/**
 * 流量统计服务请求接口
 */
public interface TrafficStatsApiService {
    /**
     * 上报流量统计日志
     *
     * @param scenesType     流量使用场景
     * @param rxBytes        接收字节数
     * @param rxPackets      接收数据包数
     * @param txBytes        发送字节数
     * @param txPackets      发送数据包数
     * @param totalBytes     统计时间内总字节数
     * @param totalPackets   统计特定应用的总的数据包数
     * @param network_type   网络类型（3g/wi-fi）
     * @param startTimestamp 起始时间
     * @param endTimestamp   终止时间
     * @param opusType       作品类型
     */
    @ApiName(value = "flowControlLog", initBootConfig = false)
    Observable<ResponseBean> flowControlLog(@JsonField("scenesType") int scenesType,
                                            @JsonField("rxBytes") Long rxBytes,
                                            @JsonField("rxPackets") Long rxPackets,
                                            @JsonField("txBytes") Long txBytes,
                                            @JsonField("txPackets") Long txPackets,
                                            @JsonField("totalBytes") Long totalBytes,
                                            @JsonField("totalPackets") Long totalPackets,
                                            @JsonField("networkType") int network_type,
                                            @JsonField("startTimestamp") Long startTimestamp,
                                            @JsonField("endTimestamp") Long endTimestamp,
                                            @JsonField("opusType") int opusType,
                                            @JsonField("hwOpusId") String hwOpusId,
                                            @JsonField("hwItemId") String hwItemId,
                                            @JsonField("playUrl") String playUrl
    );
}
