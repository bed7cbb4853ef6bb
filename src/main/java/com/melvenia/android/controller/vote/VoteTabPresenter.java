/*
 * Tab view that hands all setup to FragmentTabView and only replaces the title with the one given
 * at construction.
 */
package com.melvenia.android.controller.vote;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.melvenia.android.model.bean.FragmentNode;
import com.melvenia.android.view.FragmentTabView;
import com.brinevik.framwork.ActionDispatcher;

import java.util.ArrayList;

/**
 * 投票打赏页的标签和页面：与标签页相同，标题为作品名
 */
public class VoteTabPresenter extends FragmentTabView {

	private final String title;

	public VoteTabPresenter(Context context, ActionDispatcher dispatcher, FragmentManager fragmentManager,
			ArrayList<FragmentNode> nodes, boolean deferKeyToParent, Object host, String title) {
		super(context, dispatcher, fragmentManager, nodes, deferKeyToParent, host);
		this.title = title;
	}

	@Override
	protected void setTitle() {
		// A null title becomes an empty string, so the base setTitle never receives null.
		setTitle(title == null ? "" : title);
	}
}
