/*
 * Carries no data, so its type alone serves as the signal.
 */
package com.brinevik.cmdm.event;

public class CampaignEvent {
}
