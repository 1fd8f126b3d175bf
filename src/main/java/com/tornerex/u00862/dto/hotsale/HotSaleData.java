/*
 * Holds one article's image and price strings; both stay null unless a mapper fills the private
 * fields.
 */
package com.tornerex.u00862.dto.hotsale;

/**
 * HOT_SALE 응답의 상품 하나 ($.response.data.articles)
 */
public class HotSaleData {

    private String image;
    private String price;

    public String getImage() {
        return image;
    }

    public String getPrice() {
        return price;
    }
}
