/*
 * Supplies the layout that LoadSir inflates for its loading state; the class adds no behaviour of
 * its own.
 */
package com.ixtato.clouder.load;

import com.kingja.loadsir.callback.Callback;
import com.ixtato.clouder.R;

/**
 * LoadSir state view whose content is the layout_loading resource.
 */
public class LoadingCallback extends Callback {

    @Override
    protected int onCreateView() {
        return R.layout.layout_loading;
    }

}
