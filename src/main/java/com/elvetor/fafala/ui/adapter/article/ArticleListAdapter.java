/*
 * Holds a list of items that are either articles or native ads, and picks one of three layouts per
 * row. Ads get the ad layout; articles get the three-cover layout when the third cover URL is
 * present, otherwise the single-cover layout. One RowHolder serves all three by looking up every
 * possible view and leaving absent ones null, which load then skips. Article rows fill the title,
 * read count, time and covers and report taps with the article. Ad rows fill the title,
 * description and one picture, record an impression and pass taps to the ad. setItems replaces the
 * list, and addItems appends with a range insert.
 */
package com.elvetor.fafala.ui.adapter.article;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobad.feeds.NativeResponse;
import com.elvetor.fafala.R;
import com.elvetor.fafala.data.bean.ArticleItem;
import com.elvetor.fafala.data.protobuf.article.PBArticle;
import com.elvetor.fafala.ui.customviews.OnItemClickListener;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The rows of an article list: an article with one cover, or three covers when it has them (the
 * app's article rows), or a native ad; a tap on a row goes to the listener with its article.
 */
public class ArticleListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types are package-visible; HomeArticleListAdapter adds a type 3 after them.
     */
    static final int TYPE_SINGLE = 0;
    static final int TYPE_MORE = 1;
    static final int TYPE_AD = 2;

    protected final Context context;
    /**
     * Formats month, day, hour and minute in the device's time zone.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
    private List<ArticleItem> items = new ArrayList<>();
    private OnItemClickListener listener;

    public ArticleListAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setItems(List<ArticleItem> items) {
        // Copies the given list so addItems can append without touching the caller's list.
        this.items = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    public void addItems(List<ArticleItem> more) {
        int start = items.size();
        items.addAll(more);
        // Notifies only the new range, starting at the old size: with 10 rows and 5 more, rows 10
        // to 14 are inserted.
        notifyItemRangeInserted(start, more.size());
    }

    public List<ArticleItem> getItems() {
        return items;
    }

    /** The article of the row, or null for an ad's row. */
    public PBArticle getItem(int position) {
        return items.get(position).article;
    }

    @Override
    public int getItemViewType(int position) {
        ArticleItem item = items.get(position);
        // Any item that is not an article gets the ad layout, so its article field is not read
        // here.
        if (item.type != ArticleItem.TYPE_ARTICLE) return TYPE_AD;
        // The third cover decides: an article with covers 1 and 2 but no third still uses the
        // single layout.
        return TextUtils.isEmpty(item.article.coverurl_3) ? TYPE_SINGLE : TYPE_MORE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        int layout = viewType == TYPE_AD ? R.layout.item_article_ad
                : viewType == TYPE_MORE ? R.layout.item_home_article_list_more_pic : R.layout.item_home_article_list_single_pic;
        // The same holder class serves every layout; its lookups return null for views a layout
        // lacks.
        return new RowHolder(inflater.inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        RowHolder holder = (RowHolder) viewHolder;
        ArticleItem item = items.get(position);
        if (item.type != ArticleItem.TYPE_ARTICLE) {
            bindAd(holder, item.nativeAd);
            return;
        }
        PBArticle article = item.article;
        holder.title.setText(article.title);
        holder.pv.setText(String.valueOf(article.read_num == null ? 0 : article.read_num));
        // time is in seconds; multiplying by 1000L keeps the milliseconds in a long so large
        // values don't overflow an int. A null time counts as 0 seconds.
        holder.time.setText(dateFormat.format(new Date((article.time == null ? 0 : article.time) * 1000L)));
        // load skips null views, so in the single layout the pic2 and pic3 calls do nothing.
        load(article.coverurl_1, holder.pic1);
        load(article.coverurl_2, holder.pic2);
        load(article.coverurl_3, holder.pic3);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time because rows may have moved since binding.
                int position = viewHolder.getAdapterPosition();
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    listener.onItemClick(v, position, getItem(position));
                }
            }
        });
    }

    private void bindAd(RowHolder holder, final NativeResponse ad) {
        holder.title.setText(ad.getTitle());
        holder.time.setText(ad.getDesc());
        // Uses the icon URL, and falls back to the main image when the icon URL is empty.
        load(TextUtils.isEmpty(ad.getIconUrl()) ? ad.getImageUrl() : ad.getIconUrl(), holder.pic1);
        // Called on every bind, so the ad is told of an impression each time its row is bound
        // again.
        ad.recordImpression(holder.itemView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.handleClick(v);
            }
        });
    }

    private void load(String url, ImageView view) {
        if (view == null) return;
        // An empty URL sets the default picture directly, which also clears any picture left in a
        // recycled view.
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(R.mipmap.pic_loading_default);
        } else {
            Picasso.with(context).load(url).placeholder(R.mipmap.pic_loading_default)
                    .error(R.mipmap.pic_loading_default).fit().centerCrop().into(view);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        final TextView title, pv, time;
        final ImageView pic1, pic2, pic3;

        RowHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.item_article_title);
            pv = (TextView) view.findViewById(R.id.item_article_pv);
            time = (TextView) view.findViewById(R.id.item_article_time);
            ImageView single = (ImageView) view.findViewById(R.id.item_article_pic);
            // Takes item_article_pic when the layout has it, else item_article_pic1, so pic1
            // refers to the first picture in every layout.
            pic1 = single != null ? single : (ImageView) view.findViewById(R.id.item_article_pic1);
            pic2 = (ImageView) view.findViewById(R.id.item_article_pic2);
            pic3 = (ImageView) view.findViewById(R.id.item_article_pic3);
        }
    }
}
