package com.melvenia.android.view.drag;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Extra placement read by DragLayer.onLayout. When placed is set, the child is laid out at
 * posX/posY with its width and height.
 */
public class DragLayer$LayoutParams extends RelativeLayout.LayoutParams
{	
	/**
	 * If true, the view is laid out at posX/posY
	 */
	boolean placed;
	/**
	 * X coordinate in the drag layer
	 */
	int posX;
	/**
	 * Y coordinate in the drag layer
	 */
	int posY;
	public DragLayer$LayoutParams(Context context, AttributeSet attr)
	{
		super(context, attr);
	}

	public DragLayer$LayoutParams()
	{
		// Width and height start at zero until set.
		super(0,0);
	}
}
