package model;

import annotation.JsonKey;
import api.BaseResponse;
import crypto.StringDecoder;
import java.util.List;

public class Category extends BaseResponse<List<Category.Item>> {
    public static final String KEY_PRIMARY = StringDecoder.decode(
            new byte[] {},
            ""
    );

    public static final String KEY_SECONDARY = StringDecoder.decode(
            new byte[] {},
            ""
    );

    public class Label {
        @JsonKey("")
        public String text;
    }

    public class Item {
        @JsonKey("")
        public Label label;
        @JsonKey("")
        public String code;
        @JsonKey("")
        public Catalog.Section section;
        @JsonKey("")
        public int id;
        @JsonKey("")
        public float rank;
        @JsonKey("")
        public int status;
    }
}
