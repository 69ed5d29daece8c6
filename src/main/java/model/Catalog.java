/*
 * Response model for a catalog payload. Body holds two lists of Links, each an id plus a Header
 * with a label, and a list of Sections. Each Section nests weighted entries, an owner, media
 * links, a title and numeric id, score and type. Every declared field is mapped through a
 * FieldName annotation.
 */
package model;

import annotation.FieldName;
import api.BaseResponse;
import entity.Account;
import entity.Media;
import java.util.List;

public class Catalog extends BaseResponse<Catalog.Body> {
    /**
     * Each weight pairs a float score with a string type, and a Section keeps a list of them next
     * to its own score.
     */
    public class Weight {
        @FieldName("")
        public float score;
        @FieldName("")
        public String type;
    }

    public class Section {
        @FieldName("")
        public List<Weight> entries;
        @FieldName("")
        public int id;
        @FieldName("")
        public float score;
        @FieldName("")
        public Account.Member owner;
        @FieldName("")
        public List<Media.Link> links;
        @FieldName("")
        public String title;
        @FieldName("")
        public int type;
    }

    public class Range {
        @FieldName("")
        public long start;
        @FieldName("")
        public int count;
    }

    /**
     * Product extends this class and adds nothing, so both carry the same code, sku and name
     * fields.
     */
    public class Info {
        @FieldName("")
        public String code;
        @FieldName("")
        public String sku;
        @FieldName("")
        public String name;
    }

    /** A product of the catalog: its Info under the name ItemResponse reads it by. */
    public class Product extends Info {
    }

    public class Detail {
    }

    public class Header {
        @FieldName("")
        public String label;
    }

    public class Link {
        @FieldName("")
        public long id;
        @FieldName("")
        public Header header;
    }

    /**
     * Root payload type, passed to BaseResponse as its generic argument; recent and featured share
     * the Link shape.
     */
    public class Body {
        @FieldName("")
        public List<Link> recent;
        @FieldName("")
        public List<Section> sections;
        @FieldName("")
        public List<Link> featured;
    }
}
