/*
 * Generic RecyclerView row holder that keeps its item view typed as T, plus an optional presenter.
 * The constructor calls initView before returning, so a subclass's initView runs before that
 * subclass's own field initializers and constructor body, and should rely only on its argument.
 * bind, bindWithPayloads and the attach, detach and recycle hooks do nothing here, and subclasses
 * override them as needed.
 */
package com.torbedor.ReadComponent.TtsModule.Tts.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.torbedor.ReadComponent.TtsModule.Tts.bean.HolderBean;
import com.torbedor.iReader.ui.presenter.BasePresenter;

import java.util.List;

public class BaseHolder<T extends View> extends RecyclerView.ViewHolder {

    public T view;

    public BasePresenter presenter;

    public BaseHolder(T item) {
        // Leaves the presenter null, so subclasses must check it before use, as
        // PlayerRecommendHolder does.
        this(item, null);
    }

    public BaseHolder(T item, BasePresenter presenter) {
        super(item);
        this.view = item;
        this.presenter = presenter;
        initView(item);
    }

    /**
     * 绑定数据方法
     */
    public void bind(HolderBean holderBean, int position) {
    }

    public void bindWithPayloads(HolderBean holderBean, int position, List<Object> payloads) {
    }

    /**
     * 初始化视图
     */
    protected void initView(T view) {
    }

    public void onAttach() {

    }

    public void onDetach() {

    }

    public void onRecycle() {

    }

}
