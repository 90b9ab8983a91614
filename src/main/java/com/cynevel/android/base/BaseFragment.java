package com.cynevel.android.base;

import android.os.Bundle;
import android.view.View;

public abstract class BaseFragment extends CompatFragment {


    /**
     * 懒加载
     */
    private boolean isLazy=false;

    protected boolean isLoad=false;

    /**
     * 是否展示界面
     */
    protected boolean visible = false;

    /**
     * 初始化状态
     */
    protected boolean init=false;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This is set after super, so beforeInit and init have already run when load may call
        // afterInit. A fragment added and shown by a transaction gets no visibility callback, so
        // its state is read here.
        this.init=true;
        this.visible=getUserVisibleHint()&&!isHidden();
        load();
    }


    /**
     * afterInit runs at most once per instance, because isLoad is never reset. In lazy mode it
     * needs both a created view (init) and visibility, so whichever of the two comes last triggers
     * it.
     */
    private void load(){
        if (isLoad){
            return;
        }
            if (isLazy){
                if (visible&&init){
                    isLoad=true;
                    afterInit();
                }else{
                    return;
                }
            }else{
                isLoad=true;
                afterInit();
        }
    }

    @Override
    public void afterInit() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.visible=isVisibleToUser;
        if (visible){
            load();
            onVisible();
        }else{
            unVisible();
        }
    }

    /**
     * This must be called before onViewCreated, because a non-lazy fragment loads there at once.
     */
    public BaseFragment setLazy(boolean lazy) {
        isLazy = lazy;
        return this;
    }

    protected void onVisible(){

    }


    protected void unVisible(){

    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding or showing through a transaction drives the same visible flag and load path as
        // setUserVisibleHint.
        this.visible=!hidden;
        if (visible){
            load();
            onVisible();
        }else{
            unVisible();
        }
    }
}
