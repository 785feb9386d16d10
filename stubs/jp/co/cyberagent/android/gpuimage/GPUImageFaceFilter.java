// Stand-in for the beauty ("face") filter of the GPUImage variant shipped with the NetEase live
// capture SDK (no registry serves it). A plain filter object, see GPUImageFilter.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageFaceFilter extends GPUImageFilter {
}
