package model;

import annotation.JsonKey;
import api.BaseResponse;
import entity.Account;
import entity.Media;
import java.util.List;

public class Catalog extends BaseResponse<Catalog.Body> {
    public class Weight {
        @JsonKey("")
        public float score;
        @JsonKey("")
        public String type;
    }

    public class Section {
        @JsonKey("")
        public List<Weight> entries;
        @JsonKey("")
        public int id;
        @JsonKey("")
        public float score;
        @JsonKey("")
        public Account.Member owner;
        @JsonKey("")
        public List<Media.Link> links;
        @JsonKey("")
        public String title;
        @JsonKey("")
        public int type;
    }

    public class Range {
        @JsonKey("")
        public long start;
        @JsonKey("")
        public int count;
    }

    public class Info {
        @JsonKey("")
        public String code;
        @JsonKey("")
        public String sku;
        @JsonKey("")
        public String name;
    }

    public class Header {
        @JsonKey("")
        public String label;
    }

    public class Link {
        @JsonKey("")
        public long id;
        @JsonKey("")
        public Header header;
    }

    public class Body {
        @JsonKey("")
        public List<Link> recent;
        @JsonKey("")
        public List<Section> sections;
        @JsonKey("")
        public List<Link> featured;
    }
}
