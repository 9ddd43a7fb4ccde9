package com.galrezo.reader.view.recyclerview;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.galrezo.reader.R;
import com.galrezo.reader.bean.base.AbsHashParams;
import com.galrezo.reader.view.recyclerview.adapter.RecyclerArrayAdapter;
import com.galrezo.reader.view.recyclerview.decoration.DividerDecoration;
import com.zaldavia.dev.libs.utils.ToastUtils;

import java.util.List;
import java.util.Map;

/**
 * Pages a record list (layout_record_list): page 1 replaces the rows, load-more asks for the next
 * page while the total has more, else says there is none; a failure shows the error view, whose
 * errorView_tv reloads page 1. The empty view shows once a page has come back with nothing.
 */
public class RecordPager implements OnLoadMoreListener {
    public static final int PAGE_SIZE = 20;

    public interface Loader {
        /**
         * Asks for a page: params hold the common ones, pageIndex and pageSize.
         */
        void load(Map<String, String> params);
    }

    private final MyRecyclerView list;
    private final SwipeToLoadLayout swipe;
    private final View emptyView;
    private final Loader loader;
    private RecyclerArrayAdapter adapter;
    private int pageIndex;
    private double total;

    public RecordPager(MyRecyclerView list, SwipeToLoadLayout swipe, View emptyView, View errorView,
                       RecyclerArrayAdapter adapter, Loader loader) {
        this.list = list;
        this.swipe = swipe;
        this.emptyView = emptyView;
        this.loader = loader;
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        list.addItemDecoration(new DividerDecoration(ContextCompat.getColor(list.getContext(), R.color.common_divider_narrow), 1, 0, 0));
        list.setSwipeToLoadLayout(swipe);
        list.setErrorView(errorView);
        errorView.findViewById(R.id.errorView_tv).setOnClickListener(v -> reload());
        swipe.setOnLoadMoreListener(this);
        setAdapter(adapter);
    }

    /**
     * Lists with another adapter from now on (the next reload fills it).
     */
    public void setAdapter(RecyclerArrayAdapter adapter) {
        this.adapter = adapter;
        list.setAdapter(adapter);
    }

    public void setEmptyText(int resId) {
        ((TextView) emptyView.findViewById(R.id.empty_tv)).setText(resId);
    }

    public void reload() {
        pageIndex = 1;
        load();
    }

    private void load() {
        Map<String, String> params = AbsHashParams.getMap();
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(PAGE_SIZE));
        loader.load(params);
    }

    @SuppressWarnings("unchecked")
    public void show(List<?> rows, double total) {
        this.total = total;
        if (pageIndex == 1) {
            adapter.clear();
        }
        adapter.addAll(rows);
        list.setEmptyView(emptyView);
        swipe.setLoadingMore(false);
    }

    public void fail() {
        if (pageIndex > 1) {
            pageIndex--;
        }
        list.showErrorView();
        swipe.setLoadingMore(false);
    }

    @Override
    public void onLoadMore() {
        if (pageIndex < Math.ceil(total / PAGE_SIZE)) {
            pageIndex++;
            load();
        } else {
            ToastUtils.showToast(R.string.none_more);
            swipe.setLoadingMore(false);
        }
    }
}
