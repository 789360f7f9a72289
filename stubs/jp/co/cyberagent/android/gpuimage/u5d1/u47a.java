/*
 * Stand-in for one of the GPUImage library's blur filters (see GPUImage), under the name the editor
 * uses. Its one setter sets the blur size in pixels.
 */
package jp.co.cyberagent.android.gpuimage.u5d1;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class u47a extends GPUImageFilter {
    public void setBlurSize(float size) {
        this.blurSize = size;
    }
}
