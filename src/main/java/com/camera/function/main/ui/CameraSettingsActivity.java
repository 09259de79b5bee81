/*
 * Hosts the settings screen. It copies the camera-facing and collage-mode extras from the
 * launching intent into arguments for a SettingsFragment, and adds that fragment to
 * prefs_container 200 ms later as the first back-stack entry. The toolbar back button and the
 * system back key follow one rule based on the back-stack count: deeper entries are popped, and
 * otherwise the activity finishes. The resume and pause callbacks bracket the page for analytics.
 * Each time the window gains focus, its background drawable is cleared after a further delay.
 */
package com.camera.function.main.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.camera.function.main.util.ActivityUtil;
import com.goodcam.filter.aiface.R;
import com.umeng.analytics.MobclickAgent;

public class CameraSettingsActivity extends AppCompatActivity {
    ActivityUtil activityUtil;
    private ImageButton back;
    TextView title;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_settings);
        this.activityUtil = new ActivityUtil(this);
        Intent intent = getIntent();
        // Both flags default to false when the extra is absent from the intent.
        final boolean isFrontCamera = intent.getBooleanExtra("isCameraFacingFront", false);
        final boolean isCollageMode = intent.getBooleanExtra("isCollageMode", false);
        final Bundle args = new Bundle();
        args.putBoolean("isCameraFacingFront", isFrontCamera);
        args.putBoolean("isCollageMode", isCollageMode);
        // The fragment is added from a delayed post on the decor view. Because it is pushed with
        // addToBackStack, the root screen itself counts as one back-stack entry.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public final void run() {
                try {
                    SettingsFragment fragment = new SettingsFragment();
                    fragment.setArguments(args);
                    getFragmentManager()
                            .beginTransaction()
                            .add(R.id.prefs_container, fragment, "PREFERENCE_FRAGMENT")
                            .addToBackStack(null)
                            .commitAllowingStateLoss();
                    return;
                } catch (IllegalStateException e) {
                    return;
                }
            }
        }, 200L);
        this.title = (TextView) findViewById(R.id.title);
        this.back = (ImageButton) findViewById(R.id.back);
        this.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Deeper screens are popped and the title is reset. At the root, or before the root
                // screen is added, the activity finishes with the exit animation.
                if (getFragmentManager().getBackStackEntryCount() > 1) {
                    getFragmentManager().popBackStack();
                    CameraSettingsActivity.this.title.setText(CameraSettingsActivity.this.getResources().getString(androidx.appcompat.R.style.Base_V7_Theme_AppCompat));
                    return;
                }
                finish();
                overridePendingTransition(0, R.anim.activity_out);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // This follows the same rule as the toolbar button: the root entry counts as one, so only
        // a count of two or more pops.
        if (getFragmentManager().getBackStackEntryCount() > 1) {
            getFragmentManager().popBackStack();
            this.title.setText(getResources().getString(androidx.appcompat.R.style.Base_V7_Theme_AppCompat));
            return;
        }
        finish();
        overridePendingTransition(0, R.anim.activity_out);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("CameraSettingsActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CameraSettingsActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only a gain of focus schedules the clear, and the window's background drawable is set to
        // null 800 ms later.
        if (hasFocus) {
            getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    getWindow().setBackgroundDrawable(null);
                }
            }, 800L);
        }
    }
}
