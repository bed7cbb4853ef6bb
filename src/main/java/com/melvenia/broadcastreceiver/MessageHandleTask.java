/*
 * Off the main thread, checks the receiver's dataProvider and reports the result to the receiver's
 * handler: MSG_READY at once, or MSG_RETRY after delayMillis.
 */
package com.melvenia.broadcastreceiver;

/**
 * 在后台线程检查收到的消息所需的条件（本地网络），结果交给接收者的 handler：
 * 可用时处理，不可用时稍后重试
 */
class MessageHandleTask implements Runnable {

	private final MessageHandlerReceiver receiver;

	MessageHandleTask(MessageHandlerReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		// A null dataProvider counts as not ready, so it also schedules a retry.
		boolean ready = receiver.dataProvider != null && receiver.dataProvider.check();
		if (ready) {
			receiver.handler.sendEmptyMessage(ReceiverHandler.MSG_READY);
		} else {
			receiver.handler.sendEmptyMessageDelayed(ReceiverHandler.MSG_RETRY, receiver.delayMillis);
		}
	}
}
