/*
 * Stand-in for the GPUImage library's filter base type (see GPUImage): a filter here is only the
 * blur size, in pixels, that GPUImage.getBitmapWithFilterApplied uses.
 */
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageFilter {
    /**
     * The library's base filter has no such field; here it is a filter's only state, and 0 leaves
     * pictures unchanged.
     */
    public float blurSize;
}
