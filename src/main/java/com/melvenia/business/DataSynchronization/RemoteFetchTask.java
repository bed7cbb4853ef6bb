/*
 * Runnable that hands its array of data-type ids to DataSynchronizationService.fetchRemoteData;
 * the array is held as given, not copied.
 */
package com.melvenia.business.DataSynchronization;

/**
 * 取服务器上的多类数据并存到本地，完成后广播结果
 */
class RemoteFetchTask implements Runnable {

    private final DataSynchronizationService service;
    private final int[] ids;

    RemoteFetchTask(DataSynchronizationService service, int[] ids) {
        this.service = service;
        this.ids = ids;
    }

    @Override
    public void run() {
        DataSynchronizationService.fetchRemoteData(service, ids);
    }
}
