/*
 * Base for episode and chapter lists. getView inflates adapter_episode_item, writes the row label
 * from nameOf and the size and time line from infoOf. It wires the play and download buttons to
 * the EpisodeActionListener, with values read from the row's item when clicked. Subclasses change
 * the label, the info line, whether online play is offered and whether a row may be downloaded.
 * This class only stores the handler and never posts to it.
 */
package com.brinevik.android.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.android.listener.EpisodeActionListener;

import java.util.List;

/**
 * 作品目录（分集/章节）列表的基类：每行集名、大小和更新时间，“在线播放”和“下载”两个按钮，
 * 按下时通知页面（EpisodeActionListener）。参数的次序对所有页面相同：
 * onOnlinePlay(集名, 播放地址, 内容 id, 位置)，
 * onDownload(资费类型, 下载地址, 内容 id, 简介, 集名, 大小, 作品名, 位置)。
 */
public class ContentAdapter extends BaseItemAdapter {

	protected final String channelId;
	protected final String opusId;
	protected final Handler handler;
	protected final EpisodeActionListener listener;

	public ContentAdapter(Context context, List contents, String channelId, String opusId, Handler handler,
			EpisodeActionListener listener) {
		super(context, contents);
		this.channelId = channelId;
		this.opusId = opusId;
		this.handler = handler;
		this.listener = listener;
	}

	public String getChannelId() {
		return channelId;
	}

	public String getOpusId() {
		return opusId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recognised by the id set right after inflating; a recycled view of any other
		// layout is replaced.
		if (convertView == null || convertView.getId() != R.id.adapter_episode_row) {
			convertView = inflater.inflate(R.layout.adapter_episode_item, parent, false);
			convertView.setId(R.id.adapter_episode_row);
		}
		// The item and position are held in finals so that the click listeners, created anew on
		// each bind, capture this row's values.
		final Object item = getItem(position);
		final int index = position;
		TextView name = (TextView) convertView.findViewById(R.id.adapter_episode_name);
		TextView info = (TextView) convertView.findViewById(R.id.adapter_episode_info);
		Button play = (Button) convertView.findViewById(R.id.adapter_episode_play);
		Button download = (Button) convertView.findViewById(R.id.adapter_episode_download);
		name.setText(nameOf(item, position));
		showText(info, infoOf(item));
		play.setVisibility(canPlayOnline() ? View.VISIBLE : View.GONE);
		play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener, the button stays visible but does nothing.
				if (listener != null) {
					listener.onOnlinePlay(ItemFields.text(item, ItemFields.TITLE),
							ItemFields.text(item, "playUrl", "movieUrl", "url"), contentIdOf(item), index);
				}
			}
		});
		download.setVisibility(canDownload(item) ? View.VISIBLE : View.GONE);
		download.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// The size passed on is pkgSize, falling back to fileSize and then 0, the same
					// value infoOf shows.
					listener.onDownload(ItemFields.text(item, "couponsType", "feeType"),
							ItemFields.text(item, "downloadUrl", "url"), contentIdOf(item),
							ItemFields.text(item, ItemFields.DESCRIPTION), ItemFields.text(item, ItemFields.TITLE),
							ItemFields.longNumber(item, "pkgSize", ItemFields.longNumber(item, "fileSize", 0)),
							ItemFields.text(item, "opusName"), index);
				}
			}
		});
		return convertView;
	}

	protected String contentIdOf(Object item) {
		return ItemFields.text(item, "contentId", "id");
	}

	/** 行首的集名 */
	protected String nameOf(Object item, int position) {
		String name = ItemFields.text(item, ItemFields.TITLE);
		// An untitled row shows its 1-based position, for example "3" at position 2.
		return name.length() > 0 ? name : String.valueOf(position + 1);
	}

	/** 第二行：大小（MB）和更新时间 */
	protected String infoOf(Object item) {
		long size = ItemFields.longNumber(item, "pkgSize", ItemFields.longNumber(item, "fileSize", 0));
		String time = ItemFields.text(item, "appearTime", "updateTime");
		StringBuilder text = new StringBuilder();
		if (size > 0) {
			// Bytes are shown as megabytes with one decimal, so 1572864 bytes gives "1.5M".
			// Locale.US keeps the decimal point a dot in every locale. A size of zero or below is
			// left out.
			text.append(String.format(java.util.Locale.US, "%.1fM", size / 1024f / 1024f));
		}
		if (time.length() > 0) {
			if (text.length() > 0) {
				text.append("  ");
			}
			text.append(time);
		}
		return text.toString();
	}

	/** 是否可在线播放（漫画章节只能下载阅读时改写） */
	protected boolean canPlayOnline() {
		return true;
	}

	/** 是否可下载：资费类型标为不可下载的不显示下载按钮 */
	protected boolean canDownload(Object item) {
		// Only a couponsType of exactly "-1" hides the button; a missing or any other value keeps
		// it.
		return !"-1".equals(ItemFields.text(item, "couponsType"));
	}
}
