/*
 * Mirrors the nested reply shape data, area, hot as classes with getters and setters, so Gson can
 * fill it. Any level is null when the reply lacks it, so code walking getData().getArea().getHot()
 * must check each step. Nothing else from the reply is kept.
 */
package com.dalvevo.common.pf.bean;

import java.util.List;

/**
 * The server's phone area list: data.area.hot holds the areas offered for binding.
 */
public class PhoneArea {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private AreaBean area;

        public AreaBean getArea() {
            return area;
        }

        public void setArea(AreaBean area) {
            this.area = area;
        }

        public static class AreaBean {

            /**
             * Only "hot" is mapped from the area object; Gson ignores any other key there when it
             * fills this class.
             */
            private List<HotBean> hot;

            public List<HotBean> getHot() {
                return hot;
            }

            public void setHot(List<HotBean> hot) {
                this.hot = hot;
            }

            /** One area: its dialling code, its shown name, and the pattern a local number matches. */
            public static class HotBean {

                private String areaKey;
                private String areaName;
                /**
                 * Kept as text; nothing here compiles the pattern or checks a number against it.
                 */
                private String pattern;

                public String getAreaKey() {
                    return areaKey;
                }

                public void setAreaKey(String areaKey) {
                    this.areaKey = areaKey;
                }

                public String getAreaName() {
                    return areaName;
                }

                public void setAreaName(String areaName) {
                    this.areaName = areaName;
                }

                public String getPattern() {
                    return pattern;
                }

                public void setPattern(String pattern) {
                    this.pattern = pattern;
                }
            }
        }
    }
}
