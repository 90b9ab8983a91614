/*
 * Gives BaseFragment a presenter that beforeInit creates and attaches only once, so view
 * recreation reuses it; onDestroy detaches and drops it.
 */
package com.cynevel.android.base;

public abstract class MvpFragment<P extends MvpPresenter> extends BaseFragment {

    protected P presenter;



    protected abstract P createPresenter();

    @Override
    public void beforeInit() {
        if (presenter==null){
            presenter=createPresenter();
            if (presenter!=null){
                presenter.attachView(this);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter!=null){
            presenter.detachView();
            presenter=null;
        }
    }


}
