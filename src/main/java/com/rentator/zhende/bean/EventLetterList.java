/*
 * Holds a reference to an ArrayList of strings in the public ziMuList field.
 */
package com.rentator.zhende.bean;

import java.util.ArrayList;

public class EventLetterList {
    public ArrayList<String> ziMuList;

    public EventLetterList(ArrayList<String> ziMuList) {

        this.ziMuList = ziMuList;
    }
}
