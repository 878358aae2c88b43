package ai;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

/**
 * Draws a drawable resource (vector drawables included) into a bitmap of the given size in
 * pixels, for use as a map marker icon.
 */
public final class MarkerIconFactory {
    public static final MarkerIconFactory INSTANCE = new MarkerIconFactory();

    private MarkerIconFactory() {
    }

    /**
     * The drawable is stretched to fill width x height; a resource that cannot be loaded gives a
     * transparent bitmap of that size.
     */
    public Bitmap createMarkerBitmap(Context context, int drawableRes, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Drawable drawable = AppCompatResources.getDrawable(context, drawableRes);
        if (drawable != null) {
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        }
        return bitmap;
    }
}
