/*
 * Paged result holder: two lists of T, res and data, plus a page block. PageDateResponse keeps its
 * four int counters private behind getters and setters.
 */
package com.ixtato.clouder.model;

import java.util.List;

public class PageResponse<T> {

    public List<T> res;
    public List<T> data;
    public PageDateResponse page;

    /**
     * Page counters px, num_rows, num_page and pz; unset values read as 0, so a consumer cannot
     * tell a missing count from zero.
     */
    public static class PageDateResponse {

        private int px;
        private int num_rows;
        private int num_page;
        private int pz;

        public int getNum_rows() {
            return num_rows;
        }

        public void setNum_rows(int num_rows) {
            this.num_rows = num_rows;
        }

        public int getPx() {
            return px;
        }

        public void setPx(int px) {
            this.px = px;
        }

        public int getPz() {
            return pz;
        }

        public void setPz(int pz) {
            this.pz = pz;
        }

        public int getNum_page() {
            return num_page;
        }

        public void setNum_page(int num_page) {
            this.num_page = num_page;
        }
    }
}
