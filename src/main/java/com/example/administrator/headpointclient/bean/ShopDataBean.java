/*
 * Wraps the shop category list. The outer class is not Serializable; only its ClassifyBean entries
 * are.
 */
package com.example.administrator.headpointclient.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Shop categories; the list of ClassifyBean goes into a Bundle, so it is Serializable.
 */
public class ShopDataBean {
    private List<ClassifyBean> classify;

    public List<ClassifyBean> getClassify() {
        return classify;
    }

    public static class ClassifyBean implements Serializable {
        private int id;
        private String classify_name;

        /**
         * Lets an entry be created empty and filled field by field.
         */
        public ClassifyBean() {
        }

        /**
         * Builds an entry from code, with the given id and name, rather than from a server answer.
         */
        public ClassifyBean(int id, String classify_name) {
            this.id = id;
            this.classify_name = classify_name;
        }

        public int getId() {
            return id;
        }

        public String getClassify_name() {
            return classify_name;
        }
    }
}
