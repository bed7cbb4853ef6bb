package com.brinevik.cmdm.event;

/**
 * A marker with no fields; only its type is matched.
 */
public class RedeemCodeEvent {
}
