/*
 * Holds the query history as an ordered list that Gson turns into and back from the JSON string
 * saved under "HomeSearch".
 */
package com.calraro.holistichealth.ui.search;

import java.util.LinkedList;

public class SearchData {
   private LinkedList<String> list;

    public SearchData(LinkedList<String> list) {
        this.list = list;
    }

    /**
     * A null list yields a new empty list that is not stored, so changes made through it are not
     * kept.
     */
    public LinkedList<String> getList() {
        if (list==null){
            return new LinkedList<String>();
        }
        return list;
    }

    public void setList(LinkedList<String> list) {
        this.list = list;
    }

    public void add(String name){
        if (getList()!=null&&!getList().contains(name)){
            getList().add(name);
        }
    }
    public void clear(){
        if (getList()!=null){
            getList().clear();
        }
    }
}
