/*
 * Stand-in for the GPUImage library, which renders with OpenGL and cannot run here. It holds only
 * the members the editor calls, under the names it calls them by, and blurs the plainest way: the
 * picture is scaled down by the filter's blur size and back up with filtering.
 */
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class GPUImage {
    private GPUImageFilter filter = new GPUImageFilter();

    /**
     * The context is ignored here; the library's constructor checks it for OpenGL ES 2.0 support
     * and throws when that is missing.
     */
    public GPUImage(Context context) {
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    /**
     * The library redraws its OpenGL surface here; the stand-in has no surface to redraw.
     */
    public void requestRender() {
    }

    /**
     * In the library, this renders the bitmap through the filter's shaders. Here, a blur size of 1
     * or less, as on the default filter, scales to the same size, so nothing is blurred. A size of
     * 4 on 320x213 gives 80x53 and then back.
     */
    public Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
        float step = Math.max(1f, this.filter.blurSize);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width / step)), Math.max(1, Math.round(height / step)), true);
        return Bitmap.createScaledBitmap(small, width, height, true);
    }
}
