/*
 * Feeds the source manager's expandable card list, where category header rows and source rows
 * share one flat position range. Header positions live in activity.categoryPositions. A source row
 * is mapped to its site by finding its header through getCategoryPosition: the header's index in
 * categoryPositions is the category index, and the rows counted after the header give the source
 * index. getTitleView draws either kind of row and wires its listeners, and getContentView shows a
 * source's intro when a card expands. onItemClick either hands a new source to SourceSwitchTask or
 * toggles the current one.
 */
package com.brabevik.imore;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.brabevik.c.ThemeUtils;
import com.brabevik.imanga.SharedApplication;
import com.brabevik.imanganew.R;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.IoniconsIcons;
import com.joanzapata.iconify.fonts.MaterialIcons;
import com.mattyork.colours.Colour;
import com.nhaarman.listviewanimations.itemmanipulation.ExpandableListItemAdapter;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class SourceListAdapter extends ExpandableListItemAdapter<Integer> {
    /**
     * Used only to build the intro TextViews in getContentView; every other view is inflated from
     * the activity.
     */
    private final Context context;
    final ManhuaSSManagerAC activity;

    SourceListAdapter(ManhuaSSManagerAC activity, Context context) {
        // The layout holds a card whose title and content containers are filled by getTitleView
        // and getContentView.
        super(context, R.layout.mangasource_expandablelistitem, R.id.activity_expandablelistitem_card_title, R.id.activity_expandablelistitem_card_content);
        this.activity = activity;
        this.context = context;
    }

    @Override
    public View getTitleView(int position, View convertView, ViewGroup parent) {
        // Header rows are inflated anew on each call rather than reused. Their text is the
        // language at the header's index, so the third header shows language 2.
        if (activity.categoryPositions != null && activity.categoryPositions.contains(position)) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.list_row_category, parent, false);
            TextView textview = (TextView) convertView;
            textview.setText(SharedApplication.getSiteConfig().getLanguage(activity.categoryPositions.indexOf(position)));
            textview.setBackgroundResource(R.color.section_black_translucent2);
        } else {
            SourceViewHolder holder;
            // A holder is made only for a freshly inflated source row. The long-press listener
            // does not depend on the position, so it is attached once here.
            if (convertView == null) {
                holder = new SourceViewHolder();
                convertView = LayoutInflater.from(activity).inflate(R.layout.source_item, parent, false);

                holder.checkBox = (AppCompatCheckBox) convertView.findViewById(R.id.sourceCheckBox);
                holder.titleView = (TextView) convertView.findViewById(R.id.sourceTitle);
                holder.exposeButton = (ImageButton) convertView.findViewById(R.id.exposeIndicator);
                holder.deleteButton = (ImageButton) convertView.findViewById(R.id.deleteSouce);

                holder.exposeButton.setOnLongClickListener(new ShowAllSourceListener(this));
                convertView.setTag(holder);
            } else {
                holder = (SourceViewHolder) convertView.getTag();
            }
            // Both icons are reset on each bind because a recycled row may still carry the lock
            // icon set below for a locked source.
            holder.exposeButton.setImageDrawable(new IconDrawable(activity, MaterialIcons.md_play_circle_outline)
                    .colorRes(R.color.black50PercentColor)
                    .actionBarSize()
                    .alpha(200));
            holder.deleteButton.setImageDrawable(new IconDrawable(activity, IoniconsIcons.ion_trash_a)
                    .colorRes(R.color.black50PercentColor)
                    .sizeDp(22)
                    .alpha(200));

            //get source name;
            int categoryPosition = activity.getCategoryPosition(position);
            int categoryIndex = activity.categoryPositions.indexOf(categoryPosition);
            // Worked example: with headers at 0 and 5, if getCategoryPosition(7) returns 5, the
            // category index is 1 and the source index is 7 - 5 - 1 = 1, the second site of the
            // second language.
            int sourceIndex = position - categoryPosition - 1;
            String sourceName = SharedApplication.getSiteConfig().getWebsiteName(categoryIndex, sourceIndex);
            holder.titleView.setText(sourceName);

            //add listeners;
            boolean isLocked = SharedApplication.getSiteConfig().isLocked(categoryIndex, sourceIndex);
            if (isLocked) {
                holder.deleteButton.setImageDrawable(new IconDrawable(activity, IoniconsIcons.ion_locked)
                        .colorRes(R.color.black50PercentColor)
                        .sizeDp(22)
                        .alpha(200));
                holder.deleteButton.setVisibility(View.VISIBLE);
                holder.deleteButton.setOnClickListener(new ProVersionClickListener(this));
            } else {
                holder.deleteButton.setClickable(false);
                holder.deleteButton.setOnClickListener(new SourceDeleteListener(this, sourceName));
                if (isExpanded(position)) {
                    holder.deleteButton.setVisibility(View.VISIBLE);
                } else {
                    holder.deleteButton.setVisibility(View.GONE);
                }
            }
            holder.exposeButton.setClickable(false);
            holder.exposeButton.setOnClickListener(new ExpandToggleClickListener(this, isLocked, position, holder));

            // The header of the currently selected source; it is compared below with this row's
            // header to choose the checkbox state and tint.
            int checkedHeaderPosition = activity.getCategoryPosition(activity.checkedPosition);
            // There are three states. The current source is checked with a cornflower tint. Other
            // sources of the same category are checked unless filtered out, with the checkbox tint
            // color. Sources of other categories are unchecked with a charcoal tint.
            if (activity.checkedPosition == position) {
                holder.checkBox.setChecked(true);
                holder.checkBox.setClickable(false);
                ColorStateList colorStateList = new ColorStateList(
                        new int[][]{
                                new int[]{-android.R.attr.state_enabled},
                                new int[]{android.R.attr.state_enabled}
                        },
                        new int[]{
                                Colour.coolGrayColor(),
                                Colour.cornflowerColor()
                        });
                holder.checkBox.setSupportButtonTintList(colorStateList);
                holder.checkBox.requestLayout();
                holder.checkBox.invalidate();
            } else {
                if (checkedHeaderPosition == categoryPosition) {
                    if (!activity.filteredSources.contains(sourceName)) {
                        holder.checkBox.setChecked(true);
                    } else {
                        // A recycled view may come checked, so a filtered-out source is unchecked.
                        holder.checkBox.setChecked(false);
                    }
                    ColorStateList colorStateList = new ColorStateList(
                            new int[][]{
                                    new int[]{-android.R.attr.state_enabled},
                                    new int[]{android.R.attr.state_enabled}
                            },
                            new int[]{
                                    Colour.coolGrayColor(),
                                    ContextCompat.getColor(activity, R.color.checkbox_tint_color)
                            });
                    holder.checkBox.setSupportButtonTintList(colorStateList);
                    holder.checkBox.requestLayout();
                    holder.checkBox.invalidate();

                } else {
                    holder.checkBox.setChecked(false);
                    ColorStateList colorStateList = new ColorStateList(
                            new int[][]{
                                    new int[]{-android.R.attr.state_enabled},
                                    new int[]{android.R.attr.state_enabled}
                            },
                            new int[]{
                                    Colour.coolGrayColor(),
                                    Colour.charcoalColor()
                            });
                    holder.checkBox.setSupportButtonTintList(colorStateList);
                    holder.checkBox.requestLayout();
                    holder.checkBox.invalidate();
                }
            }
            // A focusable child in a list row keeps the row from receiving item clicks, so the
            // checkbox gives up focus.
            holder.checkBox.setFocusable(false);
            // The listener gets both header positions so it can tell whether this source belongs
            // to the current category.
            holder.checkBox.setOnClickListener(new FilterSourceClickListener(this, position, checkedHeaderPosition, categoryPosition, holder, sourceName));

            // Title color: sources whose database holds comics, as found by CacheScanTask, are
            // cornflower, or cool gray when filtered out. Sources without data are robin-egg.
            if (activity.sourcesWithData.contains(sourceName)) {
                if (activity.filteredSources.contains(sourceName)) {
                    holder.titleView.setTextColor(Colour.coolGrayColor());
                } else {
                    holder.titleView.setTextColor(Colour.cornflowerColor());
                }
            } else {
                holder.titleView.setTextColor(Colour.robinEggColor());
            }
        }
        return convertView;
    }

    @Override
    public View getContentView(int position, View view, ViewGroup parent) {
        // Header rows have no expandable content.
        if (activity.categoryPositions != null && activity.categoryPositions.contains(position))
            return null;
        // A new TextView is built on each call, and the recycled view argument is ignored.
        TextView groupHeader = new TextView(context);
        int group = activity.getCategoryPosition(position);
        // The source index uses the same offset rule as getTitleView(): position minus header minus one.
        groupHeader.setText(SharedApplication.getSiteConfig().getWebsiteIntro(activity.categoryPositions.indexOf(group), position - group - 1));
        groupHeader.setPadding(10, 10, 10, 10);
        groupHeader.setTextColor(Colour.charcoalColor());
        groupHeader.setTextSize(15);
        return groupHeader;
    }

    @Override
    public int getCount() {
        // One row per language header plus one per site, so 3 languages with 20 sites give 23
        // rows. Without a site config the list is empty.
        if (SharedApplication.getSiteConfig() != null)
            return SharedApplication.getSiteConfig().getLanguageCount() + SharedApplication.getSiteConfig().getWebsiteTotal();
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 marks headers and type 1 marks sources, matching the two types from
        // getViewTypeCount so each kind is recycled separately.
        if (activity.categoryPositions.contains(position)) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void toggle(int position) {
        super.toggle(position);
    }

    // switches to the source at this position, or toggles it when it is already the current one
    public void onItemClick(View view, int position) {
        int cPosition = activity.getCategoryPosition(position);
        int categoryIndex = activity.categoryPositions.indexOf(cPosition);
        // Same position-to-site mapping as in getTitleView.
        int sIndex = position - cPosition - 1;

        CheckBox v = (CheckBox) view.findViewById(R.id.sourceCheckBox);
        // A view without the source checkbox ends the click here.
        if (v == null)
            return;

        boolean isLocked = SharedApplication.getSiteConfig().isLocked(categoryIndex, sIndex);
        // A locked source only shows a purchase prompt toast.
        if (isLocked) {
            Toast.makeText(activity, "Purchase pro version for $4.99 to unlock this source.", Toast.LENGTH_SHORT).show();
        } else {
            // Clicking a source other than the current one starts a switch behind a progress
            // dialog that cannot be cancelled. Clicking the current source expands or collapses
            // its card.
            if (position != activity.checkedPosition) {
                SharedApplication.getSiteConfig().getWebsiteName(categoryIndex, sIndex);
                MaterialDialog mMaterialDialog = new MaterialDialog.Builder(activity)
                        .theme(ThemeUtils.isDarkThemeActive() ? Theme.DARK : Theme.LIGHT)
                        .title(R.string.switching)
                        .content(R.string.waiting_pls)
                        .progress(true, 0)
                        .cancelable(false)
                        .show();
                // The one-thread executor runs only this switch; shutdown lets it finish and then
                // ends the thread.
                ExecutorService mExecutor = Executors.newSingleThreadExecutor();
                mExecutor.execute(new SourceSwitchTask(this, categoryIndex, sIndex, position, mMaterialDialog));
                mExecutor.shutdown();
            } else {
                toggle(position);
            }
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }
}
