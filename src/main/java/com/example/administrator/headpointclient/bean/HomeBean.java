/*
 * Holds the home screen payload as three lists of nested beans plus two strings, read through
 * getters only. Of the nested types, only ClassifyBean has constructors, so entries can be built
 * in code as well as filled from an answer.
 */
package com.example.administrator.headpointclient.bean;

import java.util.List;

/**
 * Home screen data: banner pictures, seckill goods, categories and the ads picture with its page.
 */
public class HomeBean {
    /**
     * Any list left out of the answer stays null rather than empty.
     */
    private List<PicPlayBean> pic_play;
    private List<GoodsSeckillBean> goods_seckill;
    private List<ClassifyBean> classify;
    private String ads;
    /**
     * A plain string kept beside ads; neither string is checked here.
     */
    private String ads_url;

    public List<PicPlayBean> getPic_play() {
        return pic_play;
    }

    public List<GoodsSeckillBean> getGoods_seckill() {
        return goods_seckill;
    }

    public List<ClassifyBean> getClassify() {
        return classify;
    }

    public String getAds() {
        return ads;
    }

    public String getAds_url() {
        return ads_url;
    }

    /**
     * One category cell. id -1 marks the local cell the home screen adds itself.
     */
    public static class ClassifyBean {
        private int id;
        private String classify_name;
        private String icon;

        /**
         * Lets the bean be created empty and filled field by field.
         */
        public ClassifyBean() {
        }

        /**
         * Builds an entry in code. For example, new ClassifyBean(-1, name, icon) yields the
         * locally added cell that the class comment describes.
         */
        public ClassifyBean(int id, String classify_name, String icon) {
            this.id = id;
            this.classify_name = classify_name;
            this.icon = icon;
        }

        public int getId() {
            return id;
        }

        public String getClassify_name() {
            return classify_name;
        }

        public String getIcon() {
            return icon;
        }
    }

    /**
     * One banner slide: the picture and the url string kept with it.
     */
    public static class PicPlayBean {
        private String pic;
        private String url;

        public String getPic() {
            return pic;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * One seckill goods item; the seckill banner adapter reads only its picture.
     */
    public static class GoodsSeckillBean {
        private int id;
        private String goods_name;
        private String goods_pic;
        /**
         * The price is text and is kept exactly as sent.
         */
        private String price;

        public int getId() {
            return id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_pic() {
            return goods_pic;
        }

        public String getPrice() {
            return price;
        }
    }
}
