// Stand-in for android.support.v7.widget.ListViewCompat of the support library before 28, which
// rey5137 material 1.2.2 extends for its ListView (used by its Spinner) and which support 28 no
// longer has: a plain ListView.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ListViewCompat extends ListView {
    public ListViewCompat(Context context) {
        super(context);
    }

    public ListViewCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
