/*
 * Carries two separate lists of DressStyleItemBean, one for common labels and one for recommended
 * labels; each stays null until its setter runs, and nothing here merges or deduplicates them.
 */
package com.hd.ytb.bean.bean_atlases_request;

import com.hd.ytb.bean.bean_atlases.DressStyleItemBean;

import java.util.List;

public class GetAllLabels {
    private List<DressStyleItemBean> commonLabels;
    private List<DressStyleItemBean> recommendLabels;

    public List<DressStyleItemBean> getCommonLabels() {
        return commonLabels;
    }

    public void setCommonLabels(List<DressStyleItemBean> commonLabels) {
        this.commonLabels = commonLabels;
    }

    public List<DressStyleItemBean> getRecommendLabels() {
        return recommendLabels;
    }

    public void setRecommendLabels(List<DressStyleItemBean> recommendLabels) {
        this.recommendLabels = recommendLabels;
    }
}
