/*
 * Wraps one search word in a Serializable holder; the no-argument constructor leaves word null,
 * and the other stores it as given.
 */
package cn.jalrator.discount.bean;

import java.io.Serializable;

//搜索历史的对象
public class SearchHistoryInfo implements Serializable {
    private String word;
    public SearchHistoryInfo(String word) {
        this.word = word;
    }
    public SearchHistoryInfo() {
    }
    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }
}
