// placeholder until the editor lands
package com.brinelin.imageeditlibrary.editimage;

import android.app.Activity;
import android.content.Intent;

public class EditImageActivity extends Activity {

    public static void start(Activity activity, String src, String out, String tag) {
        activity.startActivity(new Intent(activity, EditImageActivity.class)
                .putExtra("file_path", src).putExtra("extra_output", out).putExtra("tag", tag));
    }
}
