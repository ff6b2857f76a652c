/*
 * Holds a pair of int bounds, from and to, in a form that can be serialized.
 */
package com.BrateRo.model;

import java.io.Serializable;

public class FromToRange implements Serializable {

    int from=0;
    int to=0;


    public FromToRange(int from,int to){
        this.from=from;
        this.to=to;
    }
}
