/*
 * Lets a view hand its Android Context to a presenter.
 */
package com.brinevik.component.presenter;

import android.content.Context;

public interface ContextProvider {


    Context getContext();

}
