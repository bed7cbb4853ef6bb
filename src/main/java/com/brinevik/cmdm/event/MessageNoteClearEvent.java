/*
 * Has no fields, so posting it is the whole message.
 */
package com.brinevik.cmdm.event;

public class MessageNoteClearEvent {

}
