// Stand-in for SimpleSectionedListAdapter of the dworks astickyheader library, not the real
// library: it wraps an adapter and inserts one header row (the given layout, its text view set to
// the section title) before the first item of each section.
package dev.dworks.libs.astickyheader;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Comparator;

public class SimpleSectionedListAdapter extends BaseAdapter {

    public static class Section {
        int firstPosition;
        int sectionedPosition;
        CharSequence title;

        public Section(int firstPosition, CharSequence title) {
            this.firstPosition = firstPosition;
            this.title = title;
        }
    }

    private final LayoutInflater inflater;
    private final BaseAdapter baseAdapter;
    private final int headerLayout;
    private final int headerTextViewId;
    // Headers keyed by their position in the sectioned list.
    private final SparseArray<Section> sections = new SparseArray<>();

    public SimpleSectionedListAdapter(Context context, BaseAdapter baseAdapter, int headerLayout, int headerTextViewId) {
        this.inflater = LayoutInflater.from(context);
        this.baseAdapter = baseAdapter;
        this.headerLayout = headerLayout;
        this.headerTextViewId = headerTextViewId;
        baseAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    public void setSections(Section[] newSections) {
        sections.clear();
        Arrays.sort(newSections, new Comparator<Section>() {
            @Override
            public int compare(Section a, Section b) {
                return Integer.compare(a.firstPosition, b.firstPosition);
            }
        });
        for (int i = 0; i < newSections.length; i++) {
            newSections[i].sectionedPosition = newSections[i].firstPosition + i;
            sections.append(newSections[i].sectionedPosition, newSections[i]);
        }
        notifyDataSetChanged();
    }

    private boolean isHeader(int position) {
        return sections.get(position) != null;
    }

    // Position in the wrapped adapter: the sectioned position less the headers at or before it.
    private int itemPosition(int position) {
        int headers = 0;
        while (headers < sections.size() && sections.keyAt(headers) <= position) {
            headers++;
        }
        return position - headers;
    }

    @Override
    public int getCount() {
        // This stub always counts the headers on top of the wrapped items, so headers set over an
        // empty adapter still show; the library's adapter gives 0 once the wrapped adapter has
        // reported a change while empty, or has been invalidated.
        return baseAdapter.getCount() + sections.size();
    }

    @Override
    public Object getItem(int position) {
        return isHeader(position) ? sections.get(position) : baseAdapter.getItem(itemPosition(position));
    }

    @Override
    public long getItemId(int position) {
        return isHeader(position) ? Integer.MAX_VALUE - sections.indexOfKey(position)
                : baseAdapter.getItemId(itemPosition(position));
    }

    @Override
    public int getViewTypeCount() {
        return baseAdapter.getViewTypeCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return isHeader(position) ? getViewTypeCount() - 1 : baseAdapter.getItemViewType(itemPosition(position));
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return !isHeader(position) && baseAdapter.isEnabled(itemPosition(position));
    }

    @Override
    public boolean hasStableIds() {
        return baseAdapter.hasStableIds();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (!isHeader(position)) {
            return baseAdapter.getView(itemPosition(position), convertView, parent);
        }
        View view = convertView != null ? convertView : inflater.inflate(headerLayout, parent, false);
        ((TextView) view.findViewById(headerTextViewId)).setText(sections.get(position).title);
        return view;
    }
}
