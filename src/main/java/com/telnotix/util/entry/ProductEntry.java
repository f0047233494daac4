/*
 * A list entry that is either a header or a product row. A product row carries a rating, an index,
 * a title and a Goods object, each set through its setter. Every constructor passes its header
 * data to BaseEntry and then assigns the same inherited fields again. The override of reset does
 * nothing, so an entry keeps its values.
 */
package com.telnotix.util.entry;

import com.telnotix.hamster.model.Goods;

public class ProductEntry extends BaseEntry {

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    private float rating;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    private int index;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    private String title;

    public Goods getGoods() {
        return goods;
    }

    public void setGoods(Goods goods) {
        this.goods = goods;
    }

    private Goods goods;


    public ProductEntry(boolean isHeader, int headerPosition) {
        super(isHeader,headerPosition);
        // The header fields are set a second time after the super constructor has received them.
        this.isHeader=isHeader;
        this.headerPosition=headerPosition;
    }

    public ProductEntry(String headerText, int headerPosition) {
        super(headerText,headerPosition);
        this.headerText=headerText;
        this.headerPosition=headerPosition;
    }

    public ProductEntry(String headerText) {
        super(headerText);
        this.headerText=headerText;
    }


    public ProductEntry(int headerPosition) {
        super(headerPosition);
        this.headerPosition=headerPosition;
    }


    public ProductEntry(boolean isHeader) {
        super(isHeader);
        this.isHeader=isHeader;
    }

    @Override
    void reset() {

    }

}
