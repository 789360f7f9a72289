/*
 * Stand-in for one of the GPUImage library's filters (see GPUImage). Its one setter sets the blur
 * size in pixels.
 */
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageBoxBlurFilter extends GPUImageFilter {
    /**
     * The library treats this value as a scaling of its blur spread, 1 by default; here it is the
     * shrink factor.
     */
    public void setBlurSize(float size) {
        this.blurSize = size;
    }
}
