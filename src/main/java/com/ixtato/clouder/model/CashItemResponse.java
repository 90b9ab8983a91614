/*
 * Bean with private fields behind getter/setter pairs: two top-level strings, deposit and money,
 * and a nested DataBean with its own figures. Getters return fields exactly as stored, with no
 * conversion, so amounts stay strings or ints as set. An unset data returns null, so callers must
 * check it before reading nested values.
 */
package com.ixtato.clouder.model;

public class CashItemResponse {

    private String deposit;
    private String money;
    private DataBean data;

    public String getDeposit() {
        return deposit;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Nested figures: two strings (tixian, money), three ints and one double; unset ints read as 0
     * and the unset double as 0.0, so a missing value cannot be told apart from zero.
     */
    public static class DataBean {

        private String tixian;
        private String money;
        private int procedures;
        private int actual;
        private int revenue;
        private double revenueSpot;

        public String getTixian() {
            return tixian;
        }

        public void setTixian(String tixian) {
            this.tixian = tixian;
        }

        public double getRevenueSpot() {
            return revenueSpot;
        }

        public void setRevenueSpot(double revenueSpot) {
            this.revenueSpot = revenueSpot;
        }

        public int getRevenue() {
            return revenue;
        }

        public void setRevenue(int revenue) {
            this.revenue = revenue;
        }

        public int getProcedures() {
            return procedures;
        }

        public void setProcedures(int procedures) {
            this.procedures = procedures;
        }

        public int getActual() {
            return actual;
        }

        public void setActual(int actual) {
            this.actual = actual;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }
    }

}
