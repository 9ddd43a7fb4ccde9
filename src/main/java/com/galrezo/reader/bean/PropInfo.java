package com.galrezo.reader.bean;

/**
 * A gift a reader can give a book, priced in coins.
 */
public class PropInfo {
    private String id;
    private String name;
    private int price;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }
}
