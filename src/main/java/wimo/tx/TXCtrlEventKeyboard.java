/*
 * Converts keyboard events between Android KeyEvent objects and a plain-text "key:value" line
 * format, using scancodes numbered like the USB HID keyboard usage page. createByKeyEvent and
 * toKeyEvent translate between Android key codes and scancodes through the txKeymap table, which
 * covers letters and the top-row digits. serialize writes the public fields as CRLF-terminated
 * lines, and createInstance parses such text back, returning null if the type, the scancode or any
 * number is invalid. createByUser builds a keydown event from a bare scancode.
 */
package wimo.tx;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.KeyEvent;

import java.util.Map;

public class TXCtrlEventKeyboard {

    /* key modifier flags */
    public static final int KMOD_NONE = 0x0000;
    public static final int KMOD_LSHIFT = 0x0001;
    public static final int KMOD_RSHIFT = 0x0002;
    public static final int KMOD_LCTRL = 0x0040;
    public static final int KMOD_RCTRL = 0x0080;
    public static final int KMOD_LALT = 0x0100;
    public static final int KMOD_RALT = 0x0200;
    public static final int KMOD_LGUI = 0x0400;
    public static final int KMOD_RGUI = 0x0800;
    public static final int KMOD_NUM = 0x1000;
    public static final int KMOD_CAPS = 0x2000;
    public static final int KMOD_MODE = 0x4000;

    /* scancodes */
    public static final int KC_StartCode = 0x04;
    public static final int KC_A = 0x04;
    public static final int KC_B = 0x05;
    public static final int KC_C = 0x06;
    public static final int KC_D = 0x07;
    public static final int KC_E = 0x08;
    public static final int KC_F = 0x09;
    public static final int KC_G = 0x0A;
    public static final int KC_H = 0x0B;
    public static final int KC_I = 0x0C;
    public static final int KC_J = 0x0D;
    public static final int KC_K = 0x0E;
    public static final int KC_L = 0x0F;
    public static final int KC_M = 0x10;
    public static final int KC_N = 0x11;
    public static final int KC_O = 0x12;
    public static final int KC_P = 0x13;
    public static final int KC_Q = 0x14;
    public static final int KC_R = 0x15;
    public static final int KC_S = 0x16;
    public static final int KC_T = 0x17;
    public static final int KC_U = 0x18;
    public static final int KC_V = 0x19;
    public static final int KC_W = 0x1a;
    public static final int KC_X = 0x1b;
    public static final int KC_Y = 0x1c;
    public static final int KC_Z = 0x1d;

    public static final int KC_1 = 0x1e;
    public static final int KC_2 = 0x1f;
    public static final int KC_3 = 0x20;
    public static final int KC_4 = 0x21;
    public static final int KC_5 = 0x22;
    public static final int KC_6 = 0x23;
    public static final int KC_7 = 0x24;
    public static final int KC_8 = 0x25;
    public static final int KC_9 = 0x26;
    public static final int KC_0 = 0x27;

    public static final int KC_RETURN = 0x28;
    public static final int KC_ESCAPE = 0x29;
    public static final int KC_BACKSPACE = 0x2a;
    public static final int KC_TAB = 0x2b;
    public static final int KC_SPACE = 0x2c;
    public static final int KC_MINUS = 0x2d;
    public static final int KC_EQUALS = 0x2e;
    public static final int KC_LEFTBRACKET = 0x2f;
    public static final int KC_RIGHTBRACKET = 0x30;
    public static final int KC_BACKSLASH = 0x31;         /* Located at the lower left of the return
					 key on ISO keyboards and at the right end
					 of the QWERTY row on IBM keyboard. */
    public static final int KC_NONUSHASH = 0x32;         /* ISO USB-style HASHMARK/POUND and
						TILDE. */
    public static final int KC_SEMICOLON = 0x33;
    public static final int KC_APOSTROPHE = 0x34;
    public static final int KC_GRAVE = 0x35;         /* Located in the top left corner (on both
					ANSI and ISO keyboards). Produces
					GRAVE/TILDE when pressed in
					isolation. */
    public static final int KC_COMMA = 0x36;
    public static final int KC_PERIOD = 0x37;
    public static final int KC_SLASH = 0x38;

    public static final int KC_CAPSLOCK = 0x39;

    public static final int KC_F1 = 0x3a;
    public static final int KC_F2 = 0x3b;
    public static final int KC_F3 = 0x3c;
    public static final int KC_F4 = 0x3d;
    public static final int KC_F5 = 0x3e;
    public static final int KC_F6 = 0x3f;
    public static final int KC_F7 = 0x40;
    public static final int KC_F8 = 0x41;
    public static final int KC_F9 = 0x42;
    public static final int KC_F10 = 0x43;
    public static final int KC_F11 = 0x44;
    public static final int KC_F12 = 0x45;

    public static final int KC_PRINTSCREEN = 0x46;
    public static final int KC_SCROLLLOCK = 0x47;
    public static final int KC_PAUSE = 0x48;
    public static final int KC_INSERT = 0x49;         /* insert on PC, help on some Mac keyboards
					 (but does send code 73, not 117) */
    public static final int KC_HOME = 0x4a;
    public static final int KC_PAGEUP = 0x4b;
    public static final int KC_DELETE = 0x4c;
    public static final int KC_END = 0x4d;
    public static final int KC_PAGEDOWN = 0x4e;
    public static final int KC_RIGHT = 0x4f;
    public static final int KC_LEFT = 0x50;
    public static final int KC_DOWN = 0x51;
    public static final int KC_UP = 0x52;

    public static final int KC_NUMLOCKCLEAR = 0x53;        /* num lock on PC, clear on Mac keyboards
					 */
    public static final int KC_KP_DIVIDE = 0x54;
    public static final int KC_KP_MULTIPLY = 0x55;
    public static final int KC_KP_MINUS = 0x56;
    public static final int KC_KP_PLUS = 0x57;
    public static final int KC_KP_ENTER = 0x58;
    public static final int KC_KP_1 = 0x59;
    public static final int KC_KP_2 = 0x5a;
    public static final int KC_KP_3 = 0x5b;
    public static final int KC_KP_4 = 0x5c;
    public static final int KC_KP_5 = 0x5d;
    public static final int KC_KP_6 = 0x5e;
    public static final int KC_KP_7 = 0x5f;
    public static final int KC_KP_8 = 0x60;
    public static final int KC_KP_9 = 0x61;
    public static final int KC_KP_0 = 0x62;
    public static final int KC_KP_PERIOD = 0x63;

    public static final int KC_NONUSBACKSLASH = 0x64;        /* This is the additional key
						that ISO keyboards have over ANSI ones,
						located between left shift and Y. */
    public static final int KC_APPLICATION = 0x65;        /* windows contextual menu, compose */
    public static final int KC_POWER = 0x66;         /* The USB document says this is a status
					  flag, not a physical key - but some
					  Mac keyboards do have a power key. */
    public static final int KC_KP_EQUALS = 0x67;
    public static final int KC_F13 = 0x68;
    public static final int KC_F14 = 0x69;
    public static final int KC_F15 = 0x6a;
    public static final int KC_F16 = 0x6b;
    public static final int KC_F17 = 0x6c;
    public static final int KC_F18 = 0x6d;
    public static final int KC_F19 = 0x6e;
    public static final int KC_F20 = 0x6f;
    public static final int KC_F21 = 0x70;
    public static final int KC_F22 = 0x71;
    public static final int KC_F23 = 0x72;
    public static final int KC_F24 = 0x73;
    public static final int KC_EXECUTE = 0x74;
    public static final int KC_HELP = 0x75;        /* AL Integrated Help Center */
    public static final int KC_MENU = 0x76;        /* Menu (show menu) */
    public static final int KC_SELECT = 0x77;
    public static final int KC_STOP = 0x78;        /* AC Stop */
    public static final int KC_AGAIN = 0x79;        /* AC Redo/Repeat */
    public static final int KC_UNDO = 0x7a;        /* AC Undo */
    public static final int KC_CUT = 0x7b;        /* AC Cut */
    public static final int KC_COPY = 0x7c;        /* AC Copy */
    public static final int KC_PASTE = 0x7d;        /* AC Paste */
    public static final int KC_FIND = 0x7e;        /* AC Find */
    public static final int KC_MUTE = 0x7f;        /* AC Mute */
    public static final int KC_VOLUMEUP = 0x80;        /* AC Volume Up */
    public static final int KC_VOLUMEDOWN = 0x81;        /* AC Volume Down */
    public static final int KC_KP_COMMA = 0x85;
    public static final int KC_KP_EQUALSAS400 = 0x86;
    public static final int KC_INTERNATIONAL1 = 0x87;        /* used on Asian keyboards, see
							footnotes in USB doc */
    public static final int KC_INTERNATIONAL2 = 0x88;
    public static final int KC_INTERNATIONAL3 = 0x89;        /* Yen */
    public static final int KC_INTERNATIONAL4 = 0x8a;
    public static final int KC_INTERNATIONAL5 = 0x8b;
    public static final int KC_INTERNATIONAL6 = 0x8c;
    public static final int KC_INTERNATIONAL7 = 0x8d;
    public static final int KC_INTERNATIONAL8 = 0x8e;
    public static final int KC_INTERNATIONAL9 = 0x8f;
    public static final int KC_LANG1 = 0x90;        /* Hangul/English toggle */
    public static final int KC_LANG2 = 0x91;        /* Hanja conversion */
    public static final int KC_LANG3 = 0x92;        /* Katakana */
    public static final int KC_LANG4 = 0x93;        /* Hiragana */
    public static final int KC_LANG5 = 0x94;        /* Zenkaku/Hankaku */
    public static final int KC_LANG6 = 0x95;        /* reserved */
    public static final int KC_LANG7 = 0x96;        /* reserved */
    public static final int KC_LANG8 = 0x97;        /* reserved */
    public static final int KC_LANG9 = 0x98;        /* reserved */

    public static final int KC_ALTERASE = 0x99;        /* Erase-Eaze */
    public static final int KC_SYSREQ = 0x9a;
    public static final int KC_CANCEL = 0x9b;        /* AC Cancel */
    public static final int KC_CLEAR = 0x9c;
    public static final int KC_PRIOR = 0x9d;
    public static final int KC_RETURN2 = 0x9e;
    public static final int KC_SEPARATOR = 0x9f;
    public static final int KC_OUT = 0xa0;
    public static final int KC_OPER = 0xa1;
    public static final int KC_CLEARAGAIN = 0xa2;
    public static final int KC_CRSEL = 0xa3;
    public static final int KC_EXSEL = 0xa4;

    public static final int KC_KP_00 = 0xb0;
    public static final int KC_KP_000 = 0xb1;
    public static final int KC_THOUSANDSSEPARATOR = 0xb2;
    public static final int KC_DECIMALSEPARATOR = 0xb3;
    public static final int KC_CURRENCYUNIT = 0xb4;
    public static final int KC_CURRENCYSUBUNIT = 0xb5;
    public static final int KC_KP_LEFTPAREN = 0xb6;
    public static final int KC_KP_RIGHTPAREN = 0xb7;
    public static final int KC_KP_LEFTBRACE = 0xb8;
    public static final int KC_KP_RIGHTBRACE = 0xb9;
    public static final int KC_KP_TAB = 0xba;
    public static final int KC_KP_BACKSPACE = 0xbb;
    public static final int KC_KP_A = 0xbc;
    public static final int KC_KP_B = 0xbd;
    public static final int KC_KP_C = 0xbe;
    public static final int KC_KP_D = 0xbf;
    public static final int KC_KP_E = 0xc0;
    public static final int KC_KP_F = 0xc1;
    public static final int KC_KP_XOR = 0xc2;
    public static final int KC_KP_POWER = 0xc3;
    public static final int KC_KP_PERCENT = 0xc4;
    public static final int KC_KP_LESS = 0xc5;
    public static final int KC_KP_GREATER = 0xc6;
    public static final int KC_KP_AMPERSAND = 0xc7;
    public static final int KC_KP_DBLAMPERSAND = 0xc8;
    public static final int KC_KP_VERTICALBAR = 0xc9;
    public static final int KC_KP_DBLVERTICALBAR = 0xca;
    public static final int KC_KP_COLON = 0xcb;
    public static final int KC_KP_HASH = 0xcc;
    public static final int KC_KP_SPACE = 0xcd;
    public static final int KC_KP_AT = 0xce;
    public static final int KC_KP_EXCLAM = 0xcf;
    public static final int KC_KP_MEMSTORE = 0xd0;
    public static final int KC_KP_MEMRECALL = 0xd1;
    public static final int KC_KP_MEMCLEAR = 0xd2;
    public static final int KC_KP_MEMADD = 0xd3;
    public static final int KC_KP_MEMSUBTRACT = 0xd4;
    public static final int KC_KP_MEMMULTIPLY = 0xd5;
    public static final int KC_KP_MEMDIVIDE = 0xd6;
    public static final int KC_KP_PLUSMINUS = 0xd7;
    public static final int KC_KP_CLEAR = 0xd8;
    public static final int KC_KP_CLEARENTRY = 0xd9;
    public static final int KC_KP_BINARY = 0xda;
    public static final int KC_KP_OCTAL = 0xdb;
    public static final int KC_KP_DECIMAL = 0xdc;
    public static final int KC_KP_HEXADECIMAL = 0xdd;

    public static final int KC_LCTRL = 0xe0;
    public static final int KC_LSHIFT = 0xe1;
    public static final int KC_LALT = 0xe2;        /* alt, option */
    public static final int KC_LGUI = 0xe3;        /* windows, command (apple), meta */
    public static final int KC_RCTRL = 0xe4;
    public static final int KC_RSHIFT = 0xe5;
    public static final int KC_RALT = 0xe6;        /* alt gr, option */
    public static final int KC_RGUI = 0xe7;        /* windows, command (apple), meta */

    /**
     * Values from here on exceed 0xFF, so scancodes do not fit in one byte.
     */
    public static final int KC_MODE = 0x0101;        /* has a matching KMOD_MODE modifier flag */

      /*
       * Usage page 0x0C
       *
       * These values are mapped from usage page 0x0C (USB consumer page).
       *
       * There are way more keys in the spec than we can represent in the
       * current scancode range, so pick the ones that commonly come up in
       * real world usage.
       */
    public static final int KC_AUDIONEXT = 0x0102;
    public static final int KC_AUDIOPREV = 0x0103;
    public static final int KC_AUDIOSTOP = 0x0104;
    public static final int KC_AUDIOPLAY = 0x0105;
    public static final int KC_AUDIOMUTE = 0x0106;
    public static final int KC_MEDIASELECT = 0x0107;
    public static final int KC_WWW = 0x0108;        /* AL Internet Browser */
    public static final int KC_MAIL = 0x0109;
    public static final int KC_CALCULATOR = 0x010A;        /* AL Calculator */
    public static final int KC_COMPUTER = 0x010B;
    public static final int KC_AC_SEARCH = 0x010C;        /* AC Search */
    public static final int KC_AC_HOME = 0x010D;        /* AC Home */
    public static final int KC_AC_BACK = 0x010E;        /* AC Back */
    public static final int KC_AC_FORWARD = 0x010F;        /* AC Forward */
    public static final int KC_AC_STOP = 0x0110;        /* AC Stop */
    public static final int KC_AC_REFRESH = 0x0111;        /* AC Refresh */
    public static final int KC_AC_BOOKMARKS = 0x0112;

      /*
       * Additional keys
       *
       * These are keys that don't fit anywhere else in the USB usage pages above.
       */
    public static final int KC_BRIGHTNESSDOWN = 0x0113;
    public static final int KC_BRIGHTNESSUP = 0x0114;
    public static final int KC_DISPLAYSWITCH = 0x0115;        /* display mirroring/dual display
					 switch, video mode switch */
    public static final int KC_KBDILLUMTOGGLE = 0x0116;
    public static final int KC_KBDILLUMDOWN = 0x0117;
    public static final int KC_KBDILLUMUP = 0x0118;
    public static final int KC_EJECT = 0x0119;
    public static final int KC_SLEEP = 0x011A;

    public static final int KC_APP1 = 0x011B;
    public static final int KC_APP2 = 0x011C;
    /**
     * Same value as KC_APP2, so the last defined scancode is still inside the range that
     * createInstance accepts.
     */
    public static final int KC_EndCode = 0x011C;

    /* keyboard event: keydown (768) or keyup (769) */
    public int type;
    /**
     * Milliseconds narrowed to int from KeyEvent.getEventTime() by createByKeyEvent.
     */
    public int timestamp;
    public int state;
    public int windowID;
    /**
     * Holds a scancode (a KC_ value), not an Android key code; it is written and read under the
     * "scancode" key.
     */
    public int keycode;
    public int repeat;
    /**
     * Written as-is from KeyEvent.getModifiers() by createByKeyEvent and by the "mod" line in
     * createInstance; the KMOD_ flags are never applied to it here.
     */
    public int mod;
    /**
     * Holds the text from the last serialize call; nothing else in this class reads it.
     */
    private String mSerializedStr;
    static final String TAG = "TXCtrlEventKeyboard";

    /**
     * Each row pairs a running index (0..35) with a scancode and an Android key code: the middle
     * values match KC_A..KC_Z and KC_1..KC_0, and the last values match KeyEvent.KEYCODE_A
     * (29)..KEYCODE_Z (54) and KEYCODE_1 (8)..KEYCODE_9 (16), KEYCODE_0 (7). Both conversions
     * search it linearly and take the first match, so keys outside these 36 have no translation.
     */
    static ATXKeyMap[] txKeymap = {
            new ATXKeyMap(0, 4, 29),
            new ATXKeyMap(1, 5, 30),
            new ATXKeyMap(2, 6, 31),
            new ATXKeyMap(3, 7, 32),
            new ATXKeyMap(4, 8, 33),
            new ATXKeyMap(5, 9, 34),
            new ATXKeyMap(6, 10, 35),
            new ATXKeyMap(7, 11, 36),
            new ATXKeyMap(8, 12, 37),
            new ATXKeyMap(9, 13, 38),
            new ATXKeyMap(10, 14, 39),
            new ATXKeyMap(11, 15, 40),
            new ATXKeyMap(12, 16, 41),
            new ATXKeyMap(13, 17, 42),
            new ATXKeyMap(14, 18, 43),
            new ATXKeyMap(15, 19, 44),
            new ATXKeyMap(16, 20, 45),
            new ATXKeyMap(17, 21, 46),
            new ATXKeyMap(18, 22, 47),
            new ATXKeyMap(19, 23, 48),
            new ATXKeyMap(20, 24, 49),
            new ATXKeyMap(21, 25, 50),//v
            new ATXKeyMap(22, 26, 51),
            new ATXKeyMap(23, 27, 52),
            new ATXKeyMap(24, 28, 53),
            new ATXKeyMap(25, 29, 54),//z

            new ATXKeyMap(26, 30, 8),//1
            new ATXKeyMap(27, 31, 9),//2
            new ATXKeyMap(28, 32, 10),//3
            new ATXKeyMap(29, 33, 11),//4
            new ATXKeyMap(30, 34, 12),//5
            new ATXKeyMap(31, 35, 13),//6
            new ATXKeyMap(32, 36, 14),//7
            new ATXKeyMap(33, 37, 15),//8
            new ATXKeyMap(34, 38, 16),//9
            new ATXKeyMap(35, 39, 7),//0
    };

    /**
     * Produces one "name:value\r\n" line per field, e.g. a keydown of A with every other field
     * zero gives
     * "type:768\r\ntimestamp:0\r\nwindowID:0\r\nstate:0\r\nrepeat:0\r\nscancode:4\r\nmod:0\r\n".
     * createInstance reads every line except state, so state comes back as 0 after a round trip.
     */
    public String serialize() {
        mSerializedStr = "type:" + type + "\r\n" +
                "timestamp:" + timestamp + "\r\n" +
                "windowID:" + windowID + "\r\n" +
                "state:" + state + "\r\n" +
                "repeat:" + repeat + "\r\n" +
                "scancode:" + keycode + "\r\n" +
                "mod:" + mod + "\r\n";


        return mSerializedStr;
    }

    /**
     * Builds an Android KeyEvent carrying only an action and a key code; timestamp, repeat and mod
     * are not passed on.
     */
    public KeyEvent toKeyEvent() {
        // Any type other than 769 ends up as ACTION_DOWN, including 0 or values rejected by
        // createInstance.
        int action = KeyEvent.ACTION_DOWN;
        if (type == 768) {

            action = KeyEvent.ACTION_DOWN;
        }
        if (type == 769) {
            action = KeyEvent.ACTION_UP;

        }
        // Stays KEYCODE_UNKNOWN when the scancode is not in txKeymap, e.g. KC_F1 (0x3a) or
        // KC_RETURN (0x28).
        int kc = KeyEvent.KEYCODE_UNKNOWN;
        for (int i = 0; i < txKeymap.length; i++) {
            // Example: keycode 0x04 (KC_A) matches the first row and yields 29 (KEYCODE_A); 0x27
            // (KC_0) matches the last row and yields 7.
            if (txKeymap[i].getScancode() == this.keycode) {
                kc = txKeymap[i].getKeycode();
                break;
            }
        }
        KeyEvent event = new KeyEvent(action, kc);
        return event;
    }

    /**
     * Builds a keydown event (768) carrying the given scancode with every other field zero; the
     * scancode is stored without a range check.
     */
    public static TXCtrlEventKeyboard createByUser(int type, int keycode) {
        TXCtrlEventKeyboard txke = new TXCtrlEventKeyboard();
        txke.type = 768;
        txke.timestamp = 0;
        txke.state = 0;
        txke.windowID = 0;
        txke.keycode = keycode;
        txke.repeat = 0;
        txke.mod = 0;
        return txke;
    }

    /**
     * Suppresses lint's API-level check for the KeyEvent calls below, such as getModifiers.
     */
    @SuppressLint("NewApi")
    public static TXCtrlEventKeyboard createByKeyEvent(KeyEvent kevent) {
        TXCtrlEventKeyboard txke = new TXCtrlEventKeyboard();

        // Only ACTION_DOWN and ACTION_UP set the type; other actions (e.g. ACTION_MULTIPLE) leave
        // it 0, which createInstance would reject after a serialize round trip.
        int action = kevent.getAction();
        if (action == KeyEvent.ACTION_DOWN) {
            txke.type = 768;
        }
        if (action == KeyEvent.ACTION_UP) {
            txke.type = 769;

        }

        // The long uptime in milliseconds is cast to int, so only its low 32 bits are kept.
        txke.timestamp = (int) kevent.getEventTime();
        // Marked -1 here, unlike createByUser and createInstance, which default windowID to 0.
        txke.windowID = -1;
        // Reverse lookup of toKeyEvent: KEYCODE_A (29) gives scancode 4. With no match keycode
        // stays 0, which is below KC_StartCode, so the text from serialize would fail
        // createInstance's range check.
        for (int i = 0; i < txKeymap.length; i++) {
            if (txKeymap[i].getKeycode() == kevent.getKeyCode()) {
                txke.keycode = txKeymap[i].getScancode();
                break;
            }
        }
        txke.repeat = kevent.getRepeatCount();
        txke.mod = kevent.getModifiers();
        return txke;
    }

    /**
     * Parses text of the form serialize writes and returns null when nothing could be parsed, when
     * "type" is missing or is not 768/769, when "scancode" is missing or out of range, or when any
     * present number fails Integer.parseInt. Missing timestamp, windowID, repeat or mod default to
     * 0; "state" is never read.
     */
    public static TXCtrlEventKeyboard createInstance(String serialized) {
        TXCtrlEventKeyboard txke = null;
        Map<String, String> map = TXCtrlEventUtils.parseParams(serialized);
        // An empty map skips object creation entirely, so the method returns the initial null.
        if (map.size() > 0) {
            txke = new TXCtrlEventKeyboard();
            try {
                if (map.containsKey("type")) {
                    int type = Integer.parseInt(map.get("type"));
                    if ((type == 768) || (type == 769)) {
                        txke.type = type;

                        if (map.containsKey("timestamp"))
                            txke.timestamp = Integer.parseInt(map.get("timestamp"));
                        else
                            txke.timestamp = 0;

                        if (map.containsKey("windowID"))
                            txke.windowID = Integer.parseInt(map.get("windowID"));
                        else
                            txke.windowID = 0;
                        if (map.containsKey("repeat"))
                            txke.repeat = Integer.parseInt(map.get("repeat"));
                        else
                            txke.repeat = 0;
                        if (map.containsKey("scancode")) {
                            int kc = Integer.parseInt(map.get("scancode"));
                            // Accepts 4..284 inclusive, e.g. "scancode:3" or "scancode:285" yields
                            // null after logging.
                            if ((kc >= KC_StartCode) && (kc <= KC_EndCode)) {
                                txke.keycode = kc;
                                // mod is parsed only after the scancode passes, so a bad mod value
                                // with a good scancode still throws into the catch below.
                                if (map.containsKey("mod"))
                                    txke.mod = Integer.parseInt(map.get("mod"));
                                else
                                    txke.mod = 0;

                            } else {
                                Log.e(TAG, "keycode out of range, current: " + kc);
                                txke = null;
                            }
                        } else {
                            txke = null;
                            Log.d(TAG, "can't find scancode");
                        }
                    } else {
                        Log.e(TAG, "type must be keydown or keyup, current: " + type);
                        txke = null;
                    }
                } else
                    txke = null;
            } catch (NumberFormatException e) {
                Log.d(TAG, "failed to parse: e:" + e.getMessage());
                // Any malformed number, such as "repeat:abc" or a value beyond int range, discards
                // the partly filled object.
                txke = null;
            }
        }
        return txke;
    }
}
