package model;

import annotation.JsonKey;
import api.BaseResponse;

public class Batch extends BaseResponse<Batch.Entry> {
    public class Entry {
        @JsonKey("")
        public long timestamp;
    }
}
