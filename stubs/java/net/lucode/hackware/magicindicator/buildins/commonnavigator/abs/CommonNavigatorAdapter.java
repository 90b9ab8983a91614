// Stand-in for the MagicIndicator library: supplies the titles and the indicator of a CommonNavigator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;
import android.database.DataSetObserver;

public abstract class CommonNavigatorAdapter {
    private DataSetObserver mObserver;

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);

    public void registerDataSetObserver(DataSetObserver observer) {
        // Only the last observer is kept; the library notifies every registered one.
        mObserver = observer;
    }

    public void notifyDataSetChanged() {
        if (mObserver != null) mObserver.onChanged();
    }
}
