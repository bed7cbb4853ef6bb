/*
 * Declares storage for commands awaiting sync: list them, delete or restatus one by autoid, and
 * store synced data.
 */
package com.melvenia.android.model.dao;

import com.melvenia.android.model.bean.table.CommandInfoTableDto;

import java.util.List;

/**
 * 待同步指令的存取
 */
public interface CommandDao {

    /** 所有待同步的指令，按存入顺序 */
    List<CommandInfoTableDto> getCommands();

    void deleteCommand(int autoid);

    void updateStatus(int autoid, int status);

    /** 存一条从服务器同步下来的数据 */
    void saveParam(String param);
}
