// Stand-in for MultiImageSelector (me.nereo.multi_image_selector): asks the system's picker for pictures; the caller reads
// the paths from the result's "select_result" list.
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;

public class MultiImageSelector {

    public static final String EXTRA_RESULT = "select_result";

    private int count = 9;
    private boolean multi = true;
    private boolean showCamera = true;

    public static MultiImageSelector create() {
        return new MultiImageSelector();
    }

    public MultiImageSelector count(int count) {
        this.count = count;
        return this;
    }

    public MultiImageSelector multi() {
        this.multi = true;
        return this;
    }

    public MultiImageSelector showCamera(boolean showCamera) {
        this.showCamera = showCamera;
        return this;
    }

    /**
     * Opens the system picker instead of the library's own grid; showCamera is ignored and count
     * caps nothing, only allowing several above one.
     */
    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multi && count > 1);
        activity.startActivityForResult(Intent.createChooser(intent, null), requestCode);
    }
}
