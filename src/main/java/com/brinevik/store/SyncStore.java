/*
 * Stores records waiting to sync; they are read oldest first in batches and then removed or
 * re-marked by id.
 */
package com.brinevik.store;

import com.brinevik.model.dto.sync.SyncItem;

import java.util.List;

/**
 * 待同步记录的本地存放。记录文本为 "type|actionCode|modelData"。
 */
public interface SyncStore {

	void addRecord(String record);

	void deleteRecord(int recordId);

	/** 最早的至多 limit 条记录 */
	List<SyncItem> getRecords(int limit);

	void updateRecordStatus(int recordId, int status);
}
