package com.galrezo.reader.bean;

/**
 * A category's books.
 */
public class ClassifyListEntity extends MoreRecommondInfoEntity {
}
