package com.lorvovel.tarsier.autoblur.photo2019.util;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.u5d1.u47a;
import jp.co.cyberagent.android.gpuimage.u5d1.u5d0u5e0u5d9;
import jp.co.cyberagent.android.gpuimage.u5d1.u776;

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
            if (this.filter instanceof u47a) {
                ((u47a) this.filter).setBlurSize(range(percent, 0f, 40f));
            } else if (this.filter instanceof u5d0u5e0u5d9) {
                ((u5d0u5e0u5d9) this.filter).setBlurSize(range(percent, 0f, 6f));
            } else if (this.filter instanceof u776) {
                ((u776) this.filter).setRadius(range(percent, 0f, 8f));
            }
        }

        private static float range(int percent, float start, float end) {
            return start + (end - start) * percent / 100f;
        }
    }
}
