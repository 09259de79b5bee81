/*
 * Shows the premium purchase screen: a three-page image carousel whose dot indicators and banner
 * follow the selected page, two plan buttons that switch between a monthly subscription and a
 * one-time purchase, and a buy button that starts the billing flow for the selected plan.
 * BillingManager is created in onCreate with this activity as its callback, and the purchases it
 * reports arrive in onPurchasesLoaded, which records owned products as boolean flags in the
 * default shared preferences. The screen closes on the back arrow, on the back key, or when a
 * local broadcast with action receiver_finish arrives. onDestroy unregisters that receiver and
 * releases the billing manager.
 */
package com.camera.function.main.billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.billingclient.api.g;
import com.goodcam.filter.aiface.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class PrimeActivity extends AppCompatActivity implements View.OnClickListener, BillingManager.PurchasesCallback {
    private ImageView backButton;
    private FrameLayout primeLayout;
    ImageView point1;
    ImageView point2;
    ImageView point3;
    ImageView bannerIcon;
    TextView bannerText;

    private ViewPager viewPager;
    /**
     * Carousel pages in display order; ImagePagerAdapter reads both its page count and each page
     * view straight from this list.
     */
    private ArrayList<ImageView> pageViews = new ArrayList<ImageView>();

    private LinearLayout monthlyButton;
    private LinearLayout yearButton;


    private TextView monthlyText1;
    private TextView monthlyText2;
    private TextView yearText1;
    private TextView yearText2;
    private TextView primeText;

    /**
     * Plan selection flags, with the year (one-time) plan selected at start; onClick always sets
     * the two flags opposite to each other, and the buy branch checks monthlySelected first.
     */
    private boolean monthlySelected = false;
    private boolean oneTimeSelected = true;

    /**
     * Display height divided by width; used only in onCreate to choose the layout.
     */
    private float screenRatio;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        float width = getResources().getDisplayMetrics().widthPixels * 1.0f;
        float height = getResources().getDisplayMetrics().heightPixels * 1.0f;
        screenRatio = height / width;
        // A ratio above 1.9 (for example 2960 / 1440 ≈ 2.06) picks the tall layout, while a 1920 x
        // 1080 screen gives about 1.78 and gets the standard one.
        if (screenRatio > 1.9) {
            setContentView(R.layout.activity_prime_s8);
        } else {
            setContentView(R.layout.activity_prime);
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("receiver_finish");
        // Lets another screen close this one by sending receiver_finish; the matching unregister
        // is in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, intentFilter);

        Window window = this.getWindow();
        window.setBackgroundDrawable(null);


        // Passes this activity as the PurchasesCallback, so purchase results the manager reports
        // reach onPurchasesLoaded.
        billingManager = new BillingManager(this, this);

        backButton = findViewById(R.id.back);
        primeLayout = findViewById(R.id.prime);

        point1 = findViewById(R.id.point1);
        point2 = findViewById(R.id.point2);
        point3 = findViewById(R.id.point3);
        bannerIcon = findViewById(R.id.banner_icon);
        bannerText = findViewById(R.id.banner_text);


        viewPager = findViewById(R.id.viewPager);

        ImageView image1 = new ImageView(this);
        image1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image1.setImageResource(R.drawable.ic_prime_sticker_max);
        ImageView image2 = new ImageView(this);
        image2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image2.setImageResource(R.drawable.ic_prime_filter_max);
        ImageView image3 = new ImageView(this);
        image3.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image3.setImageResource(R.drawable.ic_prime_ad_max);

        pageViews.add(image1);
        pageViews.add(image2);
        pageViews.add(image3);

        // The page-change listener reacts only to later page changes, so the dots and banner for
        // page 0 are set directly here.
        viewPager.setCurrentItem(0);
        point1.setImageResource(R.drawable.ic_prime_point_select);
        point2.setImageResource(R.drawable.ic_prime_point_unselect);
        point3.setImageResource(R.drawable.ic_prime_point_unselect);
        bannerIcon.setImageResource(R.drawable.ic_prime_sticker_store);
        bannerText.setText("More stickers");

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {


            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int item) {
                // Each page index maps to one highlighted dot and one banner: 0 shows stickers, 1
                // filters, 2 no ads; any other index leaves the views unchanged.
                if (item == 0) {
                    point1.setImageResource(R.drawable.ic_prime_point_select);
                    point2.setImageResource(R.drawable.ic_prime_point_unselect);
                    point3.setImageResource(R.drawable.ic_prime_point_unselect);

                    bannerIcon.setImageResource(R.drawable.ic_prime_sticker_store);
                    bannerText.setText("More stickers");

                } else if (item == 1) {
                    point1.setImageResource(R.drawable.ic_prime_point_unselect);
                    point2.setImageResource(R.drawable.ic_prime_point_select);
                    point3.setImageResource(R.drawable.ic_prime_point_unselect);

                    bannerIcon.setImageResource(R.drawable.ic_prime_filter_store);
                    bannerText.setText("More filters");
                } else if (item == 2) {
                    point1.setImageResource(R.drawable.ic_prime_point_unselect);
                    point2.setImageResource(R.drawable.ic_prime_point_unselect);
                    point3.setImageResource(R.drawable.ic_prime_point_select);

                    bannerIcon.setImageResource(R.drawable.ic_prime_no_ad);
                    bannerText.setText("No ads");
                }

            }
        });


        // The adapter reads pageViews live, so the three pages added above are already in place
        // when it first asks for its count.
        viewPager.setAdapter(new ImagePagerAdapter());

        monthlyButton = findViewById(R.id.prime_monthly);
        yearButton = findViewById(R.id.prime_year);

        // Font loading and the detail link share one try block, so any exception, such as a
        // missing asset or view, silently skips the rest of the block, including the detail link's
        // click listener.
        try {
            TextView textView = findViewById(R.id.free_text);
            textView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Poppins-Light.otf"));
            TextView primeDesc1 = findViewById(R.id.desc_1);
            primeDesc1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Poppins-Light.otf"));
            TextView primeDesc2 = findViewById(R.id.desc_2);
            primeDesc2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Poppins-Light.otf"));
            TextView primeDesc3 = findViewById(R.id.desc_3);
            primeDesc3.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Poppins-Light.otf"));


            TextView primeDetailButton = findViewById(R.id.detail_text);
            primeDetailButton.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Poppins-Regular.otf"));
            primeDetailButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends is_prime_detail set to prime, which makes PrimeDetailActivity load the
                    // prime description page instead of the privacy page.
                    Intent intent = new Intent();
                    intent.setClass(PrimeActivity.this, PrimeDetailActivity.class);
                    intent.putExtra("is_prime_detail", "prime");
                    PrimeActivity.this.startActivity(intent);
                    PrimeActivity.this.overridePendingTransition(R.anim.activity_in, 0);
                }
            });
        } catch (Exception e) {
        }


        monthlyText1 = findViewById(R.id.prime_monthly_text1);
        monthlyText2 = findViewById(R.id.prime_monthly_text2);

        yearText1 = findViewById(R.id.prime_year_text1);
        yearText2 = findViewById(R.id.prime_year_text2);
        primeText = findViewById(R.id.prime_text);


        // The buy area, the back arrow and both plan buttons all go to onClick, which dispatches
        // on the view id.
        backButton.setOnClickListener(this);
        primeLayout.setOnClickListener(this);
        monthlyButton.setOnClickListener(this);
        yearButton.setOnClickListener(this);
    }


    @Override
    public void onResume() {
        super.onResume();

        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("PrimeActivity");
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("PrimeActivity");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (finishReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
        }
        if (billingManager != null) {
            billingManager.release();
            billingManager = null;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.prime_monthly:
                // Selecting monthly flips both flags, highlights only the monthly button
                // (0xFF9D5FFF text, with 0xFF666666 for the other button) and changes the buy
                // label.
                monthlySelected = true;
                oneTimeSelected = false;


                yearButton.setBackgroundResource(R.drawable.ic_prime_year_bg);
                monthlyButton.setBackgroundResource(R.drawable.ic_prime_month_selected_bg);


                yearText1.setTextColor(0xFF666666);
                yearText2.setTextColor(0xFF666666);
                monthlyText1.setTextColor(0xFF9D5FFF);
                monthlyText2.setTextColor(0xFF9D5FFF);

                primeText.setText("Subscribe Now");
                MobclickAgent.onEvent(this, "prime_click_monthly");

                break;
            case R.id.prime_year:
                // Mirror of the monthly branch: the year button selects the one-time product and
                // restores the one-time label.
                monthlySelected = false;
                oneTimeSelected = true;

                yearButton.setBackgroundResource(R.drawable.ic_prime_year_selected_bg);
                monthlyButton.setBackgroundResource(R.drawable.ic_prime_month_bg);

                yearText1.setTextColor(0xFF9D5FFF);
                yearText2.setTextColor(0xFF9D5FFF);
                monthlyText1.setTextColor(0xFF666666);
                monthlyText2.setTextColor(0xFF666666);

                primeText.setText("Upgrade Now");
                MobclickAgent.onEvent(this, "prime_click_one_time_pay");

                break;
            case R.id.prime:
                // Buys the selected plan: monthly launches the subs product, otherwise the inapp
                // one-time product. The preference records which button started the flow before
                // the flow is launched. If neither flag were set, nothing would launch, but the
                // click event is still logged.
                if (monthlySelected) {
                    PreferenceManager.getDefaultSharedPreferences(PrimeActivity.this).edit().putBoolean("is_user_click_one_time_pay_btn", false).apply();
                    billingManager.launchPurchaseFlow("hw_cam_prime_monthly", "subs");
                } else if (oneTimeSelected) {
                    PreferenceManager.getDefaultSharedPreferences(PrimeActivity.this).edit().putBoolean("is_user_click_one_time_pay_btn", true).apply();
                    billingManager.launchPurchaseFlow("hw_cam_prime_one_time_pay", "inapp");
                }
                MobclickAgent.onEvent(this, "prime_click");

                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the activity with the activity_out exit animation and consumes the
        // event; other keys fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            PrimeActivity.this.overridePendingTransition(0, R.anim.activity_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // billing
    private BillingManager billingManager;

    @Override
    public final void onPurchasesLoaded(List<g> purchases) {
        // Sets a preference flag for each known product in the reported list: is_prime_month for
        // the monthly subscription, is_remove_ad for the one-time purchase. Entries matching
        // neither product are ignored, and a null list does nothing. Flags are only set to true
        // here and never cleared.
        if (purchases != null) {
            for (int i = 0; i < purchases.size(); i++) {
                g purchase = purchases.get(i);
                // a() is compared with the same product ids that onClick passes to
                // launchPurchaseFlow.
                if (TextUtils.equals(purchase.a(), "hw_cam_prime_monthly")) {
                    PreferenceManager.getDefaultSharedPreferences(PrimeActivity.this).edit().putBoolean("is_prime_month", true).apply();
                    MobclickAgent.onEvent(this, "month_success");
                } else if (TextUtils.equals(purchase.a(), "hw_cam_prime_one_time_pay")) {
                    PreferenceManager.getDefaultSharedPreferences(PrimeActivity.this).edit().putBoolean("is_remove_ad", true).apply();
                    MobclickAgent.onEvent(this, "one_time_pay_success");
                }
            }
        }
    }

    // broadcast
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Closes the screen with the exit animation only for the receiver_finish action, the
            // one action this receiver is registered for.
            if (intent != null && intent.getAction().equals("receiver_finish")) {
                PrimeActivity.this.finish();
                PrimeActivity.this.overridePendingTransition(0, R.anim.activity_out);
            }
        }
    };

    /**
     * Serves the ready-made ImageViews from pageViews. Each view also acts as its page key, so
     * isViewFromObject is an identity check, and destroyItem removes the same view that
     * instantiateItem added.
     */
    final class ImagePagerAdapter extends PagerAdapter {
        @Override
        public final int getCount() {
            return pageViews.size();
        }

        @Override
        public final boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position,
                                      Object object) {
            // Only detaches the view; it stays in pageViews, so it can be added again when the
            // user swipes back to it.
            container.removeView(pageViews.get(position));
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // Returns the view itself as the key object that isViewFromObject compares against.
            View v = pageViews.get(position);
            container.addView(v);
            return v;
        }
    }
}
