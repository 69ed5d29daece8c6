/*
 * Response model whose payload is a list of Items, each with a label, code, nested
 * Catalog.Section, id, rank and status.
 */
package model;

import annotation.FieldName;
import api.BaseResponse;
import crypto.StringDecoder;
import java.util.List;

public class Category extends BaseResponse<List<Category.Item>> {
    /**
     * Both keys are decoded once during static initialization, so a failure in decode surfaces
     * when Category is first loaded.
     */
    public static final String KEY_PRIMARY = StringDecoder.decode(
            new byte[] {},
            ""
    );

    public static final String KEY_SECONDARY = StringDecoder.decode(
            new byte[] {},
            ""
    );

    public class Label {
        @FieldName("")
        public String text;
    }

    public class Item {
        @FieldName("")
        public Label label;
        @FieldName("")
        public String code;
        @FieldName("")
        public Catalog.Section section;
        @FieldName("")
        public int id;
        @FieldName("")
        public float rank;
        @FieldName("")
        public int status;
    }
}
