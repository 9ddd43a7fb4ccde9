package com.galrezo.reader.bean;

import com.zaldavia.dev.libs.base.entity.BaseEntity;

import java.util.List;

public class RankListInfoEntity extends BaseEntity {
    private List<DataBean> data;
    /**
     * The names of all charts, in the order the "type" parameter picks them.
     */
    private List<String> charts;

    public List<DataBean> getData() {
        return data;
    }

    public List<String> getCharts() {
        return charts;
    }

    public static class DataBean extends MoreRecommondInfoEntity.DataBean {
    }
}
