/*
 * Abstract generic list adapter base that adds only a selectedPosition field, which starts at -1.
 */
package app.ui.adapter;

import android.content.Context;

// 单选
public abstract class SelectableListAdapter2<T, VH extends SelectableHolder> extends BaseListAdapter<T, VH> {
    public int selectedPosition = -1;

    public SelectableListAdapter2(Context context) {
        super(context);
    }
}
