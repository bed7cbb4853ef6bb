/*
 * Converts single-touch Android MotionEvents to and from mouse-button events, typed 1025 for
 * button down and 1026 for button up, and to the same CRLF-terminated "key:value" text used for
 * keyboard events. createByButtonEvent copies action, time and coordinates; serialize writes every
 * field; createInstance parses text back and returns null on a bad type, missing coordinates or an
 * unparsable number.
 */
package wimo.tx;

import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;

import java.util.Map;

public class TXCtrlEventMouseButton
{
    /* TXCtrlEventMouseButton, mouse button down (1025) or up (1026) */
	public int type;
	public int timestamp;
	public int windowID;
	public int which;
	public int button;  /**< The mouse button index */
    public int state;  /**< 1 when pressed, 0 when released */
	public int x;
	public int y;
	private String mSerializedStr;
	static final String TAG = "TXCtrlEventMouseButton";
	
	public String serialize()
	{
		mSerializedStr = "type:" 	+ type 		+ "\r\n" +
						 "timestamp:" 	+ timestamp	+ "\r\n" +
						 "windowID:"	+ windowID	+ "\r\n" +
						 "which:"		+ which		+ "\r\n" +
						 "button:"		+ button	+ "\r\n" +
						 "state:"		+ state		+ "\r\n" +
						 "x:"			+ x			+ "\r\n" +
						 "y:"			+ y			+ "\r\n";
		
		return mSerializedStr;
	}

    /**
     * Uses the current uptime as both down time and event time, so the stored timestamp is not
     * carried over; any type other than 1026 becomes ACTION_DOWN.
     */
    public MotionEvent toMotionEvent() {
        long now = SystemClock.uptimeMillis();
        int action = MotionEvent.ACTION_DOWN;
        if (type == 1025) {
            action = MotionEvent.ACTION_DOWN;
        }
        if (type == 1026) {
            action = MotionEvent.ACTION_UP;

        }
        MotionEvent ae = MotionEvent.obtain(now, now, action, x, y, 0);
        return ae;
    }

    public static TXCtrlEventMouseButton createByButtonEvent(MotionEvent kevent)
	{
		TXCtrlEventMouseButton txmbe = new TXCtrlEventMouseButton();
        // Actions other than down and up (e.g. ACTION_MOVE) leave type 0 and state 0.
        int action = kevent.getAction();
        if (action == MotionEvent.ACTION_DOWN){
            txmbe.type = 1025;
        }
        if (action == MotionEvent.ACTION_UP){
            txmbe.type = 1026;
        }
		txmbe.timestamp = (int)kevent.getEventTime();
		txmbe.state = (action == MotionEvent.ACTION_DOWN) ? 1 : 0;
		txmbe.windowID = 0;
		txmbe.button = 0;
		txmbe.which = 0;
		// Float coordinates are truncated toward zero, e.g. 12.9 becomes 12.
		txmbe.x = (int)kevent.getX();
		txmbe.y = (int)kevent.getY();
		
		return txmbe;
	}



	/**
	 * Requires type 1025/1026 plus both x and y; "button" and "which" are never read and stay 0.
	 */
	public static TXCtrlEventMouseButton createInstance(String serialized)
	{
		TXCtrlEventMouseButton txmbe = null;
		Map<String, String> map = TXCtrlEventUtils.parseParams(serialized);
		if (map.size() > 0)
		{
			txmbe = new TXCtrlEventMouseButton();
			try 
			{
				if (map.containsKey("type"))
				{
					int type = Integer.parseInt(map.get("type"));
					if ((type == 1026) || (type == 1025))
					{
						txmbe.type = type;
						
						if (map.containsKey("timestamp"))
							txmbe.timestamp = Integer.parseInt(map.get("timestamp"));
						else
							txmbe.timestamp = 0;

						if (map.containsKey("windowID"))
							txmbe.windowID = Integer.parseInt(map.get("windowID"));
						else
							txmbe.windowID = 0;
						if (map.containsKey("state"))
						{
							int state = Integer.parseInt(map.get("state"));
							// Any state other than 1, such as 2 or -1, is stored as 0; a missing
							// state defaults to 1 (pressed).
							if (state == 1)
								txmbe.state = 1;
							else
								txmbe.state = 0;
						}
						else
							txmbe.state = 1;
						if (map.containsKey("x"))
						{
							txmbe.x = Integer.parseInt(map.get("x"));
							if (map.containsKey("y"))							
								txmbe.y = Integer.parseInt(map.get("y"));
							else
							{
								txmbe = null;						
								Log.d(TAG, "can't find y");
							}
						}
						else
						{
							txmbe = null;
							Log.d(TAG, "can't find x");
						}						
					}
					else
					{
						Log.e(TAG, "type must be mouse button up/down, current: " + type);
						txmbe = null;						
					}
				}
				else
				{
					txmbe = null;					
				}
			}
			catch (NumberFormatException e)
			{
				Log.d(TAG, "failed to parse: e:" + e.getMessage());
				txmbe = null;
			}
		}
		return txmbe;
	}
}
