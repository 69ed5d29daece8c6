package model;

import annotation.FieldName;

import token.TokenInfo;

/**
 * 信息记录对象
 * Info record object
 */
public class Record {
    /**
     * 数据
     * data
     */
    @FieldName("")
    public Detail entry;

    /**
     * 记录ID
     * Record Id
     */
    @FieldName("")
    public long id;
    /**
     * 状态码
     * status code
     */
    @FieldName("")
    public int status;

    public class Detail {
        /**
         * 时间戳
         * timestamp
         */
        @FieldName("")
        public long timestamp;
        /**
         * key值
         * key
         */
        @FieldName("")
        public String name;
        /**
         * value值
         * value
         */
        @FieldName("")
        public String value;
        /**
         * 记录的token
         * token
         */
        @FieldName("")
        public TokenInfo.Token token;
        /**
         * 记录条数
         * Number of records
         */
        @FieldName("")
        public int count;
    }
}
