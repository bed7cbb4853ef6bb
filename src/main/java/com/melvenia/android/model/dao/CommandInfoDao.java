/*
 * Wraps CommandDatabase with the queue operations that callers such as DownloadReportDao use:
 * enqueue a command, fetch the oldest pending ones, then delete or restatus each one by its
 * autoid.
 */
package com.melvenia.android.model.dao;

import com.melvenia.android.model.bean.table.CommandInfoTableDto;
import com.melvenia.app.CmdmApplication;

import java.util.List;

/**
 * 待同步指令表（用程序的Context打开本地库）
 */
public class CommandInfoDao {

    private final CommandDatabase database;

    public CommandInfoDao() {
        // Every instance uses the one shared CommandDatabase, so creating many of these opens no
        // extra database.
        database = CommandDatabase.getInstance(CmdmApplication.getAppcationContext());
    }

    /**
     * 存一条待同步指令
     *
     * @param action      接口编号
     * @param requestType 0 GET，1 POST，-1 专门的同步接口
     * @param params      key=value##key=value
     */
    public long insert(int action, int requestType, String params) {
        return database.insertCommand(action, requestType, params);
    }

    /**
     * 最早存入的至多count条指令
     */
    public List<CommandInfoTableDto> queryPending(int count) {
        // A count of zero or less returns every queued command.
        return database.queryCommands(count);
    }

    public void delete(int autoid) {
        database.deleteCommand(autoid);
    }

    public void updateState(int autoid, int state) {
        database.updateCommandStatus(autoid, state);
    }
}
