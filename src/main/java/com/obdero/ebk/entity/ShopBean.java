/*
 * Holds a categorys list of GoodsCategorysBean and a products list of GoodsBean, both read-only
 * and null when unset.
 */
package com.obdero.ebk.entity;

import java.util.List;

public class ShopBean {
    private List<GoodsCategorysBean> categorys;
    private List<GoodsBean> products;

    public List<GoodsCategorysBean> getCategorys() {
        return categorys;
    }

    public List<GoodsBean> getProducts() {
        return products;
    }
}
