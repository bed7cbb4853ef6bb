/*
 * Input stream wrapper whose skip continues until the requested count is skipped or the stream
 * ends.
 */
package com.android.zkyc.download;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FlushedInputStream extends FilterInputStream {
    public FlushedInputStream(InputStream inputStream) {
        super(inputStream);
    }

    /**
     * 添加跳转流的实现方法
     *
     * @param n
     * @return
     * @throws IOException
     */
    @Override
    public long skip(long n) throws IOException {
        long totalBytesSkipped = 0L;
        while (totalBytesSkipped < n) {
            long bytesSkipped = in.skip(n - totalBytesSkipped);
            // A zero from the underlying skip need not mean end of stream, so one byte is read: -1
            // stops the loop, anything else counts as one skipped byte.
            if (bytesSkipped == 0L) {
                int b = read();
                if (b < 0) {
                    break;  // we reached EOF
                } else {
                    bytesSkipped = 1; // we read one byte
                }
            }
            totalBytesSkipped += bytesSkipped;
        }
        return totalBytesSkipped;
    }
}
