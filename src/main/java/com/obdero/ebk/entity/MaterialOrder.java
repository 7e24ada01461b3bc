/*
 * Holds a detail list of DetailBean entries, each one material's id, title, head image and
 * realPrice; all fields are read-only and the list is null when never filled.
 */
package com.obdero.ebk.entity;

import java.util.List;

public class MaterialOrder {
    private List<DetailBean> detail;

    public List<DetailBean> getDetail() {
        return detail;
    }

    /**
     * Static nested, so entries can exist without an outer MaterialOrder instance.
     */
    public static class DetailBean {
        private int materiasId;
        private String materiasTitle;
        private String materiasHeadImg;
        private double realPrice;

        public int getMateriasId() {
            return materiasId;
        }

        public String getMateriasTitle() {
            return materiasTitle;
        }

        public String getMateriasHeadImg() {
            return materiasHeadImg;
        }

        public double getRealPrice() {
            return realPrice;
        }
    }
}
