/*
 * Holds one hymn's three strings, namu, titlu and cantare, plus an int index that callers set
 * separately.
 */
package com.BrateRo.model;

public class HymnsData {


    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    String namu,titlu,cantare;
/**
 * Neither constructor sets this field, so it stays 0 until setIndex runs.
 */
int index;

    public HymnsData(String namu, String titlu, String cantare) {
        this.namu = namu;
        this.titlu = titlu;
        this.cantare = cantare;

    }

/**
 * Leaves every string null and the index at 0. Fill the fields through the setters.
 */
public HymnsData(){

}
    public String getNamu() {
        return namu;
    }

    public void setNamu(String namu) {
        this.namu = namu;
    }

    public String getTitlu() {
        return titlu;
    }

    public void setTitlu(String titlu) {
        this.titlu = titlu;
    }

    public String getCantare() {
        return cantare;
    }

    public void setCantare(String cantare) {
        this.cantare = cantare;
    }
}
