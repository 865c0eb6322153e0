package com.example.administrator.headpointclient.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Errand help-buy data: the banner picture and the label grid, each label with its goods.
 */
public class ErrandBuyBean {
    private String ads;
    private List<LabelBean> label;

    public String getAds() {
        return ads;
    }

    public List<LabelBean> getLabel() {
        return label;
    }

    public static class LabelBean {
        private int id;
        private String name;
        private String pic;
        private List<ChildBean> _child;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPic() {
            return pic;
        }

        public List<ChildBean> get_child() {
            return _child;
        }
    }

    /**
     * Serializable: the list goes to the submit screen as an Intent extra.
     */
    public static class ChildBean implements Serializable {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
