/*
 * Declares no fields or methods, so it carries no state or behaviour.
 */
package com.melvenia.android.model.bean;

public class CaiyinConverter {
}
