/*
 * Feeds the recommend grid from the fragment's shared catalog, with sticky section headers. Every
 * section takes exactly columnCount cells, so the fragment's toGridPosition splits each flat
 * position into section and column, and headers are grouped by section. Cells show a cover, a name
 * and a latest-chapter label. Headers show the section title and a link that opens the section's
 * own screen.
 */
package com.brabevik.imanga;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brabevik.imanganew.R;
import com.joanzapata.iconify.widget.IconTextView;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import org.json.JSONObject;

class RecommendGridAdapter<T> extends BaseAdapter implements StickyGridHeadersSimpleAdapter {
    final RecommendFragment fragment;
    public boolean enabled;
    private int headerLayoutId;
    private Context context;
    private LayoutInflater inflater;
    private int itemLayoutId;

    public RecommendGridAdapter(RecommendFragment recommendFragment, Context context, int headerLayoutId, int itemLayoutId) {
        this.enabled = false;
        this.fragment = recommendFragment;
        configure(context, headerLayoutId, itemLayoutId);
    }

    public int getCount() {
        if (RecommendFragment.getCatalog() != null) {
            // The count is the catalog count times the columns, one row per section; for example,
            // 4 sections in 3 columns give 12 cells.
            return RecommendFragment.getCatalog().getCount() * this.fragment.columnCount;
        }
        return 0;
    }

    public Object getItem(int position) {
        int[] gridPos = this.fragment.toGridPosition(position);
        return RecommendFragment.getCatalog().getMangaNameAt(gridPos[0], gridPos[1]);
    }

    public long getItemId(int position) {
        return position;
    }

    public boolean areAllItemsEnabled() {
        return true;
    }

    public View getView(int position, View convertView, final ViewGroup parent) {
        RecommendItemHolder holder;
        if (convertView == null) {
            convertView = ((LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.tag_grid_item, null);
            holder = new RecommendItemHolder(this);
            holder.coverView = (ImageView) convertView.findViewById(R.id.coverImageview);
            holder.latestView = (TextView) convertView.findViewById(R.id.latestTextview);
            holder.nameView = (TextView) convertView.findViewById(R.id.nameTextview);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.bbThumbnail);
            convertView.setTag(holder);
        } else {
            holder = (RecommendItemHolder) convertView.getTag();
        }
        // The section picks the catalog category, and the column picks the manga within it.
        int sectionNum = this.fragment.toGridPosition(position)[0];
        int itemNum = this.fragment.toGridPosition(position)[1];
        JSONObject manga = RecommendFragment.getCatalog().getManga(sectionNum, itemNum);
        // The container is made non-focusable and non-clickable so taps fall through to the grid's
        // item click listener.
        holder.container.setFocusable(false);
        holder.container.setFocusableInTouchMode(false);
        holder.container.setClickable(false);
        holder.latestView.setText(RecommendFragment.getCatalog().getLatest(manga));
        // Entries flagged by isOn get plain grey text; the others get white text on a dark label.
        if (RecommendFragment.getCatalog().isOn(manga)) {
            holder.latestView.setBackgroundColor(Color.TRANSPARENT);
            holder.latestView.setTextColor(com.mattyork.colours.Colour.coolGrayColor());
        } else {
            holder.latestView.setBackgroundColor(com.mattyork.colours.Colour.charcoalColor());
            holder.latestView.setTextColor(Color.WHITE);
        }
        holder.nameView.setText(RecommendFragment.getCatalog().getMangaName(manga));
        DisplayHelper.initImageLoader(fragment.getActivity(), false);
        // Options are rebuilt per cell because the Referer header depends on each manga's site.
        // They are stored on the fragment, so they must be set immediately before displayImage
        // reads them.
        fragment.loadImageOptions(SharedApplication.getCoverReferer(RecommendFragment.getCatalog().getSite(manga)));
        ImageLoaderSingleton.getInstance().displayImage(RecommendFragment.getCatalog().getCover(manga), 
                holder.coverView, fragment.imageOptions, null);
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // All cells of a section share one header id, which is how the sticky grid groups them
        // under a single header.
        return this.fragment.toGridPosition(position)[0];
    }

    @Override
    public View getHeaderView(int position, View convertView, final ViewGroup parent) {
        RecommendHeaderHolder holder;
        if (convertView == null) {
            convertView = ((LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.cat_header, null);
            holder = new RecommendHeaderHolder(this);
            holder.titleView = (TextView) convertView.findViewById(R.id.headerTitleTV);
            holder.iconView = (IconTextView) convertView.findViewById(R.id.headerIconTV);
            holder.moreLayout = (LinearLayout) convertView.findViewById(R.id.catMore);
            convertView.setTag(holder);
        } else {
            holder = (RecommendHeaderHolder) convertView.getTag();
        }
        int sectionNum = this.fragment.toGridPosition(position)[0];
        // Even sections get one icon colour and odd sections another, alternating down the grid.
        if (sectionNum % 2 == 0) {
            holder.iconView.setTextColor(com.mattyork.colours.Colour.watermelonColor());
        } else {
            holder.iconView.setTextColor(com.mattyork.colours.Colour.successColor());
        }
        holder.titleView.setText(RecommendFragment.getCatalog().getCategoryName(sectionNum));
        // A new listener on each bind keeps the link tied to the section this recycled header now
        // shows.
        holder.moreLayout.setOnClickListener(new RecommendSectionClickListener(this, sectionNum));
        return convertView;
    }

    private void configure(Context context, int headerResId, int itemResId) {
        this.headerLayoutId = headerResId;
        this.itemLayoutId = itemResId;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }
}
