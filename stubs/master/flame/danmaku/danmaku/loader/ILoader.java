// Stand-in for the DanmakuFlameMaster library (master.flame.danmaku), which Maven Central does not
// serve. Only the members the app calls, written from its callers.
package master.flame.danmaku.danmaku.loader;

import java.io.InputStream;

import master.flame.danmaku.danmaku.parser.IDataSource;

/**
 * Reads a danmaku source into a data source for a parser.
 */
public interface ILoader {
    IDataSource<?> getDataSource();

    void load(String uri) throws IllegalDataException;

    void load(InputStream in) throws IllegalDataException;
}
