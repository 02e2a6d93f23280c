/*
 * Three-level tree of named nodes: DataBean at the top holds ListBeanX children, which hold
 * ListBean leaves, and every level above the leaves pairs a name with a child list.
 */
package com.example.xinxinxiangyue.bean;

import java.util.List;

// Province / city / area tree read from assets/city.json: {"data":[{"name","list":[{"name","list":[{"name"}]}]}]}
public class CityBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String name;
        /**
         * Null when the source has no list key, so code walking the tree must check it before
         * iterating.
         */
        private List<ListBeanX> list;

        public String getName() {
            return name;
        }

        public List<ListBeanX> getList() {
            return list;
        }

        public static class ListBeanX {

            private String name;
            private List<ListBean> list;

            public String getName() {
                return name;
            }

            public List<ListBean> getList() {
                return list;
            }

            /**
             * Leaf level: it has a name and no further list.
             */
            public static class ListBean {

                private String name;

                public String getName() {
                    return name;
                }
            }
        }
    }
}
