/*
 * Shows the categories in the left list and the books of the picked one in the right list.
 * initData asks the presenter for the categories. showBookClass keeps them, fills the left adapter
 * and loads the first category's books, and each tap on the left reloads the right side through
 * loadBooks. The classes field links the tapped position to the category id.
 */
package com.galrezo.reader.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.galrezo.reader.R;
import com.galrezo.reader.bean.ClassifyEntity;
import com.galrezo.reader.bean.MoreRecommondInfoEntity;
import com.galrezo.reader.bean.base.AbsHashParams;
import com.galrezo.reader.ui.adapter.ChoiceModuleAdapter;
import com.galrezo.reader.ui.adapter.RankingListLeftAdapter;
import com.galrezo.reader.ui.contract.ClassifyContract;
import com.galrezo.reader.ui.presenter.ClassifyPresenter;
import com.zaldavia.dev.libs.base.fragment.BaseFragment;

import java.util.List;
import java.util.Map;

import butterknife.BindView;

/**
 * The categories tab: the categories on the left, the picked one's books on the right.
 */
public class ClassifyFragment extends BaseFragment<ClassifyPresenter> implements ClassifyContract.View {
    @BindView(R.id.ranking_left_rv)
    RecyclerView leftRv;
    @BindView(R.id.ranking_right_rv)
    RecyclerView rightRv;

    private RankingListLeftAdapter leftAdapter;
    private List<ClassifyEntity.DataBean> classes;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_rank_list;
    }

    @Override
    public void configViews() {
        // The presenter is set here, before initData uses mPresenter.
        initPresenter(new ClassifyPresenter(this));
        leftRv.setLayoutManager(new LinearLayoutManager(activity));
        rightRv.setLayoutManager(new LinearLayoutManager(activity));
    }

    @Override
    public void initData() {
        mPresenter.getBookClass(AbsHashParams.getMap());
    }

    @Override
    public void bindEvent() {
    }

    @Override
    public void showBookClass(List<ClassifyEntity.DataBean> classes) {
        this.classes = classes;
        String[] names = new String[classes.size()];
        for (int i = 0; i < names.length; i++) names[i] = classes.get(i).getName();
        // The click handler reads leftAdapter when tapped, after the assignment has finished, to
        // mark the row and redraw the list.
        leftAdapter = new RankingListLeftAdapter(activity, names, (v, pos) -> {
            leftAdapter.setSelectedPosition(pos);
            leftAdapter.notifyDataSetChanged();
            loadBooks(pos);
        });
        leftRv.setAdapter(leftAdapter);
        // With no categories nothing is loaded, since loadBooks(0) would index an empty list.
        if (names.length > 0) loadBooks(0);
    }

    private void loadBooks(int index) {
        Map<String, String> params = AbsHashParams.getMap();
        // index must lie inside classes; for example, a tap on row 2 sends the id of
        // classes.get(2) as classId.
        params.put("classId", classes.get(index).getId());
        mPresenter.getBookClassList(params);
    }

    @Override
    public void showBookClassList(List<MoreRecommondInfoEntity.DataBean> books) {
        ChoiceModuleAdapter.showBooks(rightRv, books);
    }

    @Override
    public void onDestroyView() {
        // Requests still running are dropped before the views go away.
        mPresenter.unSubscribe();
        super.onDestroyView();
    }
}
