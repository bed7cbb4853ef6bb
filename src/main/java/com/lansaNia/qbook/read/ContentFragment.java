/*
 * Support-library fragment whose onResume only calls the superclass.
 */
package com.lansaNia.qbook.read;

import android.support.v4.app.Fragment;

public class ContentFragment extends Fragment {
	@Override
	public void onResume() {
		super.onResume();
	}
}
