/*
 * Realm-stored score line of a kingdom: an int type code, four values and a sort key. gameType
 * turns the code into a GameType: 0 KING, 1 QUEENS, 2 DIAMONDS, 3 COLLECTIONS, 4 TRIX, 5 COMPLEX.
 */
package com.zendedex.trixscore.models;

import io.realm.RealmObject;

import game.GameType;

public class ScoreEntry extends RealmObject {

    /**
     * Stored as an int rather than an enum; ScoreEntryClickListener passes this raw code on in the
     * intent.
     */
    private int type;
    /**
     * value0 to value3 give four value slots, numbered 0 to 3.
     */
    private int value0;
    private int value1;
    private int value2;
    private int value3;

    private int sort;

    public void setType(int type) {
        this.type = type;
    }

    public void setValue0(int value0) {
        this.value0 = value0;
    }

    public void setValue1(int value1) {
        this.value1 = value1;
    }

    public void setValue2(int value2) {
        this.value2 = value2;
    }

    public void setValue3(int value3) {
        this.value3 = value3;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getType() {
        return type;
    }

    public int getValue0() {
        return value0;
    }

    public int getValue1() {
        return value1;
    }

    public int getValue2() {
        return value2;
    }

    public int getValue3() {
        return value3;
    }

    public int getSort() {
        return sort;
    }

    public GameType gameType() {
        switch (type) {
            case 0:
                return GameType.KING;
            case 1:
                return GameType.QUEENS;
            case 2:
                return GameType.DIAMONDS;
            case 3:
                return GameType.COLLECTIONS;
            case 4:
                return GameType.TRIX;
            case 5:
                return GameType.COMPLEX;
            // Any code outside 0 to 5, e.g. 7 or -1, reads as KING rather than failing.
            default:
                return GameType.KING;
        }
    }
}
