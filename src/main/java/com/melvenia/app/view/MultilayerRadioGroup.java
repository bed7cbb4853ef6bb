package com.melvenia.app.view;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import java.util.ArrayList;

/**
 * A radio group whose radio buttons may be nested in child layouts;
 * it manages the selection so that only one button is checked.
 */
public class MultilayerRadioGroup extends LinearLayout {
    // holds the checked id; the selection is empty by default
    private int checkedId = View.NO_ID;
    // tracks children radio buttons checked state
    private CompoundButton.OnCheckedChangeListener checkedStateTracker;
    // callbacks to the client
     private OnCheckedChangeListener checkedChangeListener;
    // tracks the RadioButtons in the layout
    private ArrayList<RadioButton> radioButtons;
    // pass the listener
   private PassThroughHierarchyChangeListener passThroughListener;
    // indicate to ignore the check event
    private boolean ignoreCheckChange = false;

    public MultilayerRadioGroup(Context context) {
        super(context);
        setOrientation (VERTICAL);
        init ( );
    }

    public MultilayerRadioGroup( Context context, AttributeSet attrs) {
        super(context, attrs);
        init ( );
    }

    private void init ( ) {
        // this method is called from constractor
        checkedStateTracker = new CheckedStateTracker ( );
        // Installed through super, so the override below only stores the user's listener and
        // cannot displace this one.
        passThroughListener = new PassThroughHierarchyChangeListener ( );
        super.setOnHierarchyChangeListener (passThroughListener);
        radioButtons = new ArrayList<RadioButton>();
    }

    @Override
    public void setOnHierarchyChangeListener(OnHierarchyChangeListener listener) {
        // the user listener is delegated to our pass-through listener
        passThroughListener.listener = listener;
    }

    @Override
    protected void onFinishInflate( ) {
        super.onFinishInflate ( );

        // set the checked state of the radio buttons
        if (checkedId != View.NO_ID) {
            // Raised so the tracker ignores this programmatic check. setCheckedId then reports the
            // selection to the listener once.
            ignoreCheckChange = true;
            setButtonChecked (checkedId, true);
            ignoreCheckChange = false;
            setCheckedId (checkedId);
        }
    }

    @Override
    public void addView(View child, int index,
                        android.view.ViewGroup.LayoutParams params) {
        // A checked button added directly becomes the selection and unchecks the previous one. For
        // a nested layout, every button inside is scanned, and the last checked one found wins.
        if (child instanceof RadioButton) {
            final RadioButton button = (RadioButton)child;
            if (button.isChecked()) {
                ignoreCheckChange = true;
                if (checkedId != View.NO_ID) {
                    setButtonChecked(checkedId, false);
                }
                ignoreCheckChange = false;
                setCheckedId (button.getId ( ));
            }
        } else if (child instanceof ViewGroup) {
            // Only buttons inside nested layouts are recorded in radioButtons; direct RadioButton
            // children are not.
            setCheckedView((ViewGroup) child);
        }
        super.addView(child, index, params);
    }

    /**
     * Recursive and depth-first in child order. Each nested button is appended once per scan.
     */
    private void setCheckedView( ViewGroup parent) {
        final int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
             if (parent.getChildAt(i) instanceof RadioButton) {
                  RadioButton button = (RadioButton) parent.getChildAt(i);
                  radioButtons.add(button);
                  if (button.isChecked()) {
                      if (button.getId ( ) == View.NO_ID) {
                          button.setId (button.hashCode ( ));
                      }
                      ignoreCheckChange = true;
                      if (checkedId != View.NO_ID) {
                          setButtonChecked(checkedId, false);
                      }
                       ignoreCheckChange = false;
                       setCheckedId (button.getId ( ));
                  }
             } else if (parent.getChildAt(i) instanceof ViewGroup) {
                  setCheckedView((ViewGroup) parent.getChildAt(i));
             }
        }
    }

   /**
    * Gives nested buttons without an id their hashCode as id, so findViewById and checkedId can
    * refer to them. Also attaches the click and check tracking.
    */
   private void setCheckedId( ViewGroup parent) {
        final int count = parent.getChildCount ( );
        for (int i = 0; i < count; i++) {
             if (parent.getChildAt(i) instanceof RadioButton) {
                   final RadioButton button =
                                (RadioButton) parent.getChildAt (i);
                 if (button.getId ( ) == View.NO_ID) {
                        button.setId (button.hashCode ( ));
                   }
                 // Clicks are reported separately from check changes, because tapping the button
                 // that is already checked changes nothing and fires no check callback.
                 button.setOnClickListener(new OnClickListener() {
                 	public void onClick(View v) {
                 		if (checkedChangeListener != null){
                 			checkedChangeListener.onCheckClick((CompoundButton)v);
                 		}
                 		
                 	}
                 });
                 button.setOnCheckedChangeListener (checkedStateTracker);
             } else if (parent.getChildAt(i) instanceof ViewGroup) {
                    setCheckedId((ViewGroup) parent.getChildAt (i));
             }
       }
   }
    
   /**
    * Returns the last RadioButton at any depth, in child order. A later nested layout that has no
    * button resets the result to null.
    */
   public RadioButton findRadioButton( ViewGroup parent) {
        RadioButton button = null;
        final int count = parent.getChildCount ( );
        for (int i = 0; i < count; i++) {
             if (parent.getChildAt(i) instanceof RadioButton) {
                 button = (RadioButton) parent.getChildAt (i);
            } else if (parent.getChildAt(i) instanceof ViewGroup) {
                 button = findRadioButton((ViewGroup) parent.getChildAt (i));
                 findRadioButton((ViewGroup) parent.getChildAt (i));
            }
       }
       return button;
    }

    private void detachRadioButtons( ViewGroup parent) {
        final int count = parent.getChildCount ( );
        for (int i = 0; i < count; i++) {
            final View child = parent.getChildAt (i);
            if (child instanceof RadioButton) {
                radioButtons.remove(child);
                ((RadioButton) child).setOnCheckedChangeListener(null);
                ((RadioButton) child).setOnClickListener(null);
            } else if (child instanceof ViewGroup) {
                detachRadioButtons((ViewGroup) child);
            }
        }
    }


    /**
     * Counts only buttons found inside nested layouts.
     */
    public int getRadioButtonCount ( ) {
        // returns the number of RadioButtons tracked in the
        // layout managed by the RadioGroup

        return radioButtons.size ( );
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside 0 to count - 1.
     */
    public RadioButton getRadioButton (int index) {
        // returns the RadioButton at specified index in the radioButtons ArrayList

        return radioButtons.get(index);
    }

    /**
     * -1 (View.NO_ID) clears the selection. Re-checking the current id does nothing, but clearing
     * an empty selection still notifies the listener.
     */
    public void check( int id ) {
        // set the check state of RadioGroup to the radio button with the specified id

        if (id != -1 && (id == checkedId)) {
            return;
        }
        ignoreCheckChange = true;
        if (checkedId != -1) {
            setButtonChecked (checkedId, false);
        }
        if (id != -1) {
            setButtonChecked (id, true);
        }
        ignoreCheckChange = false;
        setCheckedId (id);
    }

    private void setCheckedId (int id) {
         checkedId = id;
         if ( checkedChangeListener != null ) {
              checkedChangeListener.onCheckedChanged (this, checkedId);
         }
    }

    private void setButtonChecked (int id, boolean checked) {
        //changes the checked state of a button according to the boolean value of checked
        //finds the button and checks it if it is a RadioButton

        View view = findViewById (id);
        if (view != null && view instanceof RadioButton) {
             ((RadioButton) view).setChecked(checked);
        }
    }

    public int getCheckedRadioButtonId( ) {
        // returns the ID of selected RadioButton

        return checkedId;
    }

    public void clearCheck ( ) {
        // Sets the selection to none, by passing -1 to check as
        // no button can be assigned -1 as id. So, when a method
        // sees -1 as parameter it implies no button is being checked

        check(-1);
    }

     /**
      * Register a callback to be invoked when the checked radio button
      * changes in this group.
      *
      * @param listener the callback to call on checked state change
      */
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        checkedChangeListener = listener;
    }

    @Override
    public MultilayerRadioGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MultilayerRadioGroup.LayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MultilayerRadioGroup.LayoutParams;
    }

    @Override
    protected LinearLayout.LayoutParams generateDefaultLayoutParams() {
        return new MultilayerRadioGroup.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
    }

     /**
      * <p>This set of layout parameters defaults the width and the height of
      * the children to {@link #WRAP_CONTENT} when they are not specified in the
      * XML file. This layout parameter is used for the children of a MultiLayerRadioGroup.</p>
      *
      */
    public static class LayoutParams extends LinearLayout.LayoutParams {
          public LayoutParams(Context context, AttributeSet attrs) {
               super(context, attrs );
         }

         public LayoutParams(int width, int height) {
               super(width, height);
         }

         public LayoutParams(int width, int height, float weight) {
            super(width, height, weight);
        }

         public LayoutParams( ViewGroup.LayoutParams p) {
              super(p);
        }

        public LayoutParams( MarginLayoutParams source) {
            super(source);
        }

        /**
         * A missing layout_width or layout_height falls back to WRAP_CONTENT, where the default
         * LayoutParams would throw during inflation.
         */
        @Override
        protected void setBaseAttributes(TypedArray a,
                int widthAttr, int heightAttr) {

            if (a.hasValue (widthAttr)) {
                width = a.getLayoutDimension(widthAttr, "layout_width");
            } else {
                width = WRAP_CONTENT;
            }

            if (a.hasValue (heightAttr)) {
                height = a.getLayoutDimension(heightAttr, "layout_height");
            } else {
                height = WRAP_CONTENT;
            }
        }
    }

    // inner classes

     public static interface OnCheckedChangeListener {
          // called when the checked state of a RadioButton changes

          public void onCheckedChanged (MultilayerRadioGroup  group, int checkId);
          /**
           * Called on every click of a tracked button, including the one already checked.
           */
          public void onCheckClick(CompoundButton btn);
      }

    private class CheckedStateTracker implements CompoundButton.OnCheckedChangeListener {
        // private inner class implementing the OnCheckedChangeListener

        public void onCheckedChanged (CompoundButton button, boolean isChecked ) {

 	       // if the ignoreCheckChange is true (which could happen if
 	       // addView ( ) had been called) do nothing

            if (ignoreCheckChange)
                return;
            // Raised while the previous button is unchecked, so its own callback returns early
            // instead of running this method again.
            ignoreCheckChange = true;
            // unchecks previously checked button if any already checked
            // and then records the specified one
            if (checkedId != -1) {
            	setButtonChecked(checkedId, false);
            }

            ignoreCheckChange = false;
            final int id = button.getId ( );
            setCheckedId(id);
        }
    }

    private class PassThroughHierarchyChangeListener implements
            ViewGroup.OnHierarchyChangeListener {
         private ViewGroup.OnHierarchyChangeListener listener;

         public void onChildViewAdded(View parent, View child) {
             // Only direct children are handled here. Buttons inside a nested layout are wired by
             // setCheckedId(ViewGroup) when that layout is added.
             if ((parent == MultilayerRadioGroup.this) && (child instanceof RadioButton)) {
                 int id = child.getId ( );

                // set an id to the child if it doesn't have one

                if (id == View.NO_ID) {
                      // The hashCode becomes the id, so buttons declared without one can still be
                      // checked by id.
                      id = child.hashCode();
                      child.setId(id);
                 }

                 ((RadioButton) child).setOnCheckedChangeListener(checkedStateTracker);
                 ((RadioButton) child).setOnClickListener(new OnClickListener() {
                  	public void onClick(View v) {
                  		if (checkedChangeListener != null){
                  			checkedChangeListener.onCheckClick((CompoundButton)v);
                  		}
                  		
                  	}
                  });
             } else if ((parent == MultilayerRadioGroup.this) && (child instanceof ViewGroup)) {
                       setCheckedId((ViewGroup) child);
             }
             
             // The user's listener runs after the internal wiring, for every child and not only
             // for buttons.
             if (listener != null) {
                listener.onChildViewAdded(parent, child);
            }
         }

         public void onChildViewRemoved(View parent, View child) {
             if ((parent == MultilayerRadioGroup.this) && (child instanceof RadioButton)) {
                 ((RadioButton) child).setOnCheckedChangeListener(null);
                 ((RadioButton) child).setOnClickListener(null);
             } else if ((parent == MultilayerRadioGroup.this) && (child instanceof ViewGroup)) {
              		   detachRadioButtons((ViewGroup) child);
             }
             if (listener != null) {
                 listener.onChildViewRemoved(parent, child);
             }
         }
      }
}
