/*
 * Holds search results as book rows of the shared recommendation row type, in the order received.
 */
package com.galrezo.reader.bean;

import com.zaldavia.dev.libs.base.entity.BaseEntity;

import java.util.List;

public class SearchEntity extends BaseEntity {
    private List<MoreRecommondInfoEntity.DataBean> data;

    public List<MoreRecommondInfoEntity.DataBean> getData() {
        return data;
    }
}
