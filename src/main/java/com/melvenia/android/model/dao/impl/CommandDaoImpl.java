/*
 * Implements CommandDao by passing each call straight to the CommandDatabase instance obtained
 * from the given context. It keeps no state of its own.
 */
package com.melvenia.android.model.dao.impl;

import android.content.Context;

import com.melvenia.android.model.bean.table.CommandInfoTableDto;
import com.melvenia.android.model.dao.CommandDao;
import com.melvenia.android.model.dao.CommandDatabase;

import java.util.List;

/**
 * 本地库中的待同步指令
 */
public class CommandDaoImpl implements CommandDao {

    private final CommandDatabase database;

    public CommandDaoImpl(Context context) {
        database = CommandDatabase.getInstance(context);
    }

    @Override
    public List<CommandInfoTableDto> getCommands() {
        // queryCommands is always called with 0, so every getCommands result comes from that one
        // query.
        return database.queryCommands(0);
    }

    @Override
    public void deleteCommand(int autoid) {
        database.deleteCommand(autoid);
    }

    @Override
    public void updateStatus(int autoid, int status) {
        database.updateCommandStatus(autoid, status);
    }

    @Override
    public void saveParam(String param) {
        database.insertSyncData(param);
    }
}
