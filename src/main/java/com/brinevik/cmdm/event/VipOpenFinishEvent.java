/*
 * Has no fields; receiving it is the whole signal.
 */
package com.brinevik.cmdm.event;

public class VipOpenFinishEvent {
}
