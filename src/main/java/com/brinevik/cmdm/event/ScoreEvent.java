/*
 * Has no fields, so subscribers act on its type alone.
 */
package com.brinevik.cmdm.event;

public class ScoreEvent {
}
