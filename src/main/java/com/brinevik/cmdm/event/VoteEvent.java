/*
 * Public mutable holder for a vote's target, counts and opus identifiers, all assigned directly by
 * the sender.
 */
package com.brinevik.cmdm.event;

public class VoteEvent {
    public String targetId;
    public String targetType;
    public int voteCount;
    public int voteValue;
    public String opusId;
    public String hwOpusId;
    public int opusType;
    public int totalVoteNum;
}
