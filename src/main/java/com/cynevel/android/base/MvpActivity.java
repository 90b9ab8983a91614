/*
 * Adds a presenter to BaseActivity. createPresenter runs in beforeInit and the result is attached
 * before init; it is detached and dropped after onDestroy's cleanup.
 */
package com.cynevel.android.base;

public abstract class MvpActivity<P extends MvpPresenter> extends BaseActivity {


    protected P presenter=null;

    @Override
    public void beforeInit() {
        presenter=createPresenter();
        if (presenter!=null){
            presenter.attachView(this);
        }
    }

    protected P createPresenter() {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter!=null){
            presenter.detachView();
            presenter=null;
        }
    }

}
