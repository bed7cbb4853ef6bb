/*
 * Runnable that syncs one data type by passing syncId as a one-element array to
 * DataSynchronizationService.fetchRemoteData.
 */
package com.melvenia.business.DataSynchronization;

/**
 * 同步一类数据（一个频道的收藏、书签……）
 */
class ChannelSyncTask implements Runnable {

    private final DataSynchronizationService service;
    private final int syncId;

    ChannelSyncTask(DataSynchronizationService service, int syncId) {
        this.service = service;
        this.syncId = syncId;
    }

    @Override
    public void run() {
        DataSynchronizationService.fetchRemoteData(service, new int[]{syncId});
    }
}
