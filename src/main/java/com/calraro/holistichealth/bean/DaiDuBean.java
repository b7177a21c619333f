package com.calraro.holistichealth.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The web search's JSON reply: {"feed": {"entry": [{title, abs, url, category}]}}. Entries
 * without a category are not results.
 */
public class DaiDuBean {
    /**
     * Null when the reply has no feed. Check it before getEntry().
     */
    private FeedBean feed;

    public FeedBean getFeed() {
        return feed;
    }

    public static class FeedBean {
        /**
         * Empty when the feed lists nothing.
         */
        private List<EntryBean> entry = new ArrayList<>();

        public List<EntryBean> getEntry() {
            return entry;
        }

        public static class EntryBean {
            private String title;
            private String abs;
            private String url;
            /** Only tested for null; any JSON value. */
            private Object category;

            public String getTitle() {
                return title;
            }

            public String getAbs() {
                return abs;
            }

            public String getUrl() {
                return url;
            }

            /**
             * Object because the value can be any JSON shape; Gson gives a map, list, string,
             * number or boolean.
             */
            public Object getCategory() {
                return category;
            }
        }
    }
}
