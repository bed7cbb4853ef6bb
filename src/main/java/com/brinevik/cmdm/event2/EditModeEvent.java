/*
 * Carries an edit-mode on or off flag, held in the public editMode field set at construction.
 */
package com.brinevik.cmdm.event2;

public class EditModeEvent {
    public EditModeEvent(boolean edit) {
        editMode = edit;
    }

    public boolean editMode;
}
