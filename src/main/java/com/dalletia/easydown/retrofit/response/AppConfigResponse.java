/*
 * App configuration reply: the shared success and error fields plus update info and a list of
 * version history entries.
 */
package com.dalletia.easydown.retrofit.response;

import java.util.List;

public class AppConfigResponse extends BaseResponse {
    public Data data;

    public static class Data{
        public UpdateInfo update;
        public List<HistoryItem> history;
    }

    public static class UpdateInfo{
        public String latest_version;
        public String type;
    }

    public static class HistoryItem{
        public String version;
        /**
         * Numeric and held as a double, like the created_at and searched_at values in the other
         * responses.
         */
        public double release_date;
        public String release_content;
    }
}
