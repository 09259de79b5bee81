/*
 * A RecyclerView adapter for a strip of filter thumbnails. It builds filterList from the caller's
 * built-in FilterType list, then appends downloaded shop packs whose int preference flag equals 1,
 * in a fixed category order. For the same packs it fills parallel name and thumbnail-path lists
 * from the app's files directory. onBindViewHolder draws either the store tile or a filter tile
 * with premium and favourite badges, and its click handler may redirect to a premium broadcast or
 * a rate dialog before updating the selection and notifying OnFilterChangeListener. The static
 * favoriteNames list and the ad-removal and monthly-prime preference flags are read on every bind
 * and click.
 */
package com.camera.function.main.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.common.dialog.RateDialogHelper;
import com.camera.function.main.filter.helper.FilterHelper;
import com.camera.function.main.filter.helper.FilterType;
import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterShop;
import com.goodcam.filter.aiface.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Rows use the untyped RecyclerView.ViewHolder: onCreateViewHolder always returns a
 * FilterViewHolder and onBindViewHolder casts back to it, so both methods must change together.
 */
public final class FilterAdapter extends RecyclerView.Adapter {
    /**
     * Static, so it is shared by every adapter instance. Its size is subtracted when an index is
     * mapped into filterNames or filterThumbPaths, and bind uses contains on it to show the
     * favourite badge; an empty list hides every badge.
     */
    public static ArrayList<String> favoriteNames = new ArrayList<String>();
    public static ArrayList<String> localNames = new ArrayList<String>();
    public static int lastSelected = 0;
    /**
     * The row whose name is drawn in the primary colour. It starts at 1 and changes through
     * setSelectedPosition or a click on any row other than 0.
     */
    int selectedPosition = 1;
    /**
     * Kept by reference and copied into filterList at the start of every loadFilters, so changes
     * made to the caller's list show up only on the next load.
     */
    private List<FilterType> sourceFilters;
    /**
     * The list the RecyclerView actually shows. getItemCount, getFilterType, bind and click all
     * read it.
     */
    public List<FilterType> filterList;
    Context context;
    OnFilterChangeListener listener;

    /**
     * filterNames and filterThumbPaths hold only shop-pack entries, appended in the same category
     * order, so entry i of one belongs with entry i of the other.
     */
    private List<String> filterNames = new ArrayList<>();
    private ArrayList<String> filterThumbPaths;

    /**
     * Each start field holds the filterList index where that category's shop filters begin. It is
     * written only when the category is enabled during loadFilters, and otherwise keeps its
     * earlier value (0 at first).
     */
    int outsideRStart;
    int blackWhiteStart;
    int lifeStart;
    int portraitBStart;
    int portraitMStart;
    int seasideAStart;
    int foodieAStart;
    int stillLifeCStart;
    int architectureMStart;
    int outsideVStart;
    int seasonStart;

    public boolean isReady;

    @Override
    public final int getItemCount() {
        // Returns 0 while filterList is null, so the view shows no rows rather than throwing.
        return filterList == null ? 0 : filterList.size();
    }

    /**
     * loadFilters runs here, so the context must already be usable: preferences and the files
     * directory are read on the constructing thread.
     */
    public FilterAdapter(Context context, List<FilterType> filterTypes) {
        this.sourceFilters = filterTypes;
        this.context = context;
        loadFilters();
    }

    public final void setOnFilterChangeListener(OnFilterChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Redraws every row so the old highlight is cleared. The listener is not called.
     */
    public final void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    /**
     * Can be called again to rebuild the rows after a pack changes. It reuses the filterList
     * object but does not notify the RecyclerView itself.
     */
    public final void loadFilters() {
        // Any exception anywhere in this body is caught and dropped, which leaves filterList and
        // the name and path lists filled only as far as they got.
        try {

            if (filterList == null) {
                filterList = new ArrayList<>();
            } else {
                // Clearing instead of reallocating keeps the same list object, so anyone holding
                // the reference sees the new content.
                filterList.clear();
            }
            filterList.addAll(sourceFilters);

            // Each category flag is an int; only the exact value 1 enables the pack, while the
            // default 0 or any other value leaves it out.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            int outside_r = prefs.getInt("outside_r", 0);
            int blackwhite = prefs.getInt("blackwhite", 0);
            int life = prefs.getInt("life", 0);
            int portrait_b = prefs.getInt("portrait_b", 0);
            int portrait_m = prefs.getInt("portrait_m", 0);
            int seaside_a = prefs.getInt("seaside_a", 0);
            int foodie_a = prefs.getInt("foodie_a", 0);
            int stilllife_c = prefs.getInt("stilllife_c", 0);
            int architecture_m = prefs.getInt("architecture_m", 0);
            int outside_v = prefs.getInt("outside_v", 0);
            int season = prefs.getInt("season", 0);

            ArrayList<FilterType> type_outside_r = null;
            ArrayList<FilterType> type_blackwhite = null;
            ArrayList<FilterType> type_life = null;
            ArrayList<FilterType> type_portrait_b = null;
            ArrayList<FilterType> type_portrait_m = null;
            ArrayList<FilterType> type_seaside_a = null;
            ArrayList<FilterType> type_foodie_a = null;
            ArrayList<FilterType> type_stilllife_c = null;
            ArrayList<FilterType> type_architecture_m = null;
            ArrayList<FilterType> type_outside_v = null;
            ArrayList<FilterType> type_season = null;

            // A category's type list is fetched only when its flag is set; the null checks below
            // rely on null meaning "not enabled".
            if (outside_r == 1) {
                type_outside_r = FilterHelper.getShopFilterTypes("outside_r");
            }
            if (blackwhite == 1) {
                type_blackwhite = FilterHelper.getShopFilterTypes("blackwhite");
            }
            if (life == 1) {
                type_life = FilterHelper.getShopFilterTypes("life");
            }
            if (portrait_b == 1) {
                type_portrait_b = FilterHelper.getShopFilterTypes("portrait_b");
            }
            if (portrait_m == 1) {
                type_portrait_m = FilterHelper.getShopFilterTypes("portrait_m");
            }
            if (seaside_a == 1) {
                type_seaside_a = FilterHelper.getShopFilterTypes("seaside_a");
            }
            if (foodie_a == 1) {
                type_foodie_a = FilterHelper.getShopFilterTypes("foodie_a");
            }
            if (stilllife_c == 1) {
                type_stilllife_c = FilterHelper.getShopFilterTypes("stilllife_c");
            }
            if (architecture_m == 1) {
                type_architecture_m = FilterHelper.getShopFilterTypes("architecture_m");
            }
            if (outside_v == 1) {
                type_outside_v = FilterHelper.getShopFilterTypes("outside_v");
            }
            if (season == 1) {
                type_season = FilterHelper.getShopFilterTypes("season");
            }

            // Each offset is the list size just before that pack is appended. For example, with 50
            // source filters, a 12-item outside_r pack and an enabled blackwhite pack,
            // outsideRStart is 50 and blackWhiteStart is 62, so this append order fixes every
            // start value.
            if (type_outside_r != null) {
                this.outsideRStart = filterList.size();
                filterList.addAll(type_outside_r);
            }
            if (type_blackwhite != null) {
                this.blackWhiteStart = filterList.size();
                filterList.addAll(type_blackwhite);
            }
            if (type_life != null) {
                this.lifeStart = filterList.size();
                filterList.addAll(type_life);
            }
            if (type_portrait_b != null) {
                this.portraitBStart = filterList.size();
                filterList.addAll(type_portrait_b);
            }
            if (type_portrait_m != null) {
                this.portraitMStart = filterList.size();
                filterList.addAll(type_portrait_m);
            }
            if (type_seaside_a != null) {
                this.seasideAStart = filterList.size();
                filterList.addAll(type_seaside_a);
            }
            if (type_foodie_a != null) {
                this.foodieAStart = filterList.size();
                filterList.addAll(type_foodie_a);
            }
            if (type_stilllife_c != null) {
                this.stillLifeCStart = filterList.size();
                filterList.addAll(type_stilllife_c);
            }
            if (type_architecture_m != null) {
                this.architectureMStart = filterList.size();
                filterList.addAll(type_architecture_m);
            }
            if (type_outside_v != null) {
                this.outsideVStart = filterList.size();
                filterList.addAll(type_outside_v);
            }
            if (type_season != null) {
                this.seasonStart = filterList.size();
                filterList.addAll(type_season);
            }

            // Fresh lists on each call, so names and paths from a previous load are dropped.
            filterNames = new ArrayList<>();
            filterThumbPaths = new ArrayList<>();
            // Both FilterShop calls receive the absolute path of the app's internal files
            // directory plus the category key.
            File root = context.getFilesDir();

            String[] names_outside_r = null, names_blackwhite = null, names_life = null, names_portrait_b = null, names_portrait_m = null, names_seaside_a = null, names_foodie_a = null, names_stilllife_c = null, names_architecture_m = null, names_outside_v = null, names_season = null;
            String[] paths_outside_r = null, paths_blackwhite = null, paths_life = null, paths_portrait_b = null, paths_portrait_m = null, paths_seaside_a = null, paths_foodie_a = null, paths_stilllife_c = null, paths_architecture_m = null, paths_outside_v = null, paths_season = null;
            // Names and paths are fetched under the same flags and in the same order as the types
            // above, so all three structures cover the same categories.
            if (outside_r == 1) {
                names_outside_r = FilterShop.getFilterNames(root.getAbsolutePath(), "outside_r");
                paths_outside_r = FilterShop.getThumbPaths(root.getAbsolutePath(), "outside_r");
            }
            if (blackwhite == 1) {
                names_blackwhite = FilterShop.getFilterNames(root.getAbsolutePath(), "blackwhite");
                paths_blackwhite = FilterShop.getThumbPaths(root.getAbsolutePath(), "blackwhite");
            }

            if (life == 1) {
                names_life = FilterShop.getFilterNames(root.getAbsolutePath(), "life");
                paths_life = FilterShop.getThumbPaths(root.getAbsolutePath(), "life");
            }

            if (portrait_b == 1) {
                names_portrait_b = FilterShop.getFilterNames(root.getAbsolutePath(), "portrait_b");
                paths_portrait_b = FilterShop.getThumbPaths(root.getAbsolutePath(), "portrait_b");
            }

            if (portrait_m == 1) {
                names_portrait_m = FilterShop.getFilterNames(root.getAbsolutePath(), "portrait_m");
                paths_portrait_m = FilterShop.getThumbPaths(root.getAbsolutePath(), "portrait_m");
            }

            if (seaside_a == 1) {
                names_seaside_a = FilterShop.getFilterNames(root.getAbsolutePath(), "seaside_a");
                paths_seaside_a = FilterShop.getThumbPaths(root.getAbsolutePath(), "seaside_a");
            }

            if (foodie_a == 1) {
                names_foodie_a = FilterShop.getFilterNames(root.getAbsolutePath(), "foodie_a");
                paths_foodie_a = FilterShop.getThumbPaths(root.getAbsolutePath(), "foodie_a");
            }

            if (stilllife_c == 1) {
                names_stilllife_c = FilterShop.getFilterNames(root.getAbsolutePath(), "stilllife_c");
                paths_stilllife_c = FilterShop.getThumbPaths(root.getAbsolutePath(), "stilllife_c");
            }

            if (architecture_m == 1) {
                names_architecture_m = FilterShop.getFilterNames(root.getAbsolutePath(), "architecture_m");
                paths_architecture_m = FilterShop.getThumbPaths(root.getAbsolutePath(), "architecture_m");
            }

            if (outside_v == 1) {
                names_outside_v = FilterShop.getFilterNames(root.getAbsolutePath(), "outside_v");
                paths_outside_v = FilterShop.getThumbPaths(root.getAbsolutePath(), "outside_v");
            }

            if (season == 1) {
                names_season = FilterShop.getFilterNames(root.getAbsolutePath(), "season");
                paths_season = FilterShop.getThumbPaths(root.getAbsolutePath(), "season");
            }

            // Only the names array is null-checked. If its paths array were null,
            // Collections.addAll would throw and the outer catch would end loading with the lists
            // partly built.
            if (names_outside_r != null) {
                Collections.addAll(filterNames, names_outside_r);
                Collections.addAll(filterThumbPaths, paths_outside_r);
            }

            if (names_blackwhite != null) {
                Collections.addAll(filterNames, names_blackwhite);
                Collections.addAll(filterThumbPaths, paths_blackwhite);
            }

            if (names_life != null) {
                Collections.addAll(filterNames, names_life);
                Collections.addAll(filterThumbPaths, paths_life);
            }

            if (names_portrait_b != null) {
                Collections.addAll(filterNames, names_portrait_b);
                Collections.addAll(filterThumbPaths, paths_portrait_b);
            }

            if (names_portrait_m != null) {
                Collections.addAll(filterNames, names_portrait_m);
                Collections.addAll(filterThumbPaths, paths_portrait_m);
            }

            if (names_seaside_a != null) {
                Collections.addAll(filterNames, names_seaside_a);
                Collections.addAll(filterThumbPaths, paths_seaside_a);
            }

            if (names_foodie_a != null) {
                Collections.addAll(filterNames, names_foodie_a);
                Collections.addAll(filterThumbPaths, paths_foodie_a);
            }

            if (names_stilllife_c != null) {
                Collections.addAll(filterNames, names_stilllife_c);
                Collections.addAll(filterThumbPaths, paths_stilllife_c);
            }

            if (names_architecture_m != null) {
                Collections.addAll(filterNames, names_architecture_m);
                Collections.addAll(filterThumbPaths, paths_architecture_m);
            }

            if (names_outside_v != null) {
                Collections.addAll(filterNames, names_outside_v);
                Collections.addAll(filterThumbPaths, paths_outside_v);
            }

            if (names_season != null) {
                Collections.addAll(filterNames, names_season);
                Collections.addAll(filterThumbPaths, paths_season);
            }

            filterNames.size();
            filterThumbPaths.size();


        } catch (Exception e) {
        }
    }

    /**
     * The index is shifted by the favourites count. With 2 favourites, index 5 reads
     * filterNames[3]. An out-of-range or negative result falls back to the first name, or to ""
     * when the list is empty.
     */
    public final String getFilterName(int index) {
        try {
            return filterNames.get(index - favoriteNames.size());
        } catch (Exception e) {
            if (filterNames.size() > 0) {
                return filterNames.get(0);
            } else {
                return "";
            }
        }
    }

    /**
     * No bounds check, so an out-of-range index throws IndexOutOfBoundsException.
     */
    public final FilterType getFilterType(int index) {
        return filterList.get(index);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(this.context).inflate(R.layout.filter_item_layout, parent, false);
        FilterViewHolder holder = new FilterViewHolder(view);

        // The views are looked up once per holder. Any of them can be null if the layout lacks
        // that id, which is why bind null-checks each one.
        holder.thumbnailView = (ImageView) view.findViewById(R.id.filter_thumb_image);
        holder.nameView = (TextView) view.findViewById(R.id.filter_thumb_name);
        holder.rootView = (FrameLayout) view.findViewById(R.id.filter_root);
        holder.primeIconView = (ImageView) view.findViewById(R.id.prime_icon);
        holder.favoriteIconView = (ImageView) view.findViewById(R.id.favorite_icon);

        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        FilterViewHolder holder = (FilterViewHolder) viewHolder;
        final FilterType type = this.filterList.get(position);

        // The store tile shows the plain icon when either is_remove_ad or is_prime_month is true,
        // and the prime-marked icon otherwise.
        if (type == FilterType.STORE) {
            if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_remove_ad", false) || PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_prime_month", false)) {
                holder.thumbnailView.setImageResource(R.drawable.filter_store);
            } else {
                holder.thumbnailView.setImageResource(R.drawable.ic_filter_store_prime);
            }


            if (holder.nameView != null) {
                // INVISIBLE keeps the label's space in the layout, while the badges below are
                // removed from it with GONE.
                holder.nameView.setVisibility(View.INVISIBLE);
            }

            if (holder.primeIconView != null) {
                holder.primeIconView.setVisibility(View.GONE);
            }
            if (holder.favoriteIconView != null) {
                holder.favoriteIconView.setVisibility(View.GONE);
            }
        } else {

            // Rows are recycled, so each branch sets visibility explicitly; otherwise a reused row
            // could keep another filter's badge. The badge appears only when neither flag is set
            // and the filter name is in the ten-name list.
            if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_remove_ad", false) || PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_prime_month", false)) {
                if (holder.primeIconView != null) {
                    holder.primeIconView.setVisibility(View.GONE);
                }
            } else {
                String filterName = FilterHelper.getFilterName(type);
                // The same ten names are checked again in the click handler, so the two lists must
                // stay in step.
                if (filterName.equals("Black White") || filterName.equals("Gray Scale") || filterName.equals("Inkwell") || filterName.equals("Nostalgia") || filterName.equals("Pink") || filterName.equals("Oslo") || filterName.equals("Rococo") || filterName.equals("Rise") || filterName.equals("Rosy") || filterName.equals("Romance")) {
                    if (holder.primeIconView != null) {
                        holder.primeIconView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (holder.primeIconView != null) {
                        holder.primeIconView.setVisibility(View.GONE);
                    }
                }
            }


            // The favourite badge is matched by the display name from FilterHelper.getFilterName,
            // not by FilterType.
            if (favoriteNames.size() > 0) {
                String filterName = FilterHelper.getFilterName(type);
                if (favoriteNames.contains(filterName)) {
                    if (holder.favoriteIconView != null) {
                        holder.favoriteIconView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (holder.favoriteIconView != null) {
                        holder.favoriteIconView.setVisibility(View.GONE);
                    }
                }
            } else {
                if (holder.favoriteIconView != null) {
                    holder.favoriteIconView.setVisibility(View.GONE);
                }
            }

            // The thumbnail is decoded synchronously inside bind, on the thread that binds rows.
            // Failures are swallowed by the catch and leave whatever image the recycled view held.
            try {
                Bitmap bitmap = null;
                if (holder.thumbnailView != null) {
                    if (FilterHelper.isShopFilter(type)) {
                        // Shop thumbnails are indexed from the adapter position minus SHOP_START
                        // and minus the favourites count. With 2 favourites, position 100 reads
                        // filterThumbPaths[3]. An index out of range is swallowed by the catch
                        // below and leaves the thumbnail unset.
                        bitmap = BitmapFactory.decodeFile(filterThumbPaths.get(position - FilterHelper.SHOP_START - favoriteNames.size()));
                        holder.thumbnailView.setImageBitmap(bitmap);
                    } else {
                        bitmap = FilterHelper.getFilterThumbnail(context, type);
                        holder.thumbnailView.setImageBitmap(bitmap);
                    }
                }
            } catch (Exception e) {
            }

            if (holder.nameView != null) {
                // Made visible again because this holder may last have shown the store tile, where
                // the label was hidden.
                holder.nameView.setVisibility(View.VISIBLE);

                holder.nameView.setText(FilterHelper.getFilterName(type));
            }
            // Only the row equal to selectedPosition gets the primary colour; every other row is
            // reset to white, so recycled rows lose a stale highlight.
            if (position == selectedPosition) {
                if (holder.nameView != null) {
                    holder.nameView.setTextColor(context.getResources().getColor(R.color.primary_color));
                }

            } else {
                if (holder.nameView != null) {
                    holder.nameView.setTextColor(Color.WHITE);
                }
            }
        }


        if (holder.rootView != null) {
            // A new listener is set on every bind and replaces the old one. It captures the type
            // and position of this binding.
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {

                    // Without either flag, a click on one of the ten listed names only broadcasts
                    // show_prime_view and returns, so no filter is applied and the selection does
                    // not change.
                    if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_prime_month", false)) {
                        String filterName = FilterHelper.getFilterName(type);
                        if (filterName.equals("Black White") || filterName.equals("Gray Scale") || filterName.equals("Inkwell") || filterName.equals("Nostalgia") || filterName.equals("Pink") || filterName.equals("Oslo") || filterName.equals("Rococo") || filterName.equals("Rise") || filterName.equals("Rosy") || filterName.equals("Romance")) {
                            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("show_prime_view"));
                            return;
                        }

                        // Store and Original are never counted toward the rate dialog.
                        if (!filterName.equals("Store") && !filterName.equals("Original")) {
                            // prime_is_need_to_show_rate_dialog defaults to true, so the rate
                            // logic runs until something stores false.
                            if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("prime_is_need_to_show_rate_dialog", true)) {
                                // The first eligible click shows the dialog, records that it was
                                // shown and when, then returns without applying the filter.
                                if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("prime_first_show_mix_rate_dialog", false)) {
                                    RateDialogHelper.showRateDialog(context);
                                    PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("prime_first_show_mix_rate_dialog", true).apply();
                                    PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("show_prime_rate_dialog_time", System.currentTimeMillis()).apply();
                                    return;
                                } else {
                                    // The static RateDialogHelper.clickCount counts eligible
                                    // clicks across rows. It is checked only when it reaches 5,
                                    // and it is reset to 0 there either way.
                                    RateDialogHelper.clickCount += 1;
                                    if (RateDialogHelper.clickCount == 5) {
                                        long oldTime = PreferenceManager.getDefaultSharedPreferences(context).getLong("show_prime_rate_dialog_time", 0);
                                        // Elapsed whole seconds since the last dialog. On the 5th
                                        // click 700 s after it, 700 > 600 shows the dialog and
                                        // consumes the click; at 300 s the count resets and the
                                        // click goes on to apply the filter.
                                        long duration = (System.currentTimeMillis() - oldTime) / 1000;
                                        if (duration > 10 * 60) {
                                            RateDialogHelper.clickCount = 0;
                                            RateDialogHelper.showRateDialog(context);
                                            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("prime_other_show_mix_rate_dialog", true).apply();
                                            PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("show_prime_rate_dialog_time", System.currentTimeMillis()).apply();
                                            return;
                                        } else {
                                            RateDialogHelper.clickCount = 0;
                                        }
                                    }
                                }


                            }


                        }
                    }

                    // Row 0 never becomes the highlighted selection, but the listener is still
                    // notified for it.
                    if (position != 0) {
                        selectedPosition = position;
                        notifyDataSetChanged();
                    }


                    // onFilterChanged receives the row's FilterType read from filterList at click
                    // time, and onPositionChanged follows it with the same position.
                    if (listener != null) {
                        listener.onFilterChanged(position, filterList.get(position));
                        listener.onPositionChanged(position);
                    }
                }
            });
            holder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning false leaves the long press unconsumed, so it is not marked as
                    // handled.
                    return false;
                }
            });
        }

    }

    /**
     * The fields are filled by onCreateViewHolder right after construction, not by this
     * constructor.
     */
    final class FilterViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnailView;
        TextView nameView;
        FrameLayout rootView;
        ImageView primeIconView;
        ImageView favoriteIconView;

        public FilterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Implemented by the host. After a click that is not diverted to the premium broadcast or the
     * rate dialog, both methods are called in declaration order.
     */
    public interface OnFilterChangeListener {
        void onFilterChanged(int position, FilterType type);

        void onPositionChanged(int position);


    }


}
