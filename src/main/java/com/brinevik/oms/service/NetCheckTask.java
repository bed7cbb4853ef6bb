/*
 * Wraps NetManageService.checkNetwork in a Runnable so callers can hand the check to a background
 * executor.
 */
package com.brinevik.oms.service;

/**
 * 后台检查当前网络并广播结果
 */
class NetCheckTask implements Runnable {

    private final NetManageService service;

    NetCheckTask(NetManageService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.checkNetwork();
    }
}
