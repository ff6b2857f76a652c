// Stand-in for PinnedSectionListView of the dworks astickyheader library, not the real library:
// a plain ListView for layouts to declare; it does not pin the current header while scrolling.
package dev.dworks.libs.astickyheader.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class PinnedSectionListView extends ListView {

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
