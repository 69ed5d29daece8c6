/*
 * Response model whose payload is one Entry holding a long timestamp.
 */
package model;

import annotation.FieldName;
import api.BaseResponse;

public class Batch extends BaseResponse<Batch.Entry> {
    public class Entry {
        @FieldName("")
        public long timestamp;
    }
}
