// placeholder until part 4 lands
package com.camera.function.main.ui;

import android.app.Activity;

public class ManageStickerActivity extends Activity {
}
