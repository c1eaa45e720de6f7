/*
 * Holds a list of entries and three templet strings; each entry carries a state code, a head
 * image, a name, a time, evaluate text, money and a score.
 */
package cn.jalrator.discount.bean;

import java.util.List;

public class ConsBean {
    private List<listBean> list;
    private String templet1;
    private String templet2;
    private String templet;

    public List<listBean> getList() {
        return list;
    }

    public String getTemplet1() {
        return templet1;
    }

    public String getTemplet2() {
        return templet2;
    }

    public String getTemplet() {
        return templet;
    }

    /**
     * Static, so entries can be created without an enclosing ConsBean; money and score are strings
     * rather than numbers, so sorting or summing them needs parsing.
     */
    public static class listBean {
        private int state;
        private String headUrl;
        private String name;
        private String time;
        private String evaluate;
        private String money;
        private String score;

        public int getState() {
            return state;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public String getName() {
            return name;
        }

        public String getTime() {
            return time;
        }

        public String getEvaluate() {
            return evaluate;
        }

        public String getMoney() {
            return money;
        }

        public String getScore() {
            return score;
        }
    }
}
