package com.galrezo.reader.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The recharge panel's tiers: "6,30,50" in yuan, the bonus each gives (receiveMoney) and the read
 * coins a unit of bonus is worth (level). The two lists beside them are filled by the panel.
 */
public class RechargeInfo {
    private String moneys;
    private int level;
    private List<Integer> receiveMoney = new ArrayList<>();
    private List<Integer> moneysList;
    private List<Integer> selectState;

    public String getMoneys() {
        return moneys;
    }

    public int getLevel() {
        return level;
    }

    public List<Integer> getReceiveMoney() {
        return receiveMoney;
    }

    public List<Integer> getMoneysList() {
        return moneysList;
    }

    public void setMoneysList(List<Integer> moneysList) {
        this.moneysList = moneysList;
    }

    public List<Integer> getSelectState() {
        return selectState;
    }

    public void setSelectState(List<Integer> selectState) {
        this.selectState = selectState;
    }
}
