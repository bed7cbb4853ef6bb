/*
 * Carries a message note count, fixed at construction and read through getCount.
 */
package com.brinevik.cmdm.event;

public class MessageNoteEvent {
    private int count=0;
    public MessageNoteEvent(int count){
        this.count=count;
    }
    public int getCount(){
        return count;
    }
}
