package com.weibo.renren.view;

/**
 * Shows the button image that matches the sign-in state.
 */
final class RefreshImageRunnable implements Runnable {
	private final ConnectButton button;

	RefreshImageRunnable(ConnectButton button) {
		this.button = button;
	}

	@Override
	public void run() {
		button.refreshImage();
	}
}
