/*
 * A single callback that reports a new file size for one channel, opus and item.
 */
package com.brinevik.cmdm.module.download;

public interface IInfoChanged {

    public void onFileSizeChange(final int chnid, final String opus, final String item,
            final long size, final String pos);

}
