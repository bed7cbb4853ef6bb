/*
 * Runnable that calls DataSynchronizationService.executeAllCommands once. It skips the call when
 * the service's commandStore or workHandler is null.
 */
package com.melvenia.business.DataSynchronization;

/**
 * 服务启动30秒后执行一次所有待同步指令（服务已销毁时不再执行）
 */
class DelayedSyncTask implements Runnable {

    private final DataSynchronizationService service;

    DelayedSyncTask(DataSynchronizationService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (service.commandStore != null && service.workHandler != null) {
            DataSynchronizationService.executeAllCommands(service);
        }
    }
}
