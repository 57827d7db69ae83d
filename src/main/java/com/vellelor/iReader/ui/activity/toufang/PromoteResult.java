/*
 * fastjson model for the "body" of the promotion response when its source is "bk". PromoteRequest
 * parses the body text into PromoteResult, checks extension.channelId, and then serializes
 * extension.detail back to JSON for its callback. Each @JSONField name sets the JSON key for both
 * parsing and writing, so key styles differ by level: for example "channel_id", "Action",
 * "bookCatalog" and "book_id". A missing key leaves objects and Integer fields null and the single
 * boolean false. Keys not declared here are dropped during parsing, so they never reach the string
 * the callback receives.
 */
package com.vellelor.iReader.ui.activity.toufang;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * Only the body's "extension" key is mapped; all other keys of the body are ignored.
 */
public class PromoteResult {
    /**
     * This is null when the key is absent, and PromoteRequest checks it before reading channelId
     * or detail.
     */
    @JSONField(name = "extension")
    private PromoteExtension extension;

    public PromoteExtension getExtension() {
        return extension;
    }

    public void setExtension(PromoteExtension extension) {
        this.extension = extension;
    }

    /**
     * source here holds the same key that PromoteRequest has already read with org.json, and
     * routing uses that org.json value rather than this field.
     */
    public static class PromoteExtension {
        @JSONField(name = "source")
        private String source;
        /**
         * PromoteRequest passes this to TouFangManager.isValidBook. When it is null, that check is
         * skipped and handling goes on to the callback.
         */
        @JSONField(name = "channel_id")
        private String channelId;
        /**
         * Being primitive, this reads false when the key is absent. The annotation on the field
         * pins the key as "isPopOrder" despite the is-prefixed getter.
         */
        @JSONField(name = "isPopOrder")
        private boolean isPopOrder;
        /**
         * This is the part PromoteRequest re-serializes for onSuccess; when it is null the request
         * reports onFailed.
         */
        @JSONField(name = "detail")
        private PromoteDetail detail;

        public String getChannelId() {
            return channelId;
        }

        public PromoteDetail getDetail() {
            return detail;
        }

        public String getSource() {
            return source;
        }

        public boolean isPopOrder() {
            return isPopOrder;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }

        public void setDetail(PromoteDetail detail) {
            this.detail = detail;
        }

        public void setPopOrder(boolean popOrder) {
            isPopOrder = popOrder;
        }

        public void setSource(String source) {
            this.source = source;
        }

        /**
         * Its keys are capitalized ("Action", "Data"), and serializing it again keeps those keys,
         * so the callback's string uses the same spelling.
         */
        public static class PromoteDetail {
            /**
             * The action is kept as raw text, and no value of it is checked in this code.
             */
            @JSONField(name = "Action")
            private String action;
            @JSONField(name = "Data")
            private PromoteData data;

            public String getAction() {
                return action;
            }

            public PromoteData getData() {
                return data;
            }

            public void setAction(String action) {
                this.action = action;
            }

            public void setData(PromoteData data) {
                this.data = data;
            }

            /**
             * Three independent sections, each null when its key is absent. The lower-camel
             * "bookCatalog" sits next to the capitalized "Charging" and "DownloadInfo".
             */
            public static class PromoteData {
                @JSONField(name = "bookCatalog")
                private BookCatalog bookCatalog;
                @JSONField(name = "Charging")
                private ChargingInfo2 charging;
                @JSONField(name = "DownloadInfo")
                private DownloadInfo2 downloadInfo;

                public BookCatalog getBookCatalog() {
                    return bookCatalog;
                }

                public ChargingInfo2 getCharging() {
                    return charging;
                }

                public DownloadInfo2 getDownloadInfo() {
                    return downloadInfo;
                }

                public void setBookCatalog(BookCatalog bookCatalog) {
                    this.bookCatalog = bookCatalog;
                }

                public void setCharging(ChargingInfo2 charging) {
                    this.charging = charging;
                }

                public void setDownloadInfo(DownloadInfo2 downloadInfo) {
                    this.downloadInfo = downloadInfo;
                }

                /**
                 * Every scalar here is a String, so numeric or boolean JSON values arrive as text
                 * and no conversion happens in this class.
                 */
                public static class BookCatalog {
                    @JSONField(name = "type")
                    private String type;
                    @JSONField(name = "bookId")
                    private String bookId;
                    @JSONField(name = "relBookId")
                    private String relBookId;
                    @JSONField(name = "bookType")
                    private String bookType;
                    @JSONField(name = "downloadType")
                    private String downloadType;
                    /**
                     * The Java name drops the "is" of the JSON key "isEpubSerialize", but the
                     * annotation keeps the key unchanged for parsing and writing.
                     */
                    @JSONField(name = "isEpubSerialize")
                    private String epubSerialize;
                    @JSONField(name = "data")
                    private GenreData data;
                    /**
                     * This is null when the key is absent and an empty list when the response
                     * sends [].
                     */
                    @JSONField(name = "relResource")
                    private List<RelatedBook> relResource;

                    public String getBookId() {
                        return bookId;
                    }

                    public String getBookType() {
                        return bookType;
                    }

                    public GenreData getData() {
                        return data;
                    }

                    public String getDownloadType() {
                        return downloadType;
                    }

                    public String getEpubSerialize() {
                        return epubSerialize;
                    }

                    public String getRelBookId() {
                        return relBookId;
                    }

                    public List<RelatedBook> getRelResource() {
                        return relResource;
                    }

                    public String getType() {
                        return type;
                    }

                    public void setBookId(String bookId) {
                        this.bookId = bookId;
                    }

                    public void setBookType(String bookType) {
                        this.bookType = bookType;
                    }

                    public void setData(GenreData data) {
                        this.data = data;
                    }

                    public void setDownloadType(String downloadType) {
                        this.downloadType = downloadType;
                    }

                    public void setEpubSerialize(String epubSerialize) {
                        this.epubSerialize = epubSerialize;
                    }

                    public void setRelBookId(String relBookId) {
                        this.relBookId = relBookId;
                    }

                    public void setRelResource(List<RelatedBook> relResource) {
                        this.relResource = relResource;
                    }

                    public void setType(String type) {
                        this.type = type;
                    }

                    /**
                     * It uses the snake-case key "book_id", unlike BookCatalog's "bookId", so a
                     * "bookId" key here would leave bookId null.
                     */
                    public static class RelatedBook {
                        @JSONField(name = "type")
                        private String type;
                        @JSONField(name = "book_id")
                        private String bookId;
                        @JSONField(name = "status")
                        private String status;

                        public String getBookId() {
                            return bookId;
                        }

                        public String getStatus() {
                            return status;
                        }

                        public String getType() {
                            return type;
                        }

                        public void setBookId(String bookId) {
                            this.bookId = bookId;
                        }

                        public void setStatus(String status) {
                            this.status = status;
                        }

                        public void setType(String type) {
                            this.type = type;
                        }
                    }

                    /**
                     * All four values are strings, and genreDate is not parsed as a date anywhere
                     * in this class.
                     */
                    public static class GenreData {
                        @JSONField(name = "genreId")
                        private String genreId;
                        @JSONField(name = "genreName")
                        private String genreName;
                        @JSONField(name = "orderId")
                        private String orderId;
                        @JSONField(name = "genreDate")
                        private String genreDate;

                        public String getGenreDate() {
                            return genreDate;
                        }

                        public String getGenreId() {
                            return genreId;
                        }

                        public String getGenreName() {
                            return genreName;
                        }

                        public String getOrderId() {
                            return orderId;
                        }

                        public void setGenreDate(String genreDate) {
                            this.genreDate = genreDate;
                        }

                        public void setGenreId(String genreId) {
                            this.genreId = genreId;
                        }

                        public void setGenreName(String genreName) {
                            this.genreName = genreName;
                        }

                        public void setOrderId(String orderId) {
                            this.orderId = orderId;
                        }
                    }
                }

                /**
                 * The fields are boxed Integers, so null tells an absent key apart from 0, and
                 * unboxing a null value would throw NullPointerException.
                 */
                public static class ChargingInfo2 {
                    @JSONField(name = "FeeType")
                    private Integer feeType;
                    @JSONField(name = "OrderUrl")
                    private String orderUrl;
                    @JSONField(name = "Price")
                    private Integer price;

                    public Integer getFeeType() {
                        return feeType;
                    }

                    public String getOrderUrl() {
                        return orderUrl;
                    }

                    public Integer getPrice() {
                        return price;
                    }

                    public void setFeeType(Integer feeType) {
                        this.feeType = feeType;
                    }

                    public void setOrderUrl(String orderUrl) {
                        this.orderUrl = orderUrl;
                    }

                    public void setPrice(Integer price) {
                        this.price = price;
                    }
                }

                /**
                 * The keys are capitalized. Identifiers mix types: ChapterId is an Integer, while
                 * FileId and OrderId are Strings.
                 */
                public static class DownloadInfo2 {
                    @JSONField(name = "ChapterId")
                    private Integer chapterId;
                    @JSONField(name = "DownloadUrl")
                    private String downloadUrl;
                    @JSONField(name = "Ebk3DownloadUrl")
                    private String ebk3DownloadUrl;
                    @JSONField(name = "FeeUnit")
                    private Integer feeUnit;
                    @JSONField(name = "FileId")
                    private String fileId;
                    @JSONField(name = "FileName")
                    private String fileName;
                    /**
                     * As an Integer, the file size can hold only values up to 2147483647.
                     */
                    @JSONField(name = "FileSize")
                    private Integer fileSize;
                    @JSONField(name = "OrderId")
                    private String orderId;
                    /**
                     * This Type is numeric, unlike BookCatalog's string "type" key.
                     */
                    @JSONField(name = "Type")
                    private Integer type;
                    @JSONField(name = "Version")
                    private String version;

                    public Integer getChapterId() {
                        return chapterId;
                    }

                    public String getDownloadUrl() {
                        return downloadUrl;
                    }

                    public String getEbk3DownloadUrl() {
                        return ebk3DownloadUrl;
                    }

                    public Integer getFeeUnit() {
                        return feeUnit;
                    }

                    public String getFileId() {
                        return fileId;
                    }

                    public String getFileName() {
                        return fileName;
                    }

                    public Integer getFileSize() {
                        return fileSize;
                    }

                    public String getOrderId() {
                        return orderId;
                    }

                    public Integer getType() {
                        return type;
                    }

                    public String getVersion() {
                        return version;
                    }

                    public void setChapterId(Integer chapterId) {
                        this.chapterId = chapterId;
                    }

                    public void setDownloadUrl(String downloadUrl) {
                        this.downloadUrl = downloadUrl;
                    }

                    public void setEbk3DownloadUrl(String ebk3DownloadUrl) {
                        this.ebk3DownloadUrl = ebk3DownloadUrl;
                    }

                    public void setFeeUnit(Integer feeUnit) {
                        this.feeUnit = feeUnit;
                    }

                    public void setFileId(String fileId) {
                        this.fileId = fileId;
                    }

                    public void setFileName(String fileName) {
                        this.fileName = fileName;
                    }

                    public void setFileSize(Integer fileSize) {
                        this.fileSize = fileSize;
                    }

                    public void setOrderId(String orderId) {
                        this.orderId = orderId;
                    }

                    public void setType(Integer type) {
                        this.type = type;
                    }

                    public void setVersion(String version) {
                        this.version = version;
                    }
                }
            }
        }
    }
}
