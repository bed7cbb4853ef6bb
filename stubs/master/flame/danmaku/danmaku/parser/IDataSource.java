// Stand-in for the DanmakuFlameMaster library (master.flame.danmaku), which Maven Central does not
// serve. Only the members the app calls, written from its callers.
package master.flame.danmaku.danmaku.parser;

/**
 * The raw data a parser reads.
 */
public interface IDataSource<T> {
    T data();

    void release();
}
