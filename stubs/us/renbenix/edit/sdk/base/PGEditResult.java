// Stand-in for the photo-edit SDK (a renderer, not rebuilt): the result of an edit, the path of the photo.
package us.renbenix.edit.sdk.base;

public class PGEditResult {
    private final String returnPhotoPath;

    PGEditResult(String returnPhotoPath) {
        this.returnPhotoPath = returnPhotoPath;
    }

    public String getReturnPhotoPath() {
        return returnPhotoPath;
    }
}
