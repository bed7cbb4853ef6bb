/*
 * Has no fields, so subscribers react to its type alone.
 */
package com.brinevik.cmdm.event;

public class LaqiyaActiveEvent {
}
