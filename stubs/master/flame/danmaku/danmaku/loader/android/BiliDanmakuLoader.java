// Stand-in for the DanmakuFlameMaster library (master.flame.danmaku), which Maven Central does not
// serve. Only the members the app calls, written from its callers.
package master.flame.danmaku.danmaku.loader.android;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.parser.IDataSource;

/**
 * Reads a bilibili-style XML danmaku file whole into memory.
 */
public class BiliDanmakuLoader implements ILoader {
    private XmlDataSource dataSource;

    @Override
    public XmlDataSource getDataSource() {
        return dataSource;
    }

    @Override
    public void load(String uri) throws IllegalDataException {
        try {
            load(new FileInputStream(uri));
        } catch (IOException e) {
            throw new IllegalDataException(e);
        }
    }

    @Override
    public void load(InputStream in) throws IllegalDataException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            in.close();
            dataSource = new XmlDataSource(out.toString("UTF-8"));
        } catch (IOException e) {
            throw new IllegalDataException(e);
        }
    }

    /**
     * The XML text of the source.
     */
    public static class XmlDataSource implements IDataSource<String> {
        private final String xml;

        XmlDataSource(String xml) {
            this.xml = xml;
        }

        @Override
        public String data() {
            return xml;
        }

        @Override
        public void release() {
        }
    }
}
