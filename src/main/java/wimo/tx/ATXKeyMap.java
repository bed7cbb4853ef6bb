package wimo.tx;

/**
 * One row of the remote keyboard's key table: its place in the table, the scancode sent to the
 * sink (TXCtrlEventKeyboard.KC_*) and the Android KeyEvent key code it stands for.
 */
public class ATXKeyMap {

    private int index;

    private int scancode;

    private int keycode;

    public ATXKeyMap(int index, int scancode, int keycode) {
        this.index = index;
        this.scancode = scancode;
        this.keycode = keycode;
    }

    public int getIndex() {
        return index;
    }

    public int getScancode() {
        return scancode;
    }

    public int getKeycode() {
        return keycode;
    }
}
