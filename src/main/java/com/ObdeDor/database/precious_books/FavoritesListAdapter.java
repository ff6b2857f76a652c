/*
 * Lists favorite precious-promise entries with a plain title and HTML-rendered content. Tapping a
 * row returns the entry's stored position to the calling activity under the extra "pos" and
 * finishes it. The delete icon only reports the row position to the onActionClick listener. The
 * data list is used by reference, so the caller changes it and then notifies the adapter.
 */
package com.ObdeDor.database.precious_books;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ObdeDor.R;

import java.util.List;

public class FavoritesListAdapter extends BaseAdapter {

    onActionClick listener;
    public Activity activity;
    private LayoutInflater inflater = null;
    public Resources res;
    private List<PreciousBookModal> originalData = null;

    public FavoritesListAdapter(Activity a, List<PreciousBookModal> data, Resources resLocal,
                                onActionClick listener) {
        activity = a;
        this.listener = listener;
        originalData = data;
        res = resLocal;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return originalData.size();
    }

    /**
     * Returns the position, not the PreciousBookModal; index the data list to reach the entry.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Holds a row's child views in the view tag so a recycled row reuses them without
     * findViewById.
     */
    public class ViewHolder {

        public TextView txtTitle;
        public TextView txtContent;
        ImageView imgDelete;
        public RelativeLayout linearLayout;

    }

    /**
     * The host decides what delete means; this adapter changes neither the list nor any table.
     */
    public interface onActionClick {
        public void onDeleteCLick(int position);
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        final ViewHolder holder;

        if (convertView == null) {
            vi = inflater.inflate(R.layout.precious_favorite_list_item, null);
            holder = new ViewHolder();

            // finding views by id
            holder.txtTitle = (TextView) vi.findViewById(R.id.txtTitle);
            holder.txtContent = (TextView) vi.findViewById(R.id.txtContent);
            holder.imgDelete = (ImageView) vi.findViewById(R.id.imgDelete);
            holder.linearLayout = (RelativeLayout) vi.findViewById(R.id.row);
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }

        // setting the values here
        holder.txtTitle.setText(originalData.get(position).getTitle());
        // Content is rendered through setTextViewHTML, so tags such as <b> show as styling rather
        // than text, while the title is shown as is.
        setTextViewHTML(holder.txtContent, originalData.get(position).getContent());
        // Click listeners are replaced on each call so a recycled row reports its current
        // position, not the one it last showed.
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The extra is the entry's Position field, not the list index, so the receiving
                // screen gets the place stored with the favorite.
                intent.putExtra("pos", originalData.get(position).getPosition());
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        });
        holder.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the list index; the listener maps it back to an entry through the same
                // list it gave this adapter.
                listener.onDeleteCLick(position);
            }
        });

        return vi;
    }

    /**
     * Parses the string with Html.fromHtml and sets the spanned result, so styling and link spans
     * in the content are kept.
     */
    protected void setTextViewHTML(TextView text, String html) {

        CharSequence sequence = Html.fromHtml(html);

        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);

        URLSpan[] urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);
        text.setText(strBuilder);

    }

}
