/*
 * One product offered for recommending, with its id, main picture, number and recommended words;
 * all are read-only strings that stay null until filled from a reply.
 */
package com.hd.ytb.bean.bean_publish;

public class GetProducts2RecommendResultItem {
    private String productId;
    private String mainPicture;
    private String productNumber;
    private String recommendedWords;

    public String getProductId() {
        return productId;
    }

    public String getMainPicture() {
        return mainPicture;
    }

    public String getProductNumber() {
        return productNumber;
    }

    public String getRecommendedWords() {
        return recommendedWords;
    }
}
