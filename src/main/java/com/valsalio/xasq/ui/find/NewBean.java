/*
 * Models one page of a paged list response: paging counters plus the rows on that page. Each row
 * carries both news fields and calendar-style value fields and offers read-only getters.
 */
package com.valsalio.xasq.ui.find;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class NewBean {

    /**
     * The paging counters are plain ints, so a value that is never set reads as 0.
     */
    private int pageNo;
    private int pageSize;
    private int totalPage;
    private int totalRow;
    /**
     * Stays null unless setRows is called, so callers can't count on a non-null list.
     */
    private List<RowsBean> rows;

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public int getTotalRow() {
        return totalRow;
    }

    public void setTotalRow(int totalRow) {
        this.totalRow = totalRow;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * Serializable so a row can go where Java serialization is required, such as a Bundle or
     * Intent extra; it has no setters, so nothing in this class writes its fields.
     */
    public static class RowsBean implements Serializable {

        private String recordId;//新闻id
        private String categoryId;//类型ID
        private String title;//标题
        private String digest;//详情
        private String releaseTime;//发布时间
        private String author;//作者
        private String source;//来源
        private String thumbnail;//缩图
        private String tags;
        private int hot;//是否热点
        private String link;//如果为文章，此处为内容
        private String img;//默认缩略图
        private int important;//重要新闻   1重要
        private int type;//排序值   1为重要
        private int top;//置顶

        /**
         * The fields from here down are kept as strings and returned as they are, except
         * publishVal.
         */
        private String country;
        private String preVal;
        private String publishVal;
        private String expectVal;
        private String requestTime;
        private int showStyle;

        public String getRecordId() {
            return recordId;
        }

        public String getCategoryId() {
            return categoryId;
        }

        public String getTitle() {
            return title;
        }

        public String getDigest() {
            return digest;
        }

        public String getReleaseTime() {
            return releaseTime;
        }

        public String getAuthor() {
            return author;
        }

        public String getSource() {
            return source;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public String getTags() {
            return tags;
        }

        public int getHot() {
            return hot;
        }

        public String getLink() {
            return link;
        }

        public String getImg() {
            return img;
        }

        public int getImportant() {
            return important;
        }

        public int getType() {
            return type;
        }

        public int getTop() {
            return top;
        }

        public String getCountry() {
            return country;
        }

        public String getPreVal() {
            return preVal;
        }

        /**
         * Returns "--" when the value is null or empty so a blank cell still shows a placeholder;
         * for example "" gives "--", while "1.2" comes back unchanged.
         */
        public String getPublishVal() {
            return TextUtils.isEmpty(publishVal) ? "--" : publishVal;
        }

        public String getExpectVal() {
            return expectVal;
        }

        public String getRequestTime() {
            return requestTime;
        }

        public int getShowStyle() {
            return showStyle;
        }
    }
}
