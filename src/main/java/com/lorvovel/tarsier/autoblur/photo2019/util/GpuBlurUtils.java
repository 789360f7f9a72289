/*
 * Maps a 0 to 100 setting onto the parameter of whichever GPUImage filter was wrapped. Filters of
 * any other type are left unchanged.
 */
package com.lorvovel.tarsier.autoblur.photo2019.util;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBoxBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGlassSphereFilter;

public class GpuBlurUtils {
    /**
     * Sets a GPUImage blur filter's strength from a percentage, each filter type over its own range.
     */
    public static class FilterApplier {
        private final GPUImageFilter filter;

        public FilterApplier(GPUImageFilter filter) {
            this.filter = filter;
        }

        public void adjust(int percent) {
            // For example, 50 gives a Gaussian blur size of 20, a box blur size of 3 and a glass
            // sphere radius of 4.
            if (this.filter instanceof GPUImageGaussianBlurFilter) {
                ((GPUImageGaussianBlurFilter) this.filter).setBlurSize(range(percent, 0f, 40f));
            } else if (this.filter instanceof GPUImageBoxBlurFilter) {
                ((GPUImageBoxBlurFilter) this.filter).setBlurSize(range(percent, 0f, 6f));
            } else if (this.filter instanceof GPUImageGlassSphereFilter) {
                ((GPUImageGlassSphereFilter) this.filter).setRadius(range(percent, 0f, 8f));
            }
        }

        private static float range(int percent, float start, float end) {
            // The mapping is linear and not clamped, so a percent outside 0 to 100 lands outside
            // the range.
            return start + (end - start) * percent / 100f;
        }
    }
}
