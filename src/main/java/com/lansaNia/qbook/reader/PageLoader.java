/*
 * Turns a chapter's page source into page entries in two steps: readPageNames collects the lines
 * (or builds 'img:' names for a folder of images) and remembers the folder, then parseEntries
 * resolves image names against that folder. readPageNames has to run first, because parseEntries
 * uses the directory it sets. Each image entry whose file is not ready yet posts message 4 with
 * its raw line to the handler.
 */
package com.lansaNia.qbook.reader;

import android.os.Handler;
import android.os.Message;

import com.lansaNia.qbook.entity.ImageEntity;
import com.lansaNia.qbook.entity.PageEntry;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 章节的页列表文件：每行一项，"img:文件名*宽*高*动画" 为一张图（文件与列表同目录），其余行为文字；
 * 给的是目录时，其中的图片按文件名各为一页。
 * 本地还没有的图发消息4（obj 为该行）给 handler，由阅读界面下载
 */
public class PageLoader {

	private static final String IMAGE_PREFIX = "img:";

	private final Handler handler;
	/**
	 * Set by readPageNames and null until then; relative image names are resolved against it.
	 */
	private File directory;

	public PageLoader(Handler handler) {
		this.handler = handler;
	}

	/** 页列表文件的各行（空行略过）；读不了时为空列表 */
	public ArrayList<String> readPageNames(String path) {
		ArrayList<String> names = new ArrayList<String>();
		File file = new File(path);
		if (file.isDirectory()) {
			// 只有图片的章节：各图按文件名排序，每张一页
			directory = file;
			String[] files = file.list();
			if (files != null) {
				// Plain string order, so 'p10.jpg' sorts before 'p2.jpg'.
				Arrays.sort(files);
				for (String name : files) {
					// Matches the extension regardless of case; other files, .txt included, are
					// ignored.
					if (name.matches("(?i).*\\.(png|jpe?g|gif|webp)")) {
						names.add(IMAGE_PREFIX + name);
					}
				}
			}
			return names;
		}
		directory = file.getParentFile();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					if (line.trim().length() > 0) {
						// Lines are stored trimmed, so parsing sees no leading or trailing spaces.
						names.add(line.trim());
					}
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			// Lines read before the error are kept and returned.
			return names;
		}
		return names;
	}

	public ArrayList<PageEntry> parseEntries(ArrayList<String> pageNames) {
		ArrayList<PageEntry> entries = new ArrayList<PageEntry>();
		if (pageNames == null) {
			return entries;
		}
		for (String line : pageNames) {
			if (!line.startsWith(IMAGE_PREFIX)) {
				entries.add(PageEntry.text(line));
				continue;
			}
			// 'img:p1.jpg*640*480*fade' splits into name, width, height and animation; width and
			// height are taken only when both are present.
			String[] parts = line.substring(IMAGE_PREFIX.length()).split("\\*");
			ImageEntity image = new ImageEntity();
			File file = new File(directory, parts[0]);
			image.img_small_url = file.getPath();
			image.img_big_url = file.getPath();
			if (parts.length > 2) {
				image.smallWidth = parts[1];
				image.smallHeight = parts[2];
			}
			if (parts.length > 3) {
				image.animation = parts[3];
			}
			PageEntry entry = PageEntry.image(image, file.getPath());
			entries.add(entry);
			if (!entry.isImageReady() && handler != null) {
				// One message is sent for each missing image during parsing, so one chapter can
				// queue several downloads.
				Message msg = handler.obtainMessage(4, line);
				handler.sendMessage(msg);
			}
		}
		return entries;
	}
}
