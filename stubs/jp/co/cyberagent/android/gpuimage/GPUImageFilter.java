// Stand-in for GPUImage's jp.co.cyberagent.android.gpuimage.GPUImageFilter in the variant that
// ships with the NetEase live capture SDK (no registry serves it). A plain filter object: the
// capture stand-in renders nothing, so the filter only names the effect chosen.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageFilter {
}
