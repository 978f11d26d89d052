package com.valsalio.xasq.bean;

/**
 * A message that a web page posts through the JS bridge: the bridge call's name, the id to
 * answer it with, and its parameters.
 */
public class HtmlReturnBean {

    private String bridgeName;
    private int callbackId;
    private DataBean data;

    public String getBridgeName() {
        return bridgeName;
    }

    public int getCallbackId() {
        return callbackId;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * The parameters of a bridge call; each call reads only its own.
     */
    public static class DataBean {
        private String clearCache;
        private String url;
        private String page;
        private String target;
        private String name;

        public String getClearCache() {
            return clearCache;
        }

        public String getUrl() {
            return url;
        }

        public String getPage() {
            return page;
        }

        public String getTarget() {
            return target;
        }

        public String getName() {
            return name;
        }
    }
}
