/*
 * Callback for an order or authorization attempt, with one method for success and one for failure.
 */
package com.melvenia.logic.order;

/**
 * 订购（鉴权）的结果
 */
public interface OrderListener {

	void onSuccess();

	void onFailure();
}
