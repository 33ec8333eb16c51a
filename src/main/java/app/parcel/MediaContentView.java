/*
 * An empty FrameLayout whose two setters accept their arguments and do nothing with them, so
 * calling them changes nothing on screen.
 */
package app.parcel;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.media.MediaContent;

@Deprecated
public final class MediaContentView extends FrameLayout {

    public MediaContentView(final Context context) {
        super(context);
    }

    public final void setMediaContent(final MediaContent mediaContent) {
    }

    public final void setImageScaleType(final ImageView.ScaleType scaleType) {
    }
}
