// Stand-in for ExoPlayer 1.x (com.google.android.exoplayer), which Maven Central does not serve
// (r1.5.x checked by name). Written from the calls of com.bellafen.exoplayerlib; playback itself is
// done by ExoMediaPlayer over android.media.MediaPlayer.
// Shows the current subtitle cues: their texts one under the other, centred at the bottom, in the
// caption style set.
package com.google.android.exoplayer.text;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import java.util.List;

public class SubtitleLayout extends TextView {

    public SubtitleLayout(Context context) {
        this(context, null);
    }

    public SubtitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        setStyle(CaptionStyleCompat.DEFAULT);
    }

    /** The cues to show now; null or empty clears the text. */
    public void setCues(List<Cue> cues) {
        StringBuilder builder = new StringBuilder();
        if (cues != null) {
            for (Cue cue : cues) {
                if (cue == null || TextUtils.isEmpty(cue.text)) {
                    continue;
                }
                if (builder.length() > 0) {
                    builder.append('\n');
                }
                builder.append(cue.text);
            }
        }
        setText(builder.toString());
    }

    public void setStyle(CaptionStyleCompat style) {
        setTextColor(style.foregroundColor);
        setBackgroundColor(style.backgroundColor);
        if (style.typeface != null) {
            setTypeface(style.typeface);
        }
        if (style.edgeType == CaptionStyleCompat.EDGE_TYPE_DROP_SHADOW
                || style.edgeType == CaptionStyleCompat.EDGE_TYPE_OUTLINE) {
            setShadowLayer(2f, 1f, 1f, style.edgeColor);
        } else {
            setShadowLayer(0f, 0f, 0f, 0);
        }
    }

    /** Text size as a fraction of the standard caption size, e.g. the user's font scale. */
    public void setFontScale(float fontScale) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f * fontScale);
    }
}
