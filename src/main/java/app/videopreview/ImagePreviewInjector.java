/*
 * Lets the activity component inject fields into an image preview activity.
 */
package app.videopreview;

import com.nortator.fapiaohezi.imageselector.ImagePreviewActivity;

public interface ImagePreviewInjector {
    public void inject(ImagePreviewActivity activity);
}
