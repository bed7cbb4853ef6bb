// Stand-in for ExoPlayer 1.x's subtitle cue (com.google.android.exoplayer.text.Cue); ExoPlayer 1.x
// is not served by Maven Central. One piece of subtitle text with its place on the screen as
// fractions of the view (DIMEN_UNSET where the subtitle source gives none).
package com.google.android.exoplayer.text;

import android.text.Layout;

public class Cue {

    public static final float DIMEN_UNSET = Float.MIN_VALUE;

    public final CharSequence text;
    public final Layout.Alignment textAlignment;
    public final float line;
    public final float position;
    public final float size;

    public Cue() {
        this(null);
    }

    public Cue(CharSequence text) {
        this(text, null, DIMEN_UNSET, DIMEN_UNSET, DIMEN_UNSET);
    }

    public Cue(CharSequence text, Layout.Alignment textAlignment, float line, float position, float size) {
        this.text = text;
        this.textAlignment = textAlignment;
        this.line = line;
        this.position = position;
        this.size = size;
    }
}
