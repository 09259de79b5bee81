/*
 * Runs the preview pager over a list of media paths and keeps the title, page indicator and bottom
 * buttons in step with the current page. onCreate reads the paths and start index from the
 * launching Intent, builds the horizontal pager and wires every button to a listener class that
 * gets this activity. Those listeners read and write its package-private fields directly:
 * pageState.position is the current page, lastClickTime is the shared debounce stamp, and adClosed
 * and the ad views decide ad visibility. After position changes, updateTitle, updateIndicator and
 * updateButtons must be called to refresh the screen.
 */
package com.image.singleselector;

import android.animation.ObjectAnimator;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.image.singleselector.db.FavoriteDatabase;
import com.image.singleselector.entry.Image;
import com.image.singleselector.util.ActivityLauncher;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

/**
 * Full-screen preview of photos and videos: a horizontal pager over the paths it is started with,
 * a top bar (back, album, more, prime, coin), a bottom bar (favourite, share, edit, delete), the
 * share panel, the first-use guides and the ad views. Its clicks are handled by the listener
 * classes of this package.
 */
public class ShowProductionImageActivity extends AppCompatActivity {

    public static final String EXTRA_MEDIA_PATHS = "media_paths";
    public static final String EXTRA_POSITION = "position";

    /**
     * Click listeners compare the current time against this with a 500 ms window and set it after
     * an accepted click. Starting at 0, the first tap always passes.
     */
    long lastClickTime;
    /**
     * The title listener draws from this to show its ad on about one click in fifteen when the
     * stored interval is 15.
     */
    final Random random = new Random();
    /**
     * The adapter keeps this same list object (passed at creation), so any removal from it must be
     * followed by an adapter notification.
     */
    ArrayList<String> mediaPaths;
    /**
     * Holds the current index. It is set from the Intent, then by the scroll listener whenever
     * scrolling stops, and is not clamped; hasPage checks the range before it is used as an index.
     */
    final PageState pageState = new PageState();
    Bundle albumConfig;
    String currentPath;
    File currentFile;
    String outputPath;
    /**
     * Locale.US keeps the digits ASCII whatever the device locale is.
     */
    final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
    /**
     * With its zone set to UTC in onCreate, a length in milliseconds formats as a clock time:
     * 75000 gives "00:01:15".
     */
    final SimpleDateFormat durationFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);
    /**
     * onCreate sets inJustDecodeBounds on these options, so decoding with them fills in only the
     * width and height and loads no pixels.
     */
    final BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
    String imageWidth;
    String imageHeight;
    String displayName;
    String dateTaken;
    String fileSize;
    String filePath;
    long videoDuration;
    boolean isFavorite;
    boolean deleting;
    boolean hasDeletedImage;
    boolean hasNewImage;
    /**
     * The share button and the panel-hide listener both skip hiding and restoring the ad views
     * while this is true.
     */
    boolean adClosed;
    boolean isFacebookInstalled;
    boolean isInstagramInstalled;
    boolean isTwitterInstalled;
    boolean isWhatsappInstalled;
    boolean isLinkedinInstalled;

    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    MediaAdapter adapter;
    ImageView favoriteButton;
    View sharePanel;
    View adNative;
    View adBanner;
    View topGuideView;
    View bottomGuideView;
    TextView pageIndicator;
    private TextView titleView;
    private View editButton;
    private View moreMenu;
    private ObjectAnimator indicatorFade;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_production_image);
        // A missing extra leaves an empty list, so the pager has no pages and hasPage is false.
        mediaPaths = getIntent().getStringArrayListExtra(EXTRA_MEDIA_PATHS);
        if (mediaPaths == null) {
            mediaPaths = new ArrayList<>();
        }
        // Defaults to 0 when absent.
        pageState.position = getIntent().getIntExtra(EXTRA_POSITION, 0);
        albumConfig = getIntent().getBundleExtra(AlbumActivity.EXTRA_ALBUM_CONFIG);
        bitmapOptions.inJustDecodeBounds = true;
        durationFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        recyclerView = findViewById(R.id.media_list);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MediaAdapter(mediaPaths);
        recyclerView.setAdapter(adapter);
        // Snapping settles the pager on one page at a time, and the scroll listener derives the
        // page index from the visible positions once scrolling is idle.
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new PageScrollListener(this));
        // A direct jump fires no idle scroll state, so the title, indicator and buttons are
        // refreshed explicitly at the end of onCreate.
        layoutManager.scrollToPosition(pageState.position);

        titleView = findViewById(R.id.page_title);
        pageIndicator = findViewById(R.id.page_indicator);
        favoriteButton = findViewById(R.id.btn_favorite);
        editButton = findViewById(R.id.btn_edit);
        moreMenu = findViewById(R.id.more_menu);
        sharePanel = findViewById(R.id.share_panel);
        adNative = findViewById(R.id.ad_native);
        adBanner = findViewById(R.id.ad_banner);
        topGuideView = findViewById(R.id.guide_top);
        bottomGuideView = findViewById(R.id.guide_bottom);

        findViewById(R.id.btn_back).setOnClickListener(new BackButtonListener(this));
        findViewById(R.id.btn_album).setOnClickListener(new AlbumButtonListener(this));
        titleView.setOnClickListener(new TitleClickListener(this));
        findViewById(R.id.btn_more).setOnClickListener(new MoreButtonListener(this));
        findViewById(R.id.btn_prime).setOnClickListener(new PrimeButtonListener(this));
        findViewById(R.id.btn_coin).setOnClickListener(new CoinButtonListener(this));
        // The detail menu item closes the more menu first, then hands the same view to the details
        // listener.
        final View.OnClickListener details = new DetailsClickListener(this);
        findViewById(R.id.menu_detail).setOnClickListener(v -> {
            moreMenu.setVisibility(View.GONE);
            details.onClick(v);
        });
        favoriteButton.setOnClickListener(new FavoriteButtonListener(this));
        findViewById(R.id.btn_share).setOnClickListener(new ShareButtonListener(this));
        editButton.setOnClickListener(new EditButtonListener(this));
        findViewById(R.id.btn_delete).setOnClickListener(new DeleteButtonListener(this));
        findViewById(R.id.share_facebook).setOnClickListener(new FacebookShareListener(this));
        findViewById(R.id.share_instagram).setOnClickListener(new InstagramShareListener(this));
        findViewById(R.id.share_twitter).setOnClickListener(new TwitterShareListener(this));
        findViewById(R.id.share_whatsapp).setOnClickListener(new WhatsappShareListener(this));
        findViewById(R.id.share_linkedin).setOnClickListener(new LinkedinShareListener(this));
        findViewById(R.id.share_more).setOnClickListener(new MoreShareListener(this));
        findViewById(R.id.share_cancel).setOnClickListener(new ShareCancelListener(this));
        topGuideView.setOnClickListener(new TopGuideListener(this));
        bottomGuideView.setOnClickListener(new BottomGuideListener(this));
        // The guides stay visible on each launch until onGuideDismissed writes false to this key.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("show_gallery_guide", true)) {
            topGuideView.setVisibility(View.VISIBLE);
            bottomGuideView.setVisibility(View.VISIBLE);
        }

        // Checked once at creation. An app installed while this screen is open is not seen until
        // the activity is created again.
        isFacebookInstalled = isInstalled("com.facebook.katana");
        isInstagramInstalled = isInstalled("com.instagram.android");
        isTwitterInstalled = isInstalled("com.twitter.android");
        isWhatsappInstalled = isInstalled("com.whatsapp");
        isLinkedinInstalled = isInstalled("com.linkedin.android");

        // These run last because they use titleView, pageIndicator, favoriteButton and editButton,
        // which are looked up above.
        updateTitle();
        updateIndicator();
        updateButtons();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from the editor: its output (named .png when saved as PNG) is a new image for the album.
        if (outputPath != null && (new File(outputPath).exists() || new File(outputPath.replaceFirst("\\.jpg$", ".png")).exists())) {
            hasNewImage = true;
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, which is
     * turned into false.
     */
    private boolean isInstalled(String packageName) {
        try {
            getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private boolean hasPage() {
        // With 3 paths, positions 0 to 2 pass and 3 fails; an empty list fails for every position.
        return pageState.position >= 0 && pageState.position < mediaPaths.size();
    }

    void updateTitle() {
        if (hasPage()) {
            titleView.setText(new File(mediaPaths.get(pageState.position)).getName());
        }
    }

    /** Shows "page/count" and fades it out; IndicatorFadeListener hides it at the end. */
    void updateIndicator() {
        // Cancelling first keeps a fade still running from the previous page from dimming the new
        // text.
        if (indicatorFade != null) {
            indicatorFade.cancel();
        }
        // The position is zero-based, so index 2 of 5 paths shows "3/5".
        pageIndicator.setText((pageState.position + 1) + "/" + mediaPaths.size());
        pageIndicator.setAlpha(1f);
        pageIndicator.setVisibility(View.VISIBLE);
        indicatorFade = ObjectAnimator.ofFloat(pageIndicator, "alpha", 1f, 0f);
        // The text stays fully visible for 1 s, then fades over 0.5 s.
        indicatorFade.setStartDelay(1000L);
        indicatorFade.setDuration(500L);
        indicatorFade.addListener(new IndicatorFadeListener(this));
        indicatorFade.start();
    }

    void updateButtons() {
        if (!hasPage()) {
            return;
        }
        String path = mediaPaths.get(pageState.position);
        // Reset before the scan so the flag never carries over from the previous page. The loop
        // has no break, so duplicate favourite entries are harmless.
        isFavorite = false;
        for (Image image : ActivityLauncher.favoriteImages) {
            if (image.path.equals(path)) {
                isFavorite = true;
            }
        }
        favoriteButton.setImageResource(isFavorite ? R.drawable.ic_favorite_select : R.drawable.ic_favorite_default);
        // Shown only for jpg, jpeg, png, bmp and gif paths, so videos hide the edit button.
        editButton.setVisibility(isEditableMedia(path) ? View.VISIBLE : View.GONE);
    }

    /** Stores the "My Favorites" folder in favorite_table. */
    void refreshFavorites() {
        // Every row is deleted and the current list re-inserted inside one transaction. If an
        // exception escapes before setTransactionSuccessful, endTransaction rolls back and the
        // earlier rows remain.
        SQLiteDatabase db = FavoriteDatabase.getInstance(this).getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete("favorite_table", null, null);
            for (Image image : ActivityLauncher.favoriteImages) {
                ContentValues values = new ContentValues();
                values.put("favorite_path", image.path);
                values.put("favorite_time", image.time);
                values.put("favorite_duration", image.duration);
                db.insert("favorite_table", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    void showMoreMenu() {
        // Toggles the menu: visible becomes GONE, and GONE or INVISIBLE becomes visible.
        moreMenu.setVisibility(moreMenu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    void onGuideDismissed() {
        // apply writes asynchronously, so it returns without waiting for the disk.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("show_gallery_guide", false).apply();
    }

    /** The MediaStore Uri of an image, added to the store when it is not there yet. */
    final Uri getContentUri(File file) {
        String path = file.getAbsolutePath();
        // Looks up the row whose DATA column equals the absolute path exactly.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=?", new String[]{path}, null);
        Uri uri = null;
        if (cursor != null && cursor.moveToFirst()) {
            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getString(0));
        } else if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, path);
            uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        // The cursor is closed on both the found and not-found paths.
        if (cursor != null) {
            cursor.close();
        }
        return uri;
    }

    /** Shares the current photo or video through the app with the given package name. */
    static void shareToApp(ShowProductionImageActivity activity, String packageName) {
        try {
            // Also records currentPath, which getEditDirectory reads later.
            activity.currentPath = activity.mediaPaths.get(activity.pageState.position);
            // A path counts as a video when it contains ".mp4" anywhere, not only at the end.
            boolean video = activity.currentPath.contains(".mp4");
            File file = new File(activity.currentPath);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType(video ? "video/mp4" : "image/*");
            if (file.exists() && file.isFile()) {
                // Below API 24 a file Uri is used. From 24 on, videos go through the FileProvider
                // authority "<package>.fileprovider" and images through their MediaStore Uri. A
                // missing file sends no stream at all.
                intent.putExtra(Intent.EXTRA_STREAM, Build.VERSION.SDK_INT < 24 ? Uri.fromFile(file)
                        : video ? FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file)
                        : activity.getContentUri(file));
            }
            intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.image_share));
            intent.putExtra(Intent.EXTRA_TEXT, "");
            // Limits the send to the one target app, so the chooser lists only that app's matching
            // activities.
            intent.setPackage(packageName);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // An exception anywhere above, such as an index with no page or a missing target app,
            // ends the share with nothing shown.
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.image_share)));
        } catch (Exception e) {
        }
    }

    static boolean isEditableMedia(String path) {
        // Compared in lower case, so "photo.JPG" qualifies; null becomes "" and gives false, as
        // does ".webp".
        String name = path == null ? "" : path.toLowerCase(Locale.US);
        return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".bmp") || name.endsWith(".gif");
    }

    /** Edits are saved beside the photo they come from. */
    static String getEditDirectory(ShowProductionImageActivity activity) {
        // Requires currentPath to be set already; the result is the folder part of that path.
        return new File(activity.currentPath).getParent();
    }

    /**
     * A mutable holder, so the activity and its listeners all read and write one shared index.
     */
    static final class PageState {
        int position;
    }

    /** One page per path. */
    static final class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.Holder> {
        List<String> items;

        MediaAdapter(List<String> items) {
            this.items = items;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each page is a bare ImageView filling the pager, scaled with FIT_CENTER to fit whole
            // inside it.
            ImageView view = new ImageView(parent.getContext());
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            // Glide is bound to the page view's context and loads straight from the file path at
            // this position.
            Glide.with(holder.itemView.getContext()).load(new File(items.get(position))).into((ImageView) holder.itemView);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        static final class Holder extends RecyclerView.ViewHolder {
            Holder(View view) {
                super(view);
            }
        }
    }

    /** Scans one path and disconnects when the scan is done. */
    static final class MediaScanNotifier implements MediaScannerConnection.MediaScannerConnectionClient {
        private final String path;
        private final MediaScannerConnection connection;

        MediaScanNotifier(Context context, String path) {
            this.path = path;
            // Connecting starts here in the constructor. The scan itself waits for
            // onMediaScannerConnected, and the connection is released in onScanCompleted.
            this.connection = new MediaScannerConnection(context, this);
            this.connection.connect();
        }

        @Override
        public void onMediaScannerConnected() {
            connection.scanFile(path, null);
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            connection.disconnect();
        }
    }
}
