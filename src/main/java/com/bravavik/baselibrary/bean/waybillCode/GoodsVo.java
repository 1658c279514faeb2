package com.bravavik.baselibrary.bean.waybillCode;

/**
 * Holds one goods line inside YunDanDetail's goodList: name, count, weight, unit and type from the
 * server, plus one flag the app sets.
 */
public class GoodsVo {
    private String name;
    private int num;
    private double weight;
    private double unit;
    private String type;
    /**
     * False by default; setCanEdit is its only writer in this class.
     */
    private boolean canEdit;

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }

    public double getWeight() {
        return weight;
    }

    public double getUnit() {
        return unit;
    }

    public String getType() {
        return type;
    }

    public boolean getCanEdit() {
        return canEdit;
    }

    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }
}
