package com.galrezo.reader.bean;

/**
 * The short articles.
 */
public class SpecialOfferBookListEntity extends MoreRecommondInfoEntity {
}
